/*
 * Shows the shop's doctors in a vertical list loaded from the server, and opens a per-doctor
 * settings screen when a row is tapped. onCreate reads the "shopuser" preferences, sets up the
 * RecyclerView, wires the bottom bar and click handlers, and then starts ShowDoctorscode. That
 * task posts the "show_doctors" action with the stored "sphonenumber" and fills parallel arrays,
 * one slot per doctor. Its onPostExecute binds those arrays to the adapter only when the server's
 * value is 1. The row-tap handler reads the same arrays by position, so it depends on the task
 * having filled them.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Shop_Missed_call_settings extends AppCompatActivity {
    SharedPreferences File;
    JSONParser jsonParser;
    Button phonenumbers;
    TextView shopname;
    DatePicker picker;
    TimePicker timepicker;
    EditText date;
    ListView listview;
    Button manage_tokens;
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * ShowDoctorscode fills doc_name, doc_codes, descriptions, doc_photo and the session, timing,
     * timestamp and cost arrays, each sized to the "doc_lists" array, so index i in every one
     * describes the same doctor and the same list row.
     */
    String[] times,codes,dates,doc_codes,descriptions,ids,sessions1,sessions2,timestamp1,timestamp2,token_cost,tokennumber,mobiles,web,code,doc_timing2,doc_timings,mis_call_num,doc_timing,doc_name,doc_photo,description;
    ProgressDialog progressDialog;
    /**
     * Server status copied from the response's "value" field in the background thread and read in
     * onPostExecute; 1 shows the list, and 0 is stored when the response is null or has no value.
     */
    int value;
    String token_date;
    Integer[] imageId;
    ArrayList<String> tokentable;

    /**
     * Both Intents are reused on every click; setClass retargets them each time, and changeview
     * also carries the doc_photo extra.
     */
    private Intent changeview = new Intent();
    private Intent Changeactivity = new Intent();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_missecall);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // Keys are read with an empty-string default, so a missing shop_name shows a blank title
        // and a missing sphonenumber is sent as an empty session_num.
        File = getSharedPreferences("shopuser", MODE_PRIVATE);
        jsonParser=new JSONParser();
        shopname = findViewById(R.id.shopname);
        phonenumbers = findViewById(R.id.phonenumbers);
        tokentable = new ArrayList<>();
        shopname.setText(File.getString("shop_name",""));
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager  = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Listeners are attached before the task starts; the list itself fills in later, when the
        // task's onPostExecute sets the adapter.
        bottom();
        initialize();
        new ShowDoctorscode().execute();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The back action runs first, then finish() closes this screen as well.
                onBackPressed();
                finish();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }
    /**
     * Maps each bottom-bar view to a screen: dashboard to Shop_Dashboard, profile to
     * Generate_Tokens, settings to Waiting_Tokens, credits to Doctor_Details.
     */
    public void bottom(){
        View dashboard,profile,settings,credits;
        dashboard = findViewById(R.id.dashboard);
        profile = findViewById(R.id.profile);
        settings = findViewById(R.id.settings);
        credits = findViewById(R.id.credits);
        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(getApplicationContext(), Shop_Dashboard.class);
                startActivity(Changeactivity);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(getApplicationContext(), Generate_Tokens.class);
                startActivity(Changeactivity);
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(getApplicationContext(), Waiting_Tokens.class);
                startActivity(Changeactivity);
            }
        });
        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(getApplicationContext(), Doctor_Details.class);
                startActivity(Changeactivity);
            }
        });
    }
    public void initialize() {
        phonenumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(getApplicationContext(), Shop_Buy_Numbers_list.class);
                startActivity(Changeactivity);
            }
        });
        // The tapped position indexes the arrays built by ShowDoctorscode, the same arrays handed
        // to the adapter, so row 2 selects doc_name[2], descriptions[2], doc_codes[2] and
        // doc_photo[2].
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int postion) {
                // The doctor's name, description and code go into shared preferences for the next
                // screen to read; each key is saved by its own apply() call.
                File.edit().putString("doc_name", doc_name[postion]).apply();
                File.edit().putString("doc_desc", descriptions[postion]).apply();
                File.edit().putString("doc_code", doc_codes[postion]).apply();
                changeview.setClass(Shop_Missed_call_settings.this, Shop_Miscall_Settings.class);
                // The photo value travels as an Intent extra rather than through preferences.
                changeview.putExtra("doc_photo",doc_photo[postion]);
                startActivity(changeview);
            }
        }));
    }


    @SuppressLint("StaticFieldLeak")
    public class ShowDoctorscode extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a blocking "Please Wait..." dialog, empties tokentable and detaches the
            // adapter, so old rows are gone while the new request runs.
            progressDialog = new ProgressDialog(Shop_Missed_call_settings.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            tokentable.clear();
            mRecyclerView.setAdapter(null);
        }
        @Override
        protected String doInBackground(String... params) {
            List<NameValuePair> parameter = new ArrayList<>();
            parameter.add(new BasicNameValuePair("action_perform","show_doctors"));
            parameter.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            // Sends the action and the shop's stored phone number as POST form fields; jo is null
            // when the parser returns nothing.
            JSONObject jo = jsonParser.makeHttpRequest("https://tokenshop.example/handle.php", "POST", parameter);
            try{
                // Both a failed request (null) and a missing or JSON-null "value" key lead to
                // value = 0.
                if (jo != null && !jo.isNull("value")){
                    value = jo.getInt("value");
                    JSONArray ja = jo.getJSONArray("doc_lists");
                    // Every array gets exactly ja.length() slots; an empty "doc_lists" leaves them
                    // all empty, so the list has no rows.
                    imageId = new Integer[ja.length()];
                    doc_name = new String[ja.length()];
                    doc_codes = new String[ja.length()];
                    descriptions = new String[ja.length()];
                    sessions1 = new String[ja.length()];
                    sessions2 = new String[ja.length()];
                    timestamp1 = new String[ja.length()];
                    timestamp2 = new String[ja.length()];
                    token_cost = new String[ja.length()];
                    doc_timing = new String[ja.length()];
                    doc_timing2 = new String[ja.length()];
                    doc_photo = new String[ja.length()];
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject c = ja.getJSONObject(i);
                        // getString throws JSONException when a key is absent; control then jumps
                        // to the catch below, and value keeps the number already read from the
                        // response.
                        doc_name[i] = c.getString("doc_name");
                        doc_codes[i] = c.getString("code");
                        descriptions[i] = c.getString("description");
                        sessions1[i] = c.getString("session1");
                        sessions2[i] = c.getString("session2");
                        doc_timing[i] = c.getString("doc_timing");
                        doc_timing2[i] = c.getString("doc_timing2");
                        token_cost[i] = c.getString("token_cost");
                        timestamp1[i] = c.getString("timestamp1");
                        timestamp2[i] = c.getString("timestamp2");
                        doc_photo[i] = c.getString("doc_photo");
                        // tokentable ends up holding each doctor's code in response order.
                        tokentable.add(doc_codes[i]);
                    }
                }
                else{
                    value = 0;
                }
            }catch (Exception e) {
                // Any parsing exception is only logged under the tag "ERROR"; the task still
                // returns and onPostExecute runs.
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // The dialog is always dismissed; the adapter is built only when value is 1, and every
            // other value shows the connection toast.
            progressDialog.dismiss();
            if(value == 1){
                mAdapter = new RecyclerAdapterss(mRecyclerView, doc_name, doc_codes,descriptions,doc_photo);
                mRecyclerView.setAdapter(mAdapter);
            }else{
                Toast.makeText(Shop_Missed_call_settings.this, "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }

}
