/*
 * Shows a price list, with name and price taken from two parallel arrays and drawn in a typeface
 * loaded from the app's assets. getItemCount returns 0 while name is null, so the adapter can be
 * attached before data arrives; once set, price needs at least as many entries as name. Each
 * holder registers itself for click and long click, and every bind installs a listener that does
 * nothing.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class HLVAdapter6_pricelist extends RecyclerView.Adapter<HLVAdapter6_pricelist.ViewHolder> {
    Context context;
    private String[] name;
    private String[] price;
    private String[] sess2comp;
    private String[] sess2;
    private ArrayList<String> alName;
    private ArrayList<Integer> alImage;

    HLVAdapter6_pricelist(Context context, String[] name, String[] price) {
        this.context = context;
        this.alName = alName;
        this.alImage = alImage;
        this.name = name;
        this.price = price;
        this.sess2 = sess2;
        this.sess2comp =  sess2comp;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView next_token_time;
        ImageView imgThumbnail;
        TextView next_token_num;
        TextView next_token_mobile;
        TextView next_token_code;
        TextView paids;

        private ItemClickListener clickListener;


        /**
         * The typeface is loaded from assets once for each row view created, then applied to both
         * text views.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            next_token_mobile = (TextView) itemView.findViewById(R.id.mobile_num);
            paids = (TextView) itemView.findViewById(R.id.paids);
            // The path is relative to the app's assets folder, and the font file must exist there
            // for the load to succeed.
            Typeface facesss = Typeface.createFromAsset(itemView.getContext().getAssets(),  "font/Cronos-Pro-Semibold.ttf");
            next_token_mobile.setTypeface(facesss);
            paids.setTypeface(facesss);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        private void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // Forwards to the listener set at bind time, which ignores the event.
            clickListener.onClick(view, getPosition(), false);

        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onClick(view, getPosition(), true);
            // Returning true consumes the long press even though the listener does nothing with
            // it.
            return true;
        }


    }

    @Override
    public HLVAdapter6_pricelist.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hlvapadapter6_pricing, viewGroup, false);

        return new HLVAdapter6_pricelist.ViewHolder(v);
    }

    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // e.g. i = 1 shows name[1] and price[1] in the same row.
        viewHolder.next_token_mobile.setText(name[i]);
        viewHolder.paids.setText(price[i]);
        // Taps are handled by the list's RecyclerItemClickListener; the row's own clicks do nothing.
        viewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // With name null the count is 0, so onBindViewHolder is never called and price is not
        // read; e.g. a 4-element name array gives 4 rows.
        return name == null ? 0 : name.length;
    }
}
