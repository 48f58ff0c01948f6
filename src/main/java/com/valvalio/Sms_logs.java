/*
 * Posts show_sms_logs with the shop's session number and the stored reason from a background task
 * that onCreate starts. The entries of the reply's sms_logs array go into three parallel arrays.
 * On the main thread, onPostExecute passes these arrays to HLVAdapter_Recycler_smslogs2, or shows
 * a toast when the request failed. value and the arrays are shared between the background step and
 * onPostExecute.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the SMS the shop sent for the reason stored under "reason" in the "shopuser" preferences:
 * one row per message with its reason, phone number and send time.
 */
public class Sms_logs extends AppCompatActivity {
    SharedPreferences File;
    JSONParser jsonParser;
    /**
     * Result code that doInBackground writes and onPostExecute reads; 1 means the three arrays
     * were filled.
     */
    int value;
    /**
     * Parallel arrays where index i holds the reason, phone number and joined date and time of log
     * entry i.
     */
    String[] reasons, phone_numbers, times;
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_logs);
        File = getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        jsonParser = new JSONParser();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so a
        // change of contents does not make it measure itself again.
        mRecyclerView.setHasFixedSize(true);
        // A vertical list in normal, not reversed, order.
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The request runs once for each creation of the activity, so it runs again when the
        // activity is recreated, for example after a rotation.
        new ShowSmsLogs().execute();
    }

    /**
     * Posts show_sms_logs for the shop and reason. A value of 1 lists sms_logs (an empty list
     * shows no rows); anything else shows the connection toast.
     */
    @SuppressLint("StaticFieldLeak")
    private class ShowSmsLogs extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "show_sms_logs"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("reason", File.getString("reason", "")));
            JSONObject json = jsonParser.makeHttpRequest("https://clinic-api.example/handle.php", "POST", params);
            try {
                // A null reply from the parser, after a network or parse failure, or a reply
                // without value counts as a failure.
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                    JSONArray sms_logs = json.getJSONArray("sms_logs");
                    reasons = new String[sms_logs.length()];
                    phone_numbers = new String[sms_logs.length()];
                    times = new String[sms_logs.length()];
                    for (int i = 0; i < sms_logs.length(); i++) {
                        JSONObject objcet = sms_logs.getJSONObject(i);
                        reasons[i] = objcet.getString("reason");
                        phone_numbers[i] = objcet.getString("phone_numbers");
                        // Date and time are joined with one space, so a date D and a time T give
                        // "D T".
                        times[i] = objcet.getString("date") + " " + objcet.getString("time");
                    }
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                // A reply without the list is treated as a failed request.
                value = 0;
                Log.d("ERROR", "" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // onPostExecute runs only after doInBackground has returned, so value and the arrays
            // are complete when they are read here.
            if (value == 1) {
                mAdapter = new HLVAdapter_Recycler_smslogs2(Sms_logs.this, reasons, phone_numbers, times);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                // Reached for every value other than 1, whether it came from the server or was set
                // by a failure.
                Toast.makeText(Sms_logs.this, "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }
}
