/*
 * Shows the shop's notifications in a vertical list fetched from the server, behind a toolbar with
 * an up button and a bottom navigation bar. onCreate reads the "shopuser" preferences, sets up the
 * toolbar, tints four icons and the RecyclerView, wires the bottom bar and then starts
 * Showtokendetails. That task posts the "show_shop_notifiations" action with the stored
 * "sphonenumber", fills three parallel arrays of date, time and text, and onPostExecute hands them
 * to an HLV_Notifiations adapter when the server's value is 1. Otherwise it shows a connection
 * toast.
 */
package com.valvalio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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

public class Shop_Notifications extends AppCompatActivity {
    SharedPreferences File;
    TextView shopname;
    JSONParser jsonParser;
    DatePicker picker;
    TimePicker timepicker;
    String token_date;
    EditText date;
    /**
     * Showtokendetails fills dates and times in step with notification, so index i in all three
     * describes one notification and one list row.
     */
    String[] times,codes,dates,doc_names,doc_desc,doc_timing,ids,session1,session2,tokennumber,mobiles,web,code,description;
    Integer[] alert_count,alert_voice;
    String[] completeds,notification;
    Animation moveanim;
    Integer[] imageId;
    /**
     * Copied from the response's "value" field in the background and read in onPostExecute; 1
     * shows the list, and 0 is stored for a null response or a missing value.
     */
    int value;
    View one,two,three,four;
    ArrayList<String> tokentable;
    ArrayList<String> tokentables;
    ListView listview;
    Button manage_tokens;
    View patients,tokenreports,generate_tokens,doctor_details,settings,dashboard,profile,credits,credits_view,alert_setting,credits_reports;
    View doctordetails,misscall;
    String credits_value,hos_name;
    BottomNavigationView bottomNavigationView;
    RecyclerView mRecyclerView;
    Animation animbounce;
    ArrayList<String> alName;
    ArrayList<Integer> alImage;
    TextView next_token_code,next_token_time,next_token_num,next_token_mobile;
    Integer[] sms2s;
    String sms_spent,voice_spent;
    String tokencompleted,tokencount;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Changeactivity is reused by each bottom-bar click; setClass retargets it before every
     * startActivity.
     */
    private Intent changeview = new Intent();
    private Intent Changeactivity = new Intent();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_notifications);
        File = getSharedPreferences("shopuser", MODE_PRIVATE);
        shopname=findViewById(R.id.shopname);
        jsonParser=new JSONParser();
        tokentable=new ArrayList<>();
        tokentables=new ArrayList<>();
        // A missing shop_name falls back to an empty string, leaving the title blank.
        shopname.setText(File.getString("shop_name",""));
        dashboard = findViewById(R.id.dashboard);
        profile = findViewById(R.id.profile);
        settings = findViewById(R.id.settings);
        credits = findViewById(R.id.credits);
        // The up button enabled here arrives as android.R.id.home in onOptionsItemSelected.
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Notifications");
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        ImageView imageone,imagetwo,imagethree,imagefour;
        imageone = findViewById(R.id.imageone);
        imagetwo = findViewById(R.id.imagetwo);
        imagethree = findViewById(R.id.imagethree);
        imagefour = findViewById(R.id.imagefour);
        // Parsed as ARGB, so "#87000000" is black with alpha 0x87, about 53% opaque; it tints all
        // four bottom-bar icons.
        int color1 = Color.parseColor("#87000000");
        int color2 = Color.parseColor("#5c5c5c");
        imageone.setColorFilter(color1);
        imagetwo.setColorFilter(color1);
        imagethree.setColorFilter(color1);
        imagefour.setColorFilter(color1);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager  = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Listeners are wired before the request starts; the list appears only after the task's
        // onPostExecute sets the adapter.
        bottom();
        new Showtokendetails().execute();
    }
    /**
     * Maps bottom-bar views to screens: dashboard to Shop_Dashboard, settings to
     * Shop_Alert_Settings2, credits to Shop_Credits.
     */
    public void bottom(){
        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(Shop_Notifications.this, Shop_Dashboard.class);
                startActivity(Changeactivity);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(Shop_Notifications.this, Shop_Alert_Settings2.class);
                startActivity(Changeactivity);
            }
        });
        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(Shop_Notifications.this, Shop_Credits.class);
                startActivity(Changeactivity);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The back action runs first, then finish() closes this screen too.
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
     * Unlike the doctor list screen, this task shows no progress dialog and keeps the old adapter
     * until new data arrives.
     */
    private class Showtokendetails extends AsyncTask<String, String, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            List<NameValuePair> parameter = new ArrayList<>();
            // The action name is sent exactly as spelled here, with the shop's stored phone number
            // as session_num.
            parameter.add(new BasicNameValuePair("action_perform","show_shop_notifiations"));
            parameter.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            JSONObject jo = jsonParser.makeHttpRequest("https://tokenshop.example/handle.php", "POST", parameter);
            try {
                // Both a failed request (null jo) and an absent or JSON-null "value" key end with
                // value = 0.
                if (jo != null && !jo.isNull("value")) {
                    value = jo.getInt("value");
                    JSONArray ja = jo.getJSONArray("notifications");
                    // All three arrays are sized to the "notifications" array; an empty array
                    // gives zero rows.
                    dates = new String[ja.length()];
                    times = new String[ja.length()];
                    notification = new String[ja.length()];
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject c = ja.getJSONObject(i);
                        dates[i] = c.getString("date");
                        times[i] = c.getString("time");
                        notification[i] = c.getString("notification");
                    }
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                // A parsing failure, such as a missing "date", "time" or "notification" key, is
                // only logged, and onPostExecute still runs with the value read so far.
                Log.d("ERROR", e.getMessage());
            }

            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (value == 1) {
                // The old adapter is detached before the new one is set, so the list is rebuilt
                // from the freshly filled arrays.
                mRecyclerView.setAdapter(null);
                mAdapter = new HLV_Notifiations(Shop_Notifications.this,dates,times,notification);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                // Every value other than 1 leads here, including a server reply that arrived but
                // reported failure.
                Toast.makeText(Shop_Notifications.this,"Connect To Internet...",Toast.LENGTH_LONG).show();
            }
        }
    }

}
