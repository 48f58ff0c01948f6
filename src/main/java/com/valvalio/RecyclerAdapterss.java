/*
 * Shows one card per entry of the name, code, description and photo arrays. Each card has two
 * buttons that both copy the row into the "shopuser" SharedPreferences and start
 * Shop_Miscall_Settings. The two buttons differ only in the "TYPE" value they store: "TEMPORARY"
 * for the first and "PERMANENT" for the second. Cards also show a shop name read from the same
 * preferences. The item count comes from doc_names, so the other three arrays must be at least as
 * long.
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

class RecyclerAdapterss extends RecyclerView.Adapter<RecyclerAdapterss.MyCardViewHolder> {
    /**
     * Opened in onCreateViewHolder; used both to read the shop name during binding and to pass the
     * chosen row to the next screen.
     */
    SharedPreferences File;
    private final String[] doc_names;
    private final String[] doc_code;
    private final String[] doctor_desc;
    private final String[] doc_photo;

    private RecyclerView mRecyclerList = null;
    Context context;

    /**
     * One Intent is reused for every click, and its "doc_photo" extra is overwritten each time.
     */
    private Intent changeview=new Intent();

    /**
     * The four arrays are parallel and are kept without copying; index i of each describes the
     * same row.
     */
    RecyclerAdapterss(RecyclerView mRecyclerList, String[] doc_names, String[] doc_code, String[] doctor_desc, String[] doc_photo) {
        this.mRecyclerList = mRecyclerList;
        this.context = context;

        this.doc_names = doc_names;
        this.doc_code=doc_code;
        this.doctor_desc=doctor_desc;
        this.doc_photo=doc_photo;
    }

    @Override
    public RecyclerAdapterss.MyCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout
        Context mContext = parent.getContext();
        // Stored so the click listeners can start the next activity.
        context = mContext;
        File = parent.getContext().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contactView = inflater.inflate(R.layout.hlvadapter_alertsettings, parent, false);
        RecyclerAdapterss.MyCardViewHolder viewHolder = new RecyclerAdapterss.MyCardViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerAdapterss.MyCardViewHolder holder, int position) {
        // Set item views based on your views and data model
        holder.doc_name_text.setText(doc_names[position]);
        holder.description.setText(doctor_desc[position]);

        // Decodes the Base64 photo into a bitmap; an empty string clears the image so a recycled
        // holder does not show the previous row's photo.
        if (!doc_photo[position].isEmpty()) {
            holder.doc_image.setImageBitmap(BitmapFactory.decodeByteArray(Base64.decode(doc_photo[position], Base64.DEFAULT), 0, Base64.decode(doc_photo[position], Base64.DEFAULT).length));
        } else {
            holder.doc_image.setImageDrawable(null);
        }
        // The same shop name goes on every row, with "" when the key is missing.
        holder.hos_name.setText(File.getString("shop_name",""));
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
            hos_name = (TextView) itemView.findViewById(R.id.hos_name);

            sess1 = (Button) itemView.findViewById(R.id.sess1);
            sess2 = (Button) itemView.findViewById(R.id.sess2);

            Typeface facess = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Subhead.ttf");
            Typeface facesss = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Semibold.ttf");

            doc_name_text.setTypeface(facesss);
            description.setTypeface(facess);
            sess1.setTypeface(facess);
            sess2.setTypeface(facess);
            hos_name.setTypeface(facess);
            sess1.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    // The row is looked up when the tap happens, so a recycled holder acts on the
                    // row it shows now.
                    int position = getAdapterPosition();
                    // The mode key is written first, then the row's name, description and code
                    // under the same keys the second button uses, so the next screen always reads
                    // the latest choice.
                    File.edit().putString("TYPE", "TEMPORARY").apply();
                    File.edit().putString("doc_name", doc_names[position]).apply();
                    File.edit().putString("doc_desc", doctor_desc[position]).apply();
                    File.edit().putString("doc_code", doc_code[position]).apply();
                    changeview.setClass(context, Shop_Miscall_Settings.class);
                    // The photo goes as an Intent extra; the other values travel through
                    // preferences.
                    changeview.putExtra("doc_photo",doc_photo[position]);
                    context.startActivity(changeview);

                }
            });
            sess2.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The only difference from the first button is this "PERMANENT" value.
                    File.edit().putString("TYPE", "PERMANENT").apply();

                    File.edit().putString("doc_name", doc_names[position]).apply();
                    File.edit().putString("doc_desc", doctor_desc[position]).apply();
                    File.edit().putString("doc_code", doc_code[position]).apply();
                    changeview.setClass(context, Shop_Miscall_Settings.class);
                    changeview.putExtra("doc_photo",doc_photo[position]);
                    context.startActivity(changeview);

                }
            });
        }
    }

}
