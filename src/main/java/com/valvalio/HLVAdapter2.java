/*
 * RecyclerView adapter for a token list. Each row shows a token number, a mobile number and a code
 * from three parallel arrays, plus a green PAID tag when the fourth array holds exactly that text.
 * Each holder registers itself for taps and long taps on its row view. It forwards both to an
 * ItemClickListener that onBindViewHolder installs on every bind, and that listener shows a toast
 * with the row position and its sess1 value.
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Objects;

class HLVAdapter2 extends RecyclerView.Adapter<HLVAdapter2.ViewHolder> {

    /**
     * Used to look up the tag colour and to show toasts, so it must be a valid context when rows
     * are bound.
     */
    Context context;
    private ArrayList<String> alName;
    private ArrayList<Integer> alImage;
    private String[] sess1;
    private String[] sess1comp;
    private String[] sess2;
    private String[] sess2comp;

    public HLVAdapter2(Context context, String[] sess1, String[] sess1comp, String[] sess2, String[] sess2comp) {
        this.context = context;
        this.alName = alName;
        this.alImage = alImage;
        this.sess1 = sess1;
        this.sess1comp = sess1comp;
        this.sess2 = sess2;
        this.sess2comp = sess2comp;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hlvapadapter2_tokens, viewGroup, false);
        return new ViewHolder(v);
    }

    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.next_token_num.setText(sess1[i]);
        viewHolder.next_token_mobile.setText(sess1comp[i]);
        viewHolder.next_token_code.setText(sess2[i]);

        // Objects.equals handles a null entry without throwing. Any value other than exactly PAID
        // clears the text, which matters because a reused holder would otherwise keep an earlier
        // row's tag.
        if (Objects.equals(sess2comp[i], "PAID")) {
            viewHolder.paids.setText(sess2comp[i]);
            viewHolder.paids.setTextColor(context.getResources().getColor(R.color.colorgreen));
        } else {
            viewHolder.paids.setText("");
        }

        // A new listener is set on every bind, replacing the one left over from the row this
        // holder showed before.
        viewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                if (isLongClick) {
                    // For example, a long tap on row 2 whose sess1 entry is 17 shows "#2 - 17
                    // (Long click)".
                    Toast.makeText(context, "#" + position + " - " + sess1[position] + " (Long click)", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "#" + position + " - " + sess1[position], Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // sess1 alone sets the row count, so the other three arrays must be at least as long.
        return sess1.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView next_token_num;
        TextView next_token_mobile;
        TextView next_token_time;
        TextView next_token_code;
        TextView paids;
        ImageView imgThumbnail;
        private ItemClickListener clickListener;

        public ViewHolder(View itemView) {
            super(itemView);
            next_token_num = (TextView) itemView.findViewById(R.id.token_num);
            next_token_mobile = (TextView) itemView.findViewById(R.id.mobile_num);
            next_token_code = (TextView) itemView.findViewById(R.id.tok_code);
            paids = (TextView) itemView.findViewById(R.id.paids);
            // The holder handles its own row taps, but clickListener is set only in
            // onBindViewHolder, so taps depend on the holder having been bound.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        private void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // getPosition gives the holder's position when the tap happens, and the listener uses
            // it to index sess1.
            clickListener.onClick(view, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onClick(view, getPosition(), true);
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            return true;
        }

    }
}
