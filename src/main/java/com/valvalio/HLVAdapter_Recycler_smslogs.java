/*
 * Lists SMS reasons with a count or description beside each one. Tapping a row saves its reason
 * under "reason" in preferences and opens the Sms_logs screen. onCreateViewHolder sets context to
 * the parent's context and opens the preferences; the holder's click handler needs both, and
 * RecyclerView always creates a holder before any tap can reach it. One Intent object is kept and
 * retargeted for every tap.
 */
package com.valvalio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

class HLVAdapter_Recycler_smslogs extends RecyclerView.Adapter<HLVAdapter_Recycler_smslogs.MyCardViewHolder> {

    Context context;
    private String[] sess1;
    private String[] sess1comp;
    private String[] sess2;
    private String[] sess2comp;
    private String[] description;

    private ArrayList<String> alName;
    private ArrayList<Integer> alImage;
    /**
     * Reused for every tap; setClass in the click handler points it at Sms_logs each time.
     */
    private Intent changeview = new Intent();
    SharedPreferences File;

    HLVAdapter_Recycler_smslogs(Context context, String[] sess1,String[] description) {
        this.context = context;
        this.alName = alName;
        this.alImage = alImage;
        this.sess1 = sess1;
        this.sess1comp = sess1comp;
        this.sess2 = sess2;
        this.sess2comp =  sess2comp;
        this.description = description;
    }


    /**
     * A non-static inner class, so its click handler can read the adapter's sess1, File, context
     * and changeview.
     */
    class MyCardViewHolder extends RecyclerView.ViewHolder {

        TextView reason;
        TextView reason_count;
        View first_token_layout;
        Typeface facess,facesss;

        RecyclerView mRecyclerView6;
        RecyclerView.Adapter mAdapter6;
        RecyclerView.LayoutManager mLayoutManager6;


        MyCardViewHolder(final View itemView) {
            super(itemView);
            reason = (TextView) itemView.findViewById(R.id.reason);
            reason_count = (TextView) itemView.findViewById(R.id.reason_count);
            first_token_layout = itemView.findViewById(R.id.first_token_layout);
            // Two typefaces are loaded from assets per holder: one for the reason text and one for
            // its count.
            facess = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Subhead.ttf");
            facesss = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Semibold.ttf");
            reason_count.setTypeface(facesss);
            reason.setTypeface(facess);

            // Store the tapped reason and open the SMS log screen for it.
            first_token_layout.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time, so a
                    // recycled holder stores the reason of the row it currently shows; e.g.
                    // tapping the third row stores sess1[2].
                    int position=getAdapterPosition();
                    // apply updates the in-memory value before startActivity, so the opened screen
                    // can already read the new "reason".
                    File.edit().putString("reason",sess1[position]).apply();
                    changeview.setClass(context,Sms_logs.class);
                    context.startActivity(changeview);
                }
            });

        }


    }


    @Override
    public MyCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context mContext = parent.getContext();
        // Replaces the constructor's context with the parent's context, which the click handler
        // then uses to start the activity.
        context = mContext;
        File = parent.getContext().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.hlvadapter_smsreasons, parent, false);

        MyCardViewHolder cardViewHolder = new MyCardViewHolder(view);
        return cardViewHolder;
    }

    @Override
    public void onBindViewHolder(MyCardViewHolder holder, final int position) {

        // description must have at least sess1's length, since both are indexed by the same
        // position.
        holder.reason.setText(sess1[position]);
        holder.reason_count.setText(description[position]);


    }

    @Override
    public int getItemCount() {
        // sess1 must be non-null; its length is the row count.
        return sess1.length;
    }
}
