/*
 * Shows two text fields per row, mobile and code, taken from sess1 and sess1comp at the same
 * position. The constructor stores sess1, sess1comp and sess2 and does not keep its last array
 * argument. The row count comes from sess1, so sess1comp needs at least as many entries.
 */
package com.valvalio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class HLVAdapter3 extends RecyclerView.Adapter<HLVAdapter3.ViewHolder> {
    Context context;
    private String[] sess1;
    private String[] sess1comp;
    private String[] sess2;

    HLVAdapter3(Context context, String[] sess1, String[] sess1comp, String[] sess2, String[] sess2comp) {
        this.context = context;
        this.sess1 = sess1;
        this.sess1comp = sess1comp;
        this.sess2 = sess2;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView next_token_time;
        TextView next_token_num;
        TextView next_token_mobile;
        TextView next_token_code;

        /**
         * Looks up only the two views that onBindViewHolder writes to.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            next_token_mobile = (TextView) itemView.findViewById(R.id.mobile_num);
            next_token_code = (TextView) itemView.findViewById(R.id.tok_code);
        }
    }

    @Override
    public HLVAdapter3.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hlvapadapter3_patients, viewGroup, false);
        return new HLVAdapter3.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HLVAdapter3.ViewHolder viewHolder,final int position) {

        // e.g. position 0 shows sess1[0] in the mobile view and sess1comp[0] in the code view.
        viewHolder.next_token_mobile.setText(sess1[position]);
        viewHolder.next_token_code.setText(sess1comp[position]);
    }

    @Override
    public int getItemCount() {
        // sess1 must be non-null; its length is the number of rows.
        return sess1.length;
    }
}
