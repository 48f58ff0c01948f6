/*
 * Shows the stored details of a phone number and lets the shop open its linked screen or release
 * the number. onCreate fills the labels from the "shopuser" preferences, wires the bottom
 * navigation and two buttons, and starts showdollorcost to fetch the price text shown as the
 * total. The purchase_credits button opens Shop_Buy_Numbers_Doctors, while remove_number runs
 * removenumber, which posts a release_number request for the stored number. Both background tasks
 * report through the shared integer field value and display their progress through the shared
 * progressDialog field, each dismissing it in onPostExecute.
 */
package com.valvalio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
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
import org.json.JSONObject;

public class Shop_Buy_Numbers_Details extends AppCompatActivity {

    private Intent changeview=new Intent();
    /**
     * A single Intent is reused for every navigation: setClass retargets it before each
     * startActivity.
     */
    private Intent Changeactivity=new Intent();
    String hos_name;
    View dashboard;
    BottomNavigationView bottomNavigationView;
    View credits,credits_reports;
    View tokenreports;
    TextView shopname;
    View three,one,two,four;
    JSONParser jsonParser;
    /**
     * Preferences store supplying shop_name, number, rental, per_misscall, credits, total_view and
     * the session key sphonenumber.
     */
    SharedPreferences File;
    ArrayList<String> tokentable,tokentables;
    /**
     * Integer reply code shared by both background tasks; 1 means success and 0 stands for no
     * usable reply once removenumber has reset it.
     */
    int value;
    String token_date,tokencount,tokencompleted;

    ArrayList<String> alName;
    ArrayList<Integer> alImage;
    /**
     * Holds whichever dialog a task most recently showed; each task's onPostExecute dismisses the
     * dialog this field references at that moment.
     */
    ProgressDialog progressDialog;
    String[] rental,per_miscall,creditslist;

    View misscall,settings,alert_setting,patients,generate_tokens;
    View doctor_details,profile,doctordetails;
    String[] pricelist;
    TextView number,rentals,permisscall,credits_view,price_view;
    EditText date;
    TextView total_view;
    TextView trans_id;
    TextView gateway;
    TextView rental_cost,
            miscall_costs,actual_cost,sms_costs,voice_costs;
    DatePicker picker;
    String sms_spent,voice_spent,credits_value;
    String[] ids,numbers,completeds,codes,dates,
            times,mobiles,tokennumber;
    String[] inrlist;
    String dollors;
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    TextView next_token_num,next_token_mobile,next_token_code,
            next_token_time,curency;
    TextView tax;
    Button purchase_credits;
    Button remove_number;
    Button manage_tokens;

