/*
 * Lists the doctors linked to the signed-in shop and lets the user pick one for alert settings.
 * onCreate sets up a vertical RecyclerView and starts the ShowDoctorscode AsyncTask. That task
 * POSTs the shop's stored phone number with action "show_doctors", unpacks each entry of
 * "doc_lists" into parallel per-field arrays, and builds a RecyclerAdapters from them when the
 * server returns value 1. Tapping a row copies that doctor's name, description and code into the
 * "shopuser" preferences and opens Shop_Alert_Settings2 with the photo as an extra. The task fills
 * the parallel arrays and the value flag, and both onPostExecute and the tap handler read them.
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

public class Shop_Alert_Settings extends AppCompatActivity{

    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;

    ListView listview;

    JSONParser jsonParser;
    /**
     * Status set by the background task. It is 1 only when the server sent value 1 and every row
     * parsed. It is 0 for a null response, a missing or null "value" key, or any parse exception.
     */
    int value;
    ProgressDialog progressDialog;

    String[] description;
    String[] times;

    String[] codes;


    Button manage_tokens;
    TextView shopname;

    //bottom tasks

    private Intent Changeactivity = new Intent();
    /**
     * Used only for row taps. Its "doc_photo" extra is overwritten on every tap because the key is
     * always the same.
     */
    private Intent changeview = new Intent();


    EditText date;
    TimePicker timepicker;
    String token_date;
    DatePicker picker;
    /**
     * Collects each doctor's code in list order. It is cleared before every fetch so repeated
     * loads don't pile up entries.
     */
    ArrayList<String> tokentable;


    Integer[] imageId;

    SharedPreferences File;


    /**
     * Parallel arrays: index i in each one describes the i-th object of "doc_lists", and the
     * row-tap position indexes into them. Each fetch reallocates them at the response length.
     */
    String[] doc_name;
    String[] doc_codes;
    String[] descriptions;
    String[] sessions1;
    String[] sessions2;
    String[] token_cost;
    String[] timestamp1;
    String[] timestamp2;
    String[] doc_timing;
    String[] doc_timing2;
    String[] doc_photo;
    String []ids;
    String []mobiles;

    String []tokennumber;

    String []dates;

    String []code;
    String []web;


    String[] doc_timings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_alert_settings);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        File=getSharedPreferences("shopuser",MODE_PRIVATE);

        jsonParser=new JSONParser();

        tokentable=new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The fetch runs asynchronously, so onCreate finishes and the touch listener is attached
        // before any data arrives.
        new ShowDoctorscode().execute();
        initialize();

        bottom();
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the home button; any other item falls back to the superclass result.
        boolean handled=true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Back handling runs first, then finish() closes this screen explicitly.
                onBackPressed();
                finish();

                break;
            default:
                handled=super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Wires the same four bottom-bar targets as the about screen, but sets them with the
     * application context. setClass needs only the package from that context.
     */
    public void bottom(){

        View dashboard =findViewById(R.id.dashboard);
        View profile=findViewById(R.id.profile);
        View settings=findViewById(R.id.settings);
        View credits=findViewById(R.id.credits);

        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(getApplicationContext(),Shop_Dashboard.class);
                startActivity(Changeactivity);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(getApplicationContext(),Waiting_Tokens.class);
                startActivity(Changeactivity);
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings entry points back to this same class, so tapping it starts
                // Shop_Alert_Settings again.
                Changeactivity.setClass(getApplicationContext(),Shop_Alert_Settings.class);
                startActivity(Changeactivity);
            }
        });

        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(getApplicationContext(),Shop_Credits.class);
                startActivity(Changeactivity);
            }
        });
    }

    /**
     * Attaches a tap handler that maps a row position to the parallel arrays filled by
     * ShowDoctorscode.
     */
    public void initialize(){
        mRecyclerView.addOnItemTouchListener (new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

                // Each value goes through its own editor and apply(). apply() writes to disk
                // asynchronously, but the new value is already visible to getString on the next
                // screen.
                File.edit().putString("doc_name",doc_name[postion]).apply();
                File.edit().putString("doc_desc",descriptions[postion]).apply();
                File.edit().putString("doc_code",doc_codes[postion]).apply();
                changeview.setClass(Shop_Alert_Settings.this,Shop_Alert_Settings2.class);
                // The photo travels as an intent extra, while name, description and code go
                // through preferences.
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
            progressDialog=new ProgressDialog(Shop_Alert_Settings.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            // Clears the old codes and detaches the adapter, so a reload doesn't show the previous
            // list while the request is pending.
            tokentable.clear();
            mRecyclerView.setAdapter(null);
        }

        protected String doInBackground(String... args) {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "show_doctors"));
            // The shop's phone number saved under "sphonenumber"; an empty string is sent if it
            // was never stored.
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));

            JSONObject json = jsonParser.makeHttpRequest("https://shopserver.example/handle.php", "POST", params);
            try {
                // A null JSONObject means the request produced no usable response. Either case
                // sets the status to 0 and leaves the arrays untouched.
                if((json==null)||(json.isNull("value")))
                {
                    value=0;
                }
                else {
                    value = json.getInt("value");
                    // This throws when "doc_lists" is absent, and the catch then sets value to 0.
                    // Example: a response of value 1 with no list ends with 0 and a toast.
                    JSONArray data = json.getJSONArray("doc_lists");


                    // Sizing to the response length means an empty "doc_lists" with value 1 gives
                    // zero-length arrays and an empty list instead of an error.
                    imageId = new Integer[data.length()];
                    doc_name = new String[data.length()];
                    doc_codes = new String[data.length()];
                    descriptions = new String[data.length()];
                    sessions1 = new String[data.length()];
                    sessions2 = new String[data.length()];
                    timestamp1 = new String[data.length()];
                    timestamp2 = new String[data.length()];
                    token_cost = new String[data.length()];
                    doc_timing = new String[data.length()];
                    doc_timing2 = new String[data.length()];
                    doc_photo = new String[data.length()];

                    for (int i = 0; i < data.length(); i++) {

                        // getString throws if any listed key is missing. That skips the rest of
                        // the rows through the catch, which sets value to 0, so earlier rows stay
                        // filled but are not displayed.
                        JSONObject book = data.getJSONObject(i);

                        doc_name[i] = book.getString("doc_name");
                        doc_codes[i] = book.getString("code");
                        descriptions[i] = book.getString("description");
                        sessions1[i] = book.getString("session1");
                        sessions2[i] = book.getString("session2");
                        doc_timing[i] = book.getString("doc_timing");
                        doc_timing2[i] = book.getString("doc_timing2");
                        token_cost[i] = book.getString("token_cost");
                        timestamp1[i] = book.getString("timestamp1");
                        timestamp2[i] = book.getString("timestamp2");
                        doc_photo[i] = book.getString("doc_photo");
                        tokentable.add(doc_codes[i]);
                    }
                }

            }
            catch(Exception e){
                Log.d("ERROR",e.getMessage());
                value=0;
            }

            // The return value is unused; onPostExecute decides what to show from the value field
            // instead.
            return null;
        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // The dialog is dismissed before branching, so it closes on both the success path and
            // the failure path.
            progressDialog.dismiss();
            // Only exactly 1 shows the list. Any other number, including one sent by the server
            // such as 2, shows the connection toast.
            if(value==1){

                mAdapter =new RecyclerAdapters(mRecyclerView,doc_name,doc_codes,descriptions,sessions1,sessions2,token_cost,timestamp1,timestamp2,doc_timing,doc_timing2,doc_photo);
                mRecyclerView.setAdapter(mAdapter);
            }
            else
            {
                Toast.makeText(Shop_Alert_Settings.this, "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }

}
