/*
 * Lists patient rows built from parallel arrays, showing sess1, sess1comp, sess2 and time entries
 * in four text views, and lets a row be deleted on the server. Tapping a row's close icon saves
 * that row's time value under "delete_patient" in the "shopuser" SharedPreferences and starts a
 * deletepatient task. The task reads that key back, POSTs it with the stored phone number, and
 * reports the outcome in a toast. The task and the adapter share state through the value and
 * progressDialog fields, and the item count comes from sess1.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class Recyclerpatients extends RecyclerView.Adapter<Recyclerpatients.MyCardViewHolder> {
    SharedPreferences File;
    private ArrayList<String> alName;
    /**
     * Not filled from any constructor argument.
     */
    private ArrayList<Integer>alImage;
    private String[]sess1;
    private String[]sess1comp;
    private String[]sess2;
    private String[]sess2comp;
    /**
     * Parallel to sess1: index i holds the value shown for row i, and it is also sent to the
     * server as the id to delete.
     */
    private final String[] time;
    private RecyclerView mRecyclerList = null;
    Context context;
    JSONParser jsonParser;
    ProgressDialog progressDialog;
    int value;

    private Intent changeview=new Intent();
    /**
     * Every array read during binding must be at least as long as sess1.
     */
    Recyclerpatients(RecyclerView mRecyclerList, String[] sess1, String[] sess1comp, String[]sess2, String[] sess2comp, String[] time) {
        this.context = context;

        this.alName = alName;
        this.alImage = alImage;

         this.sess1=sess1;
        this.sess1comp=sess1comp;
        this.sess2=sess2;
        this.sess2comp=sess2comp;

        this.time = time;

    }

    @Override
    public Recyclerpatients.MyCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout
        Context mContext = parent.getContext();
        context = mContext;
        // A new parser is made for each holder created, and the field keeps the latest one, which
        // the delete task uses.
        jsonParser = new JSONParser();
        File = parent.getContext().getSharedPreferences("shopuser", Context.MODE_PRIVATE);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contactView = inflater.inflate(R.layout.hlvapadapter3_patients, parent, false);
        Recyclerpatients.MyCardViewHolder viewHolder = new Recyclerpatients.MyCardViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Recyclerpatients.MyCardViewHolder holder, int position) {
        // Set item views based on your views and data model
        holder.next_token_num.setText(sess1[position]);
        holder.next_token_mobile.setText(sess1comp[position]);
        holder.next_token_code.setText(sess2[position]);
        holder.times.setText(time[position]);


    }

    @Override
    public int getItemCount() {
        return sess1.length;
    }
    class MyCardViewHolder extends RecyclerView.ViewHolder {
        TextView next_token_num;
        TextView next_token_mobile;
        TextView next_token_code;

        TextView next_token_time;
        TextView paids;
        TextView times;

        ImageView close;


        MyCardViewHolder(View itemView) {
            super(itemView);
            next_token_num = (TextView) itemView.findViewById(R.id.token_num);
            next_token_mobile = (TextView) itemView.findViewById(R.id.mobile_num);
            next_token_code = (TextView) itemView.findViewById(R.id.tok_code);
            times = (TextView) itemView.findViewById(R.id.time);
            close=(ImageView)itemView.findViewById(R.id.close);


            Typeface facess = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Subhead.ttf");
            Typeface facesss = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Semibold.ttf");

            next_token_num.setTypeface(facesss);
            next_token_mobile.setTypeface(facess);
            next_token_code.setTypeface(facess);
            times.setTypeface(facess);



            close.setOnClickListener(new View.OnClickListener(){
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The id goes through preferences rather than a task argument; doInBackground
                    // reads it back from the same key.
                    File.edit().putString("delete_patient",time[position]).apply();
                    Toast.makeText(context, "Deleting ", Toast.LENGTH_LONG).show();
                    // A new task is built for each click, because an AsyncTask instance can run
                    // only once.
                    new deletepatient().execute();
                }
            });
        }
    }
    // Asks the server to delete the selected patient
    @SuppressLint("StaticFieldLeak")
    private class deletepatient extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created with the adapter's context, so a holder must have been created before any
            // delete runs.
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "delete_patient"));
            // Both values default to "" when the keys are absent, and the request is still sent.
            params.add(new BasicNameValuePair("phonenumber", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("cus_id",File.getString("delete_patient","")));
            JSONObject json = jsonParser.makeHttpRequest("https://clinic-backend.example/handle.php", "POST", params);
            try {
                // A null response, a missing key, or a JSON null all count as failure (0). If
                // getInt cannot read a number, the catch below also sets 0.
                if (json == null || json.isNull("value")) {
                    value = 0;
                } else {
                    value = json.getInt("value");

                }
            }catch (Exception e){
                Log.d("ERROR",e.getMessage());
                value = 0;
            }
            // The result reaches onPostExecute through the value field, not this return value.
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Only exactly 1 counts as success; for example, 0 or 2 shows "Not Deleted...". Either
            // way the adapter's arrays are left unchanged and only a toast appears.
            if(value==1){
                Toast.makeText(context, "Deleted", Toast.LENGTH_LONG).show();

            }else{
                Toast.makeText(context, "Not Deleted...", Toast.LENGTH_LONG).show();

            }
        }
    }
}
