/*
 * Shows one card per doctor from parallel arrays indexed by adapter position, with doc_names
 * setting the count. Each card has two session buttons, and a button is shown only when its timing
 * is at least 6 characters long. A tap stores the doctor's fields and the chosen session's timing
 * and timestamp in the "shopuser" preferences, then starts Shop_Token_Management with the photo as
 * an extra. context and File are taken from the parent in onCreateViewHolder, which always runs
 * before a holder exists, so both are set before any button can be pressed.
 */
package com.valvalio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Doctor cards with one button per session. A session button stores the doctor and session in
 * the "shopuser" preferences and opens Shop_Token_Management for it.
 */
class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyCardViewHolder> {
    /**
     * Set in onCreateViewHolder and written by openSession when a session is chosen.
     */
    SharedPreferences File;
    private final String[] doc_names;
    private final String[] doc_code;
    private final String[] doctor_desc;
    private final String[] doc_timing;
    private final String[] doc_timing2;
    private final String[] sessions1;
    private final String[] sessions2;
    private final String[] token_cost;
    private final String[] timestamp1;
    private final String[] timestamp2;

    /**
     * Base64-encoded photo of each doctor; an empty string means no image is decoded for that
     * card.
     */
    private final String[] doc_photo;

    private RecyclerView mRecyclerList = null;
    Context context;

    /**
     * A single intent reused for every tap; its target class and doc_photo extra are set again
     * each time.
     */
    private Intent changeview=new Intent();

    /**
     * Every array is indexed by the same position, and doc_names.length gives the card count, so
     * each of the other arrays must be at least that long.
     */
    RecyclerAdapter(RecyclerView mRecyclerList, String[] doc_names, String[] doc_code, String[] doctor_desc, String[] sessions1, String[] sessions2, String[] token_cost, String[] timestamp1, String[] timestamp2, String[] doc_timing, String[] doc_timing2, String[] doc_photo) {
        this.mRecyclerList = mRecyclerList;

        this.doc_names = doc_names;
        this.doc_code=doc_code;
        this.doctor_desc=doctor_desc;
        this.doc_timing= doc_timing;
        this.doc_timing2=doc_timing2;
        this.sessions1=sessions1;
        this.sessions2=sessions2;
        this.token_cost=token_cost;
        this.timestamp1=timestamp1;
        this.timestamp2=timestamp2;
        this.doc_photo=doc_photo;
    }

    @Override
    public RecyclerAdapter.MyCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // context and File are set here, before any session button can be pressed.
        Context mContext = parent.getContext();
        context = mContext;
        File = parent.getContext().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contactView = inflater.inflate(R.layout.new_doctor_adapter6_alert, parent, false);
        RecyclerAdapter.MyCardViewHolder viewHolder = new RecyclerAdapter.MyCardViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerAdapter.MyCardViewHolder holder, int position) {
        holder.doc_name_text.setText(doc_names[position]);
        holder.description.setText(doctor_desc[position]);
        holder.sess1.setText(doc_timing[position]);
        holder.sess2.setText(doc_timing2[position]);

        // A timing shorter than 6 characters means the doctor has no such session.
        holder.sess1.setVisibility(doc_timing[position].length()<6 ? View.GONE : View.VISIBLE);
        holder.sess2.setVisibility(doc_timing2[position].length()<6 ? View.GONE : View.VISIBLE);

        if (!doc_photo[position].isEmpty()) {
            // The Base64 text is decoded to bytes and then to a bitmap for the card's image view.
            byte[] photo = Base64.decode(doc_photo[position], Base64.DEFAULT);
            holder.doc_image.setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
        }

    }

    @Override
    public int getItemCount() {
        // doc_names alone decides how many cards there are.
        return doc_names.length;
    }

    class MyCardViewHolder extends RecyclerView.ViewHolder {
        TextView doc_name_text;
        TextView description;
        Button sess1;
        Button sess2;
        ImageView doc_image;


        MyCardViewHolder(View itemView) {
            super(itemView);
            doc_image = (ImageView) itemView.findViewById(R.id.doc_image);
            doc_name_text = (TextView) itemView.findViewById(R.id.doc_name_text);
            description = (TextView) itemView.findViewById(R.id.description);

            sess1 = (Button) itemView.findViewById(R.id.sess1);
            sess2 = (Button) itemView.findViewById(R.id.sess2);

            // The two fonts are loaded from assets each time a holder is created.
            Typeface facess = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Subhead.ttf");
            Typeface facesss = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Semibold.ttf");

            doc_name_text.setTypeface(facesss);
            description.setTypeface(facess);
            sess1.setTypeface(facess);
            sess2.setTypeface(facess);

            sess1.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the card's position at the moment of the tap rather
                    // than when it was bound, so the arrays are read for the doctor shown now.
                    int position = getAdapterPosition();
                    // The first button pairs with doc_timing and timestamp1, and the second with
                    // doc_timing2 and timestamp2.
                    openSession(position, doc_timing[position], timestamp1[position]);
                }
            });
            sess2.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    openSession(position, doc_timing2[position], timestamp2[position]);
                }
            });
        }
    }

    /**
     * Stores the doctor at position with the chosen session's timing and key, then opens its
     * token screen with the doctor's photo.
     */
    private void openSession(int position, String timing, String timestamp) {
        // Each value is saved with its own apply, which updates the in-memory preferences at once,
        // so the screen started below already reads the new doctor and session.
        File.edit().putString("doc_name", doc_names[position]).apply();
        File.edit().putString("doc_desc", doctor_desc[position]).apply();
        File.edit().putString("doc_code", doc_code[position]).apply();
        File.edit().putString("doc_timing", timing).apply();
        File.edit().putString("timestamp", timestamp).apply();
        changeview.setClass(context, Shop_Token_Management.class);
        // The photo travels in the intent rather than in the preferences.
        changeview.putExtra("doc_photo", doc_photo[position]);
        context.startActivity(changeview);
    }

}
