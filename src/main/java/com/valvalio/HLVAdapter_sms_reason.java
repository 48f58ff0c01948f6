/*
 * A list adapter that shows each sess1 string with the description string at the same index.
 * Tapping a row's reason text opens a dialog built from the dialog_generate layout.
 * onCreateViewHolder refreshes the adapter's context from the parent view. The holder is an inner,
 * non-static class so its click handler can reach that outer context. The row count comes from
 * sess1, so description must be at least as long.
 */
package com.valvalio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class HLVAdapter_sms_reason extends RecyclerView.Adapter<HLVAdapter_sms_reason.ViewHolder> {

    private ArrayList<String> alName;
    private ArrayList<Integer> alImage;
    private String[] sess1;
    private String[] sess1comp;
    private String[] sess2;
    private String[] sess2comp;
    Context context;
    private String[] description;

    SharedPreferences File;


    HLVAdapter_sms_reason(Context context,String[] sess1,String[] description) {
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
                .inflate(R.layout.hlvadapter_smsreasons, viewGroup, false);
        // The context is taken from the parent so the dialog opened by a holder is tied to the
        // view hierarchy it lives in.
        context=viewGroup.getContext();
        File=viewGroup.getContext().getSharedPreferences("shopuser",Context.MODE_PRIVATE);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        viewHolder.reason.setText(sess1[i]);
        viewHolder.reason_count.setText(description[i]);

    }



    @Override
    public int getItemCount() {
        // The count follows sess1, so a shorter description array would fail in onBindViewHolder.
        return sess1.length;
    }

    /**
     * This is non-static so it can refer to the adapter instance's fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        SharedPreferences File;
        ImageView imgThumbnail;
        TextView reason_text ,reason,desc,reason2,reason_count;
        Context context;
        private ItemClickListener clickListener;
        private Intent changeview=new Intent();
        public ViewHolder(View itemView) {
            super(itemView); 

            reason = (TextView) itemView.findViewById(R.id.reason);
            reason_count = (TextView) itemView.findViewById(R.id.reason_count);

            // Only the reason text is clickable, so taps on reason_count or the rest of the row do
            // nothing.
            reason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The holder declares its own context field, which its constructor does not
                    // assign, so the adapter's context is named explicitly. A new dialog is built
                    // on each tap.
                    final Dialog dialogss = new Dialog(HLVAdapter_sms_reason.this.context);
                    dialogss.setContentView(R.layout.dialog_generate);
                    dialogss.show(); }
            });


        }

    }
}
