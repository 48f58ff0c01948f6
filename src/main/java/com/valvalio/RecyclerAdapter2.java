/*
 * Shows one card per entry of a set of parallel string arrays, each card with a name, a
 * description, a photo and two session buttons. Tapping a session button copies that row's details
 * into the "shopuser" SharedPreferences and starts Shop_Alert_Settings2. Every array is read with
 * the same adapter position, and the item count comes from doc_names, so each other array read
 * must be at least that long. onCreateViewHolder sets context and File, which the holders' click
 * listeners use later, and one Intent object is reused for every click.
 */
package com.valvalio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerAdapter2.MyCardViewHolder> {
    /**
     * Opened in onCreateViewHolder and shared by all holders' click listeners, which write the
     * selected row into it.
     */
    SharedPreferences File;
    /**
     * These arrays are parallel: index i of each describes the same row, and no copy is made, so
     * later changes to the caller's arrays show up on the next bind.
     */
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

    private final String[] doc_photo;

    private RecyclerView mRecyclerList = null;
    Context context;

    /**
     * Reused across clicks: each click resets its target class and overwrites the "doc_photo"
     * extra under the same key, so no value is left over from an earlier row.
     */
    private Intent changeview=new Intent();

    /**
     * Arguments come in a different order than the fields: the two timing arrays follow the
     * timestamps, just before doc_photo, so call sites must pass them in that position.
     */
    RecyclerAdapter2(RecyclerView mRecyclerList, String[] doc_names, String[] doc_code, String[] doctor_desc, String[] sessions1, String[] sessions2, String[] token_cost, String[] timestamp1, String[] timestamp2, String[] doc_timing, String[] doc_timing2, String[] doc_photo) {
        this.mRecyclerList = mRecyclerList;
        this.context = context;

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
    public RecyclerAdapter2.MyCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout
        Context mContext = parent.getContext();
        // Kept so the click listeners, which run outside any method that receives a context, can
        // start the next activity.
        context = mContext;
        File = parent.getContext().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contactView = inflater.inflate(R.layout.new_doctor_adapter6_alert, parent, false);
        RecyclerAdapter2.MyCardViewHolder viewHolder = new RecyclerAdapter2.MyCardViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerAdapter2.MyCardViewHolder holder, int position) {
        // Set item views based on your views and data model
        holder.doc_name_text.setText(doc_names[position]);
        holder.description.setText(doctor_desc[position]);
        holder.sess1.setText(doc_timing[position]);
        holder.sess2.setText(doc_timing2[position]);

        // A timing string shorter than six characters hides its button; for example "10:00" (5
        // chars) or "" is hidden, while "10:00 AM" (8 chars) is shown. A null entry throws here.
        if(doc_timing[position].length()<6){
            holder.sess1.setVisibility(View.GONE);
            // The label is hidden only when the holder holds a view for it.
            if (holder.session1 != null) {
                holder.session1.setVisibility(View.GONE);
            }

        } else {
            // Visibility must be restored explicitly because holders are recycled; a button hidden
            // for an earlier row would otherwise stay hidden.
            holder.sess1.setVisibility(View.VISIBLE);
        }
        if(doc_timing2[position].length()<6){
            holder.sess2.setVisibility(View.GONE);
            if (holder.session2 != null) {
                holder.session2.setVisibility(View.GONE);
            }

        } else {
            holder.sess2.setVisibility(View.VISIBLE);
        }
        // The photo is a Base64 string, decoded into bytes and then into a bitmap. If the bytes
        // are not an image, decodeByteArray returns null and the image is cleared.
        if (!doc_photo[position].isEmpty()) {
            holder.doc_image.setImageBitmap(BitmapFactory.decodeByteArray(Base64.decode(doc_photo[position], Base64.DEFAULT), 0, Base64.decode(doc_photo[position], Base64.DEFAULT).length));
        } else {
            // Clearing the drawable keeps a recycled holder from showing the previous row's photo.
            holder.doc_image.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        return doc_names.length;
    }

    class MyCardViewHolder extends RecyclerView.ViewHolder {
        TextView doc_name_text;
        TextView description;
        TextView token_costs;

        TextView session1;
        TextView session2;
        Button sess1;
        Button sess2;
        ImageView doc_image;
        TextView waitings;
        TextView hos_name;


        MyCardViewHolder(View itemView) {
            super(itemView);
            doc_image = (ImageView) itemView.findViewById(R.id.doc_image);
            doc_name_text = (TextView) itemView.findViewById(R.id.doc_name_text);
            description = (TextView) itemView.findViewById(R.id.description);

            sess1 = (Button) itemView.findViewById(R.id.sess1);
            sess2 = (Button) itemView.findViewById(R.id.sess2);

            Typeface facess = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Subhead.ttf");
            Typeface facesss = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Semibold.ttf");

            doc_name_text.setTypeface(facesss);
            description.setTypeface(facess);
            sess1.setTypeface(facess);
            sess2.setTypeface(facess);

            sess1.setOnClickListener(new View.OnClickListener(){
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // matches whatever row the recycled holder currently shows.
                    int position = getAdapterPosition();
                    // Each key goes through its own editor; apply updates the in-memory
                    // preferences at once, so the next activity can read these values when it
                    // starts.
                    File.edit().putString("doc_name", doc_names[position]).apply();
                    File.edit().putString("doc_desc", doctor_desc[position]).apply();
                    File.edit().putString("doc_code", doc_code[position]).apply();
                    // The first button stores doc_timing and timestamp1; the second stores
                    // doc_timing2 and timestamp2 under the same keys, so the next screen sees only
                    // the chosen session.
                    File.edit().putString("doc_timing",doc_timing[position]).apply();
                    File.edit().putString("timestamp",timestamp1[position]).apply();
                    changeview.setClass(context, Shop_Alert_Settings2.class);
                    // The photo string travels as an Intent extra, while the other fields go
                    // through preferences.
                    changeview.putExtra("doc_photo",doc_photo[position]);
                    context.startActivity(changeview);

                }
            });
            // Set visible when the holder is built; onBindViewHolder may hide it again for rows
            // with a short doc_timing2.
            sess2.setVisibility(View.VISIBLE);
            sess2.setOnClickListener(new View.OnClickListener(){
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    File.edit().putString("doc_name", doc_names[position]).apply();
                    File.edit().putString("doc_desc", doctor_desc[position]).apply();
                    File.edit().putString("doc_code", doc_code[position]).apply();
                    File.edit().putString("doc_timing",doc_timing2[position]).apply();
                    File.edit().putString("timestamp",timestamp2[position]).apply();
                    changeview.setClass(context, Shop_Alert_Settings2.class);
                    changeview.putExtra("doc_photo",doc_photo[position]);
                    context.startActivity(changeview);

                }
            });
        }
    }

}
