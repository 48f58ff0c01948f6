/*
 * RecyclerView adapter that shows one dashboard card per entry of five parallel string arrays: two
 * session values, their matching companion values and a description. onCreateViewHolder inflates
 * the card layout and refreshes context and the shopuser preferences from the parent.
 * onBindViewHolder copies the i-th entry of each array into the holder's text views. The item
 * count comes from sess1, so every other array must be at least that long, or binding throws an
 * index error.
 */
package com.valvalio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> alName;
    private ArrayList<Integer> alImage;
    private String[] sess1;
    private String[] sess1comp;
    private String[] sess2;
    private String[] sess2comp;
    private String[] description;
    SharedPreferences File;

    /**
     * The argument order (sess1, description, sess1comp, sess2, sess2comp) differs from the field
     * order, so callers must pass the description second.
     */
    HLVAdapter(Context context,String[] sess1, String[] description,String[] sess1comp, String[] sess2,String[] sess2comp) {
        this.context = context;
        this.alName = alName;
        this.alImage = alImage;
        this.sess1 = sess1;
        this.sess1comp = sess1comp;
        this.sess2 = sess2;
        this.sess2comp = sess2comp;
        this.description = description;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hlvadapter1_dashboard, viewGroup, false);
        // context is replaced by the parent's context on every holder creation, whatever was
        // passed to the constructor.
        context = viewGroup.getContext();
        File = viewGroup.getContext().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Each row maps index i of sess1, sess1comp, sess2, sess2comp and description onto the
        // five text views in that order.
        viewHolder.next_token_num.setText(sess1[i]);
        viewHolder.next_token_mobile.setText(sess1comp[i]);
        viewHolder.next_token_time.setText(sess2[i]);
        viewHolder.next_token_code.setText(sess2comp[i]);
        viewHolder.desc.setText(description[i]);
    }

    @Override
    public int getItemCount() {
        // sess1 alone sets the row count, so a null sess1 throws here.
        return sess1.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private Intent changeview = new Intent();
        TextView next_token_num;
        TextView next_token_mobile;
        TextView next_token_time;
        TextView next_token_code;
        TextView desc;
        ImageView imgThumbnail;
        private ItemClickListener clickListener;
        SharedPreferences File;

        public ViewHolder(View itemView) {
            super(itemView);
            next_token_num = (TextView) itemView.findViewById(R.id.next_token_num);
            next_token_mobile = (TextView) itemView.findViewById(R.id.next_token_mobile);
            next_token_time = (TextView) itemView.findViewById(R.id.next_token_time);
            next_token_code = (TextView) itemView.findViewById(R.id.next_token_code);
            desc = (TextView) itemView.findViewById(R.id.desc);
            TextView sess1 = itemView.findViewById(R.id.sess1);
            TextView sess2 = itemView.findViewById(R.id.sess2);
            TextView comp_text = itemView.findViewById(R.id.comp_text);
            // The font is loaded from assets once per created holder. The sess1, sess2 and
            // comp_text labels are only styled here and are not kept as fields.
            Typeface facesss = Typeface.createFromAsset(itemView.getContext().getAssets(),"font/Cronos-Pro-Semibold.ttf");
            next_token_num.setTypeface(facesss);
            next_token_mobile.setTypeface(facesss);
            next_token_time.setTypeface(facesss);
            next_token_code.setTypeface(facesss);
            desc.setTypeface(facesss);
            sess1.setTypeface(facesss);
            sess2.setTypeface(facesss);
            comp_text.setTypeface(facesss);
        }

    }
}
