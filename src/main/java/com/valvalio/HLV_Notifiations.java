/*
 * A list adapter that shows one row per index, displaying the sess1comp string at that index. The
 * static ViewHolder registers itself for both click and long-click on the whole row and forwards
 * each event to an ItemClickListener. onBindViewHolder installs that listener on every bind. The
 * listener shows a short toast with the position and text, marked when the press was long. The row
 * count comes from sess1, while the shown text comes from sess1comp, so sess1comp must be at least
 * as long as sess1.
 */
package com.valvalio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

class HLV_Notifiations extends RecyclerView.Adapter<HLV_Notifiations.ViewHolder> {

    private ArrayList<String> alName;
    private ArrayList<Integer> alImage;
    private String[] sess1;
    private String[] sess1comp;
    private String[] sess2;
    private String[] sess2comp;
    Context context;
    private String[] description;

    public HLV_Notifiations(Context context,String[] sess1,String[] description,String[] sess1comp) {
        this.context=context;
        this.alName=alName;
        this.alImage=alImage;
        this.sess1=sess1;
        this.sess1comp=sess1comp;
        this.sess2=sess2;
        this.sess2comp=sess2comp;
        this.description=description;


    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.hlvadapter_notification, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // The text comes from sess1comp, not sess1, even though sess1 sets the item count.
        viewHolder.notify.setText(sess1comp[i]);

        // A fresh listener is set on every bind, so a recycled holder drops the one from its
        // earlier row.
        viewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                if (isLongClick) {
                    // For example, a long press on row 3 whose text is "Sale" shows "#3 - Sale
                    // (Long click)".
                    Toast.makeText(context, "#" + position + " - " + sess1comp[position] + " (Long click)", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "#" + position + " - " + sess1comp[position], Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return sess1.length;
    }

    /**
     * Because the class is static, it cannot reach the adapter's arrays, so it gets them through
     * the listener installed at bind time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView imgThumbnail;
        TextView notify , time , date;
        private ItemClickListener clickListener;

        public ViewHolder(View itemView) {
            super(itemView);

            notify = (TextView) itemView.findViewById(R.id.notify);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);


        }

        private void setClickListener(ItemClickListener itemClickListener){
            this.clickListener=itemClickListener;
        }
        @Override
        public void onClick(View view) {

            // The holder's current position is passed, and the listener uses it to index
            // sess1comp.
            clickListener.onClick(view,getPosition(),false);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onClick(view,getPosition(),true);
            // Returning true consumes the long press, so a normal click is not also delivered.
            return true;
        }
    }
}
