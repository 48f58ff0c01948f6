/*
 * Lists tokens from three parallel string arrays, showing token number, mobile and code from
 * sess1, sess1comp and sess2 at the same index. The row count follows sess1, so sess1comp and
 * sess2 must have at least as many entries. Views are looked up once when a row is created and
 * only their text changes on each bind.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class HLVAdapter2_tokens extends RecyclerView.Adapter<HLVAdapter2_tokens.ViewHolder> {
    Context context;
    private String[] sess1;
    private String[] sess1comp;
    private String[] sess2;
    private String[] sess2comp;
    private ArrayList<String> alName;
    private ArrayList<Integer> alImage;

    HLVAdapter2_tokens(RecyclerView mRecyclerList, String[] sess1, String[] sess1comp, String[] sess2,String[] sess2comp) {
        this.context = context;
        this.alName = alName;
        this.alImage = alImage;
        this.sess1 = sess1;
        this.sess1comp = sess1comp;
        this.sess2 = sess2;
        this.sess2comp =  sess2comp;
    }

    /**
     * Caches the row's views; bind never writes to paids, so it keeps the text it has in the
     * layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView next_token_time;
        ImageView imgThumbnail;
        TextView next_token_num;
        TextView next_token_mobile;
        TextView next_token_code;
        TextView paids;

        private ItemClickListener clickListener;


        public ViewHolder(View itemView) {
            super(itemView);

            next_token_num = (TextView) itemView.findViewById(R.id.token_num);
            next_token_mobile = (TextView) itemView.findViewById(R.id.mobile_num);
            next_token_code = (TextView) itemView.findViewById(R.id.tok_code);
            paids = (TextView) itemView.findViewById(R.id.paids);

        }

    }

    @Override
    public HLVAdapter2_tokens.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // applies the row's layout parameters.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hlvapadapter2_tokens, viewGroup, false);

        return new HLVAdapter2_tokens.ViewHolder(v);
    }

    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(HLVAdapter2_tokens.ViewHolder viewHolder, final int i) {
        // The same index selects one entry from each array; e.g. i = 2 shows sess1[2],
        // sess1comp[2] and sess2[2].
        viewHolder.next_token_num.setText(sess1[i]);
        viewHolder.next_token_mobile.setText(sess1comp[i]);
        viewHolder.next_token_code.setText(sess2[i]);


    }
    @Override
    public int getItemCount() {
        // The row count is sess1's length, so sess1 must be non-null.
        return sess1.length;
    }
}
