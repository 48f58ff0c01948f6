/*
 * A list adapter that shows one row per string in sess1, with the text from description and time
 * at the same index. Tapping a row saves that row's sess1 string under "reason" in the "shopuser"
 * preferences and opens Sms_logs. onCreateViewHolder sets context and File, which every holder's
 * click handler then reads. RecyclerView only creates holders through that method, so both fields
 * are set before any tap can happen. The row count comes from sess1, so description and time must
 * be at least as long.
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

class HLVAdapter_Recycler_smslogs2 extends RecyclerView.Adapter<HLVAdapter_Recycler_smslogs2.MyCardViewHolder> {
    /**
     * Assigned in onCreateViewHolder and read by the row click handler.
     */
    SharedPreferences File;
    private ArrayList<String> alName;
    private ArrayList<Integer> alImage;
    private String[] sess1;
    private String[] sess1comp;
    private String[] sess2;
    private String[] sess2comp;
    private String[] description;
    private String[] time;

    Context context;
    /**
     * One Intent is shared by all holders, and each tap only resets its target class before
     * starting it.
     */
    private Intent changeview=new Intent();

    /**
     * Only sess1, description and time come from the arguments.
     */
    HLVAdapter_Recycler_smslogs2(Context context, String[] sess1, String[] description, String[] time) {
        this.context=context;
        this.alName=alName;
        this.alImage=alImage;

        this.sess1=sess1;

        this.sess1comp=sess1comp;

        this.sess2=sess2;

        this.sess2comp=sess2comp;
        this.description=description;
        this.time=time;
    }

    class MyCardViewHolder extends RecyclerView.ViewHolder  {


        TextView reason,reason_count,times;


        View first_token_layout;
        Typeface facess,facesss;

        MyCardViewHolder(View itemView) {
            super(itemView);

            reason = (TextView)itemView.findViewById(R.id.reason);
            reason_count = (TextView)itemView.findViewById(R.id.reason_count);
            times = (TextView)itemView.findViewById(R.id.time);
            first_token_layout = itemView.findViewById(R.id.first_token_layout);

            // Both fonts are loaded from assets once for each holder created, not once for each
            // bind.
            facess = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Subhead.ttf");
            facesss = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Semibold.ttf");
            reason_count.setTypeface(facesss);
            reason.setTypeface(facess);

            first_token_layout.setOnClickListener(new View.OnClickListener() {

                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than at bind time, so it follows
                    // rows that have moved since binding.
                    int position = getAdapterPosition();
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the next screen's read through the same preferences sees the
                    // value.
                    File.edit().putString("reason", sess1[position]).apply();

                    changeview.setClass(context, Sms_logs.class);
                    context.startActivity(changeview);
                }
            });

        }


    }

    @Override
    public MyCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // This replaces the constructor's context with the parent's, which is the one the click
        // handler uses to start the activity.
        context=parent.getContext();
        File=parent.getContext().getSharedPreferences("shopuser",Context.MODE_PRIVATE);
        View view= LayoutInflater.from(context)
                .inflate(R.layout.hlvadapter_smslogs, parent, false);
        MyCardViewHolder cardViewHolder = new MyCardViewHolder(view);
        return cardViewHolder;


    }

    @Override
    public void onBindViewHolder(MyCardViewHolder holder, int position) {

        // The same position indexes all three parallel arrays.
        holder.reason.setText(sess1[position]);
        holder.reason_count.setText(description[position]);
        holder.times.setText(time[position]);
    }

    @Override
    public int getItemCount() {
        return sess1.length;
    }
}