    Integer[] images2,imageId,alert_voice,alert_count;
    Integer[] sms2s;
    String[] code,description,doc_names,doc_desc,doc_timing;
    String[] session1,session2;
    Animation animbounce,moveanim;
    TimePicker timepicker;
    ListView listview;
    String[] Sno;
    String[] web;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_buy_numbers_details);
        // Opened before any getString call; absent keys fall back to the empty string.
        File = getSharedPreferences("shopuser", MODE_PRIVATE);
        shopname=(TextView)findViewById(R.id.shopname);
        jsonParser = new JSONParser();
        tokentable=new ArrayList<String>();
        tokentables=new ArrayList<String>();

        shopname.setText(File.getString("shop_name",""));


        dashboard=findViewById(R.id.dashboard);
        profile=findViewById(R.id.profile);
        settings=findViewById(R.id.settings);
        credits=findViewById(R.id.credits);

        ImageView imageone=(ImageView)findViewById(R.id.imageone);
        ImageView imagetwo=(ImageView)findViewById(R.id.imagetwo);
        ImageView imagethree=(ImageView)findViewById(R.id.imagethree);
        ImageView imagefour=(ImageView)findViewById(R.id.imagefour);
        // ARGB colour string parsed to an int and used to tint the four bottom icons.
        int colo = Color.parseColor("#87000000");
        int grey = Color.parseColor("#5c5c5c");
        imageone.setColorFilter(colo);
        imagetwo.setColorFilter(colo);
        imagethree.setColorFilter(colo);
        imagefour.setColorFilter(colo);
        number=(TextView)findViewById(R.id.number);
        rentals=(TextView)findViewById(R.id.rentals);
        permisscall=(TextView)findViewById(R.id.permisscall);
        credits_view=(TextView)findViewById(R.id.credits_view);
        total_view=(TextView)findViewById(R.id.total_view);
        // Labels start from cached preference values; total_view is replaced when showdollorcost
        // receives code 1.
        number.setText(File.getString("number",""));
        rentals.setText(File.getString("rental",""));
        permisscall.setText(File.getString("per_misscall",""));
        credits_view.setText(File.getString("credits",""));
        total_view.setText(File.getString("total_view",""));

        purchase_credits=(Button)findViewById(R.id.purchase_credits);
        remove_number=(Button)findViewById(R.id.remove_number);

        purchase_credits.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view){
                // Navigation only: this button sends no request and carries no extras, so the next
                // screen must read its data from its own source.
                Changeactivity.setClass(Shop_Buy_Numbers_Details.this, Shop_Buy_Numbers_Doctors.class);
                startActivity(Changeactivity);

            }
        });

        remove_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task per click, since an AsyncTask instance can be executed only once.
                new removenumber().execute();
            }



        });


        // bottom() uses the views found above, so it runs after the findViewById calls; the price
        // fetch starts last so its dialog appears over a fully built screen.
        bottom();
        new showdollorcost().execute();
    }
    /**
     * Attaches bottom bar handlers: dashboard finishes this activity, while settings and credits
     * start their screens through the shared Intent.
     */
    public void bottom(){
        dashboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        profile.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(Shop_Buy_Numbers_Details.this, Shop_Alert_Settings2.class);
                startActivity(Changeactivity);
            }
        });
        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(Shop_Buy_Numbers_Details.this, Shop_Credits.class);
                startActivity(Changeactivity);
            }
        });

    }
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar home arrow lands here and closes this screen.
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Loads the displayed price; unlike the purchase screen, this version blocks with a progress
     * dialog while the request runs.
     */
    private class showdollorcost extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Shop_Buy_Numbers_Details.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();


            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The backend dispatches on action_perform; rental is the stored rental text the price
            // is computed from.
            params.add(new BasicNameValuePair("action_perform", "show_dollor"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            params.add(new BasicNameValuePair("rental",File.getString("rental","")));
            JSONParser jsonParser = new JSONParser();
            JSONObject json = jsonParser.makeHttpRequest("https://shop-backend.example/handle.php", "POST",
                    params);
            try {

                // value and dollors change only when a reply with a non-null "value" arrives;
                // otherwise they keep their earlier contents.
                if(json!=null) {
                    if (!json.isNull("value")) {
                        value = json.getInt("value");
                        dollors = json.getString("dollor");
                    }
                }
            }catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            return null;

        }
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            progressDialog.dismiss();
            // Code 1 shows the returned price; every other code, including the 0 left when no
            // reply came, shows the connectivity message.
            if(value==1) {

                total_view.setText(""+dollors);

                Toast.makeText(Shop_Buy_Numbers_Details.this, "Done..", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(Shop_Buy_Numbers_Details.this, "Connect to Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Asks the backend to release the stored number and reports the outcome, returning to the
     * numbers list on success.
     */
    private class removenumber extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the main thread before the request and dismissed in onPostExecute after it.
            progressDialog = new ProgressDialog(Shop_Buy_Numbers_Details.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Clear the result of the earlier price lookup so a failed request is not read as a removal
            value = 0;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "release_number"));
            // The session phone number identifies the shop; number is the phone number to release,
            // read from preferences rather than from the label.
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            params.add(new BasicNameValuePair("number",File.getString("number","")));
            JSONParser jsonParser = new JSONParser();
            JSONObject json = jsonParser.makeHttpRequest("https://shop-backend.example/handle.php", "POST",
                    params);
            try {

                if(json!=null) {
                    if (!json.isNull("value")) {
                        value = json.getInt("value");
                    }
                }
            }catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            return null;

        }
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            progressDialog.dismiss();

            // Reply codes: 1 removed, 2 not released, 3 some fields empty, anything else treated
            // as a connection problem; for example {"value":2} leaves the user on this screen with
            // the not-released message.
            if(value==1) {
                Toast.makeText(Shop_Buy_Numbers_Details.this, "Number Removed...", Toast.LENGTH_LONG).show();
                Changeactivity.setClass(Shop_Buy_Numbers_Details.this, Shop_Buy_Numbers_list.class);
                // finish is not called, so this screen remains beneath the list on the back stack.
                startActivity(Changeactivity);
            }
            else if(value==2){
                Toast.makeText(Shop_Buy_Numbers_Details.this, "Phone Number Not Released...", Toast.LENGTH_LONG).show();
            }
            else  if(value==3){
                Toast.makeText(Shop_Buy_Numbers_Details.this, "Some Fields Empty..", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(Shop_Buy_Numbers_Details.this, "Connect to Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }

}
