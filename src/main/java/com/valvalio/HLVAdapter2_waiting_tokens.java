/*
 * Lists waiting tokens from parallel arrays and shows a toast with the row position and token
 * number when a row is tapped or long-pressed. Each ViewHolder registers itself as its row's click
 * and long-click listener. onBindViewHolder then gives it an ItemClickListener that closes over
 * the adapter's context and sess1, so a tap goes row view, then holder, then that listener.
 * Because the listener arrives only at bind time, a row must be bound before it is tapped.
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

class HLVAdapter2_waiting_tokens extends RecyclerView.Adapter<HLVAdapter2_waiting_tokens.ViewHolder> {
    Context context;
    private String[] sess1;
    private String[] sess1comp;
    private String[] sess2;
    private String[] sess2comp;

    private ArrayList<String> alName;
    private ArrayList<Integer> alImage;

    public HLVAdapter2_waiting_tokens(Context context, String[] sess1, String[] sess1comp, String[] sess2,String[] sess2comp) {
        this.context = context;
        this.alName = alName;
        this.alImage = alImage;
        this.sess1 = sess1;
        this.sess1comp = sess1comp;
        this.sess2 = sess2;
        this.sess2comp =  sess2comp;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView next_token_time;
        ImageView imgThumbnail;
        TextView next_token_num;
        TextView next_token_mobile;
        TextView next_token_code;

        private ItemClickListener clickListener;

        /**
         * Registers this holder once per inflated view; the behaviour behind it is swapped in
         * later by setClickListener.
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
         * Called on every bind, so a recycled holder always carries the listener from its latest
         * bind.
         */
        private void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // false marks a short tap; getPosition supplies the holder's position at the moment of
            // the tap.
            clickListener.onClick(view, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onClick(view, getPosition(), true);
            // Returning true consumes the long press, so a normal click is not also delivered for
            // the same touch.
            return true;
        }


    }

    @Override
    public HLVAdapter2_waiting_tokens.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hlvapadapter_waitingtokens, viewGroup, false);
        return new HLVAdapter2_waiting_tokens.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HLVAdapter2_waiting_tokens.ViewHolder viewHolder,final int position) {
        viewHolder.next_token_num.setText(sess1[position]);
        viewHolder.next_token_mobile.setText(sess1comp[position]);
        viewHolder.next_token_code.setText(sess2[position]);
        // The inner position parameter shadows the bind argument, so the toast uses the position
        // at tap time; e.g. a long press on row 1 with sess1[1] = "A12" shows "#1 - A12 (Long
        // click)".
        viewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                if (isLongClick) {
                    Toast.makeText(context, "#" + position + " - " + sess1[position] + " (Long click)", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "#" + position + " - " + sess1[position], Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // sess1 must be non-null; its length sets how many rows are bound.
        return sess1.length;
    }
}
