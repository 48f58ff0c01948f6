/*
 * Shows patient rows in a RecyclerView, one row per index of the parallel arrays passed to the
 * constructor, filling the number, mobile, code and time views from sess1, sess1comp, sess2 and
 * time. The row count comes from sess1, so the other three arrays must have at least as many
 * entries. onCreateViewHolder also creates the JSON parser and opens the preferences that the
 * inner delete task reads, so that task depends on at least one row having been created first. The
 * delete task posts a request off the main thread and reports the server's "value" result in a
 * toast.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

class HLVAdapter2_Patients extends RecyclerView.Adapter<HLVAdapter2_Patients.ViewHolder> {
    Context context;
    private String[] sess1;
    private String[] sess1comp;
    private String[] sess2;
    private String[] sess2comp;
    private final String[] time;
    private ArrayList<String> alName;
    private ArrayList<Integer> alImage;
    JSONParser jsonParser ;
    /**
     * Opened in onCreateViewHolder; deletepatient reads the logged-in phone number and the id of
     * the patient to delete from it.
     */
    SharedPreferences File;
    /**
     * Written by deletepatient's background step and read in its onPostExecute: 1 means deleted,
     * and any other number shows the failure toast.
     */
    int value;

    public HLVAdapter2_Patients(Context context, String[] sess1, String[] sess1comp, String[] sess2, String[] sess2comp,String[] time) {
        this.context = context;
        this.alName = alName;
        this.alImage = alImage;
        this.sess1 = sess1;
        this.sess1comp = sess1comp;
        this.sess2 = sess2;
        this.sess2comp =  sess2comp;
        this.time = time;
    }

    /**
     * Looks up its views once per inflated row, so rebinding a recycled row only changes the text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView next_token_time;
        ImageView imgThumbnail;
        TextView next_token_num;
        TextView next_token_mobile;
        TextView next_token_code;
        TextView times;
        SharedPreferences File;
        TextView paids;
        private ItemClickListener clickListener;



        public ViewHolder(View itemView) {
            super(itemView);

            next_token_num = (TextView) itemView.findViewById(R.id.token_num);
            next_token_mobile = (TextView) itemView.findViewById(R.id.mobile_num);
            next_token_code = (TextView) itemView.findViewById(R.id.tok_code);
            times = (TextView) itemView.findViewById(R.id.time);

        }
    }

    @Override
    public HLVAdapter2_Patients.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hlvapadapter3_patients, viewGroup, false);
        // Replaced each time a row view is created; the delete task uses whichever instance was
        // assigned last.
        jsonParser = new JSONParser();
        File = context.getSharedPreferences("shopuser", Context.MODE_PRIVATE);

        return new HLVAdapter2_Patients.ViewHolder(v);
    }

    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(HLVAdapter2_Patients.ViewHolder viewHolder, final int i) {
        // i lies in 0..getItemCount()-1; e.g. with 3 entries in sess1, row 2 reads sess1[2],
        // sess1comp[2], sess2[2] and time[2].
        viewHolder.next_token_num.setText(sess1[i]);
        viewHolder.next_token_mobile.setText(sess1comp[i]);
        viewHolder.next_token_code.setText(sess2[i]);
        viewHolder.times.setText(time[i]);

    }


    // Asks the server to delete the patient whose id is stored under "delete_patient".
    private class deletepatient extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... arg0) {

            // Form fields are the action name, the stored phone number and the patient id; each
            // falls back to the empty default when its key is absent.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "delete_patient"));
            params.add(new BasicNameValuePair("phonenumber", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("cus_id", File.getString("delete_patient", "")));


            // Blocking network call, allowed here because doInBackground runs on a worker thread;
            // the result may be null.
            JSONObject json = jsonParser.makeHttpRequest("https://backend.example/handle.php",
                    "POST", params);
            try {
                // A null response, or a missing or null "value", counts as 0, so the user sees
                // "Not Deleted..."; e.g. {"value":1} sets value to 1. If getInt throws, value
                // keeps whatever it held before.
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                } else
                    value = 0;
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Runs on the main thread after doInBackground returns, which is why the toast can be
            // shown here.
            if (value == 1) {
                Toast.makeText(context,"Patient Deleted",Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context,"Not Deleted...",Toast.LENGTH_LONG).show();
            }

        }

    }

    @Override
    public int getItemCount() {
        // sess1 must be non-null, since its length is read directly as the row count.
        return sess1.length;
    }



}
