/*
 * Lists amount rows, each with a drawable background. A tap saves the row's amount under
 * "paymentamount" in preferences and toasts it, while a long press only toasts it. Clicks travel
 * from the row view to its ViewHolder, which forwards them to the ItemClickListener set at bind
 * time, so binding must come before any tap. sess1 sets the row count, so sess1comp and images
 * must each have at least that many entries.
 */
package com.valvalio;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

class HLVAdapter4 extends RecyclerView.Adapter<HLVAdapter4.ViewHolder> {
    Context context;
    private String[] sess1;
    private String[] sess1comp;
    private String[] sess2;
    private String[] sess2comp;
    /**
     * Drawable resource ids, one per row, used as the background of the number view.
     */
    private Integer[] images;
    private ArrayList<String> alName;
    private ArrayList<Integer> alImage;
    private SharedPreferences File;
    private Integer value;
    private String random;

    public HLVAdapter4(Context context, String[] sess1, String[] sess1comp,  Integer[] images,String[] sess2comp) {
        this.context = context;
        this.alName = alName;
        this.alImage = alImage;
        this.sess1 = sess1;
        this.sess1comp = sess1comp;
        this.sess2 = sess2;
        this.sess2comp =  sess2comp;
        this.images = images;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView next_token_time;
        ImageView imgThumbnail;
        TextView next_token_num;
        TextView next_token_mobile;
        TextView next_token_code;

        private ItemClickListener clickListener;

        /**
         * Registers the holder as both click and long-click listener once per inflated view; the
         * real handling is attached in onBindViewHolder.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            next_token_num = (TextView) itemView.findViewById(R.id.token_num);
            next_token_mobile = (TextView) itemView.findViewById(R.id.mobile_num);
            next_token_code = (TextView) itemView.findViewById(R.id.tok_code);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Reassigned on every bind, so a recycled row always uses the listener from its latest
         * bind.
         */
        private void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // getPosition is read when the tap happens; false marks a short tap.
            clickListener.onClick(view, getPosition(), false);

        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onClick(view, getPosition(), true);
            // Returning true consumes the long press, so no short click also fires for that touch.
            return true;
        }


    }

    @Override
    public HLVAdapter4.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hlvapadapter4_credits, viewGroup, false);
        return new HLVAdapter4.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HLVAdapter4.ViewHolder viewHolder, final int position) {
        viewHolder.next_token_num.setText(sess1[position]);
        // Both the number view and the mobile view show sess1 at this position.
        viewHolder.next_token_mobile.setText(sess1[position]);
        viewHolder.next_token_code.setText(sess1comp[position]);
        // Each entry must be a non-null drawable id, because it is unboxed to an int resource id.
        viewHolder.next_token_num.setBackgroundResource(images[position]);
        // The listener's own position parameter shadows the bind argument, so the amount read is
        // the one at the tapped position.
        viewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                if (isLongClick) {
                    Toast.makeText(context, "#" + position + " - " + sess1comp[position] + " (Long click)", Toast.LENGTH_SHORT).show();
                } else {
                    // Remember the chosen amount for the payment screen.
                    SharedPreferences File = context.getSharedPreferences("shopuser", Context.MODE_PRIVATE);
                    // apply updates the in-memory preferences at once and writes to disk later;
                    // e.g. tapping a row whose sess1comp entry is "500" stores "500".
                    File.edit().putString("paymentamount",sess1comp[position]).apply();
                    Toast.makeText(context,sess1comp[position],Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // sess1 must be non-null, since its length is the row count.
        return sess1.length;
    }
}
