/*
 * Lists the shop's rented numbers. onCreate reads the shop name and session phone number from the
 * "shopuser" preferences, wires the buy button, the list taps and the bottom bar, then starts
 * Showtokendetails. That task posts "show_rental_numbers" to the backend and fills parallel
 * per-row arrays and header totals on a background thread. Its onPostExecute then sizes the
 * ListView and binds a Numbers_list_adapter over those arrays. A row tap reads the same arrays by
 * position, and the buy button opens Shop_Buy_Show_Numbers.
 */
package com.valvalio;

import android.content.Context;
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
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

public class Shop_Buy_Numbers_list extends AppCompatActivity{
    private Intent changeview = new Intent();
    /**
     * One Intent is reused for every navigation in this activity. Each listener calls setClass
     * right before startActivity, so the target is always the class set by that same listener.
     */
    private Intent Changeactivity = new Intent();
    JSONParser jsonParser;
    SharedPreferences File;
    EditText date;
    DatePicker picker;
    TimePicker timepicker;
    Button manage_tokens,buy_numbers;
    RecyclerView mRecyclerView;
    ListView listview;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Set to 1 only when the backend reply carries a value of 1. It is written on the background
     * thread and read in onPostExecute, which runs after doInBackground returns.
     */
    int value;
    String hos_name,number_counts,number_rentals,per_call;
    String token_date,tokencount,tokencompleted;
    View dashboard,profile,settings,credits,credits_reports,credits_view,patients,misscall,tokenreports,doctor_details,alert_setting,one,two,three,four,doctordetails;
    ArrayList<String> tokentable,tokentables;
    Integer[] imageId,sms2s,alert_count,alert_voice;
    /**
     * rental, per_miscall, numbers, location and Sno are parallel arrays: index i is row i of the
     * list. Each task run replaces them with arrays sized to the returned list.
     */
    String[] ids,tokennumber,mobiles,times,description,doc_desc,doc_names,doc_timing,session1,session2,code,Sno,web,location,per_miscall,rental,dates,numbers,completeds,codes;
    Animation animbounce,moveanim;
    TextView next_token_num,next_token_mobile,next_token_time,next_token_code,shopname;
    ArrayList<String> alName;
    ArrayList<Integer> alImage;
    BottomNavigationView bottomNavigationView;
    View generate_tokens;
    String credits_value,sms_spent,voice_spent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_numbers_list);
        // These preferences supply shop_name for the header and sphonenumber for session_num, and
        // row taps write the chosen number's details back into them.
        File = getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        shopname=findViewById(R.id.shopname);
        jsonParser=new JSONParser();
        tokentable=new ArrayList<>();
        tokentables=new ArrayList<>();
        shopname.setText(File.getString("shop_name",""));
        dashboard=findViewById(R.id.dashboard);
        profile=findViewById(R.id.profile);
        settings=findViewById(R.id.settings);
        credits=findViewById(R.id.credits);
        ImageView imageone = (ImageView)findViewById(R.id.imageone);
        ImageView imagetwo = (ImageView)findViewById(R.id.imagetwo);
        ImageView imagethree = (ImageView)findViewById(R.id.imagethree);
        ImageView imagefour = (ImageView)findViewById(R.id.imagefour);
        // The ARGB value has alpha 0x87 (135 of 255), so the four bottom-bar icons are tinted a
        // semi-transparent black.
        int color = Color.parseColor("#87000000");
        int colors = Color.parseColor("#5c5c5c");
        imageone.setColorFilter(color);
        imagetwo.setColorFilter(color);
        imagethree.setColorFilter(color);
        imagefour.setColorFilter(color);
        next_token_num=findViewById(R.id.next_token_num);
        next_token_mobile=findViewById(R.id.next_token_mobile);
        next_token_time=findViewById(R.id.next_token_time);
        buy_numbers=findViewById(R.id.buy_numbers);
        listview=findViewById(R.id.listview);
        buy_numbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Buy_Numbers_list.this, Shop_Buy_Show_Numbers.class);
                startActivity(Changeactivity);
            }
        });

        // The tap position indexes the arrays directly, because the adapter is built from those
        // same arrays in the same order. Until the task binds an adapter, the list has no rows to
        // tap.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // Each value is committed with its own apply() before startActivity, so these four
                // keys always hold the tapped row's rental, per-miss-call rate, location and
                // number when the details screen starts.
                File.edit().putString("rental",rental[postion]).apply();
                File.edit().putString("per_misscall",per_miscall[postion]).apply();
                File.edit().putString("location",location[postion]).apply();
                File.edit().putString("number",numbers[postion]).apply();
                Changeactivity.setClass(Shop_Buy_Numbers_list.this, Shop_Buy_Numbers_Details.class);
                startActivity(Changeactivity);

            }
        });

        bottom();

        new Showtokendetails().execute();

    }
    /**
     * Wires the four bottom-bar views. The dashboard item finishes this activity and so returns to
     * the screen below it, while the others start new activities.
     */
    public void bottom()
    {
        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                finish();
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Buy_Numbers_list.this, Waiting_Tokens.class);
                startActivity(Changeactivity);
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Buy_Numbers_list.this, Shop_Alert_Settings2.class);
                startActivity(Changeactivity);
            }
        });
        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Buy_Numbers_list.this, Shop_Credits.class);
                startActivity(Changeactivity);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar triggers back navigation and is reported as handled;
        // every other item is left to the superclass.
        boolean returnValue = true;
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    /**
     * Runs once per onCreate. onPreExecute resets the list on the UI thread, doInBackground does
     * the request and parsing off it, and onPostExecute binds the result back on the UI thread.
     */
    private class Showtokendetails extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing tokentable first keeps the row count used for the height from including a
            // previous run's rows.
            tokentable.clear();
            listview.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params= new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform","show_rental_numbers"));
            params.add(new BasicNameValuePair("session_num",File.getString("sphonenumber","")));
            JSONObject json=jsonParser.makeHttpRequest("https://shop-backend.example/handle.php","POST",params);
            try{
                // A null reply or a missing "value" key counts as failure; value is forced to 0 so
                // onPostExecute shows the toast instead of the list.
                if (json!=null && !json.isNull("value")) {
                    value=json.getInt("value");
                    number_counts=json.getString("counts");
                    number_rentals=json.getString("rentals");
                    per_call=json.getString("per_call");
                    JSONArray jsa=json.getJSONArray("numberslist");
                    rental=new String[jsa.length()];
                    per_miscall=new String[jsa.length()];
                    numbers=new String[jsa.length()];
                    Sno=new String[jsa.length()];
                    location=new String[jsa.length()];
                    // Serial numbers start at 1, so row i=0 gets "1" and row i=2 gets "3".
                    int count=1;
                    for (int i=0;i<jsa.length();i++)
                    {
                        JSONObject objcet=jsa.getJSONObject(i);
                        Sno[i]=count+"";
                        rental[i]=objcet.getString("rental");
                        per_miscall[i]=objcet.getString("per_miscall");
                        numbers[i]=objcet.getString("numbers");
                        location[i]=objcet.getString("location");
                        // tokentable is used only for its size, which drives the list height.
                        tokentable.add(rental[i]);
                        count++;
                    }
                }
                else {
                    value=0;
                }
            }catch (Exception e)
            {
                // Any parse error, such as one row lacking "location", discards the whole result
                // by setting value to 0, even though some array slots may already be filled.
                value=0;
                Log.d("ERROR",e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (value==1){
                next_token_num.setText(number_counts);
                // Rental and per-call totals are shown as plain text with a "$ " prefix, exactly
                // as the server sent them.
                next_token_mobile.setText("$ "+number_rentals);
                next_token_time.setText("$ "+per_call);
                // Each row gets 240 pixels, so the ListView is made tall enough for every row. For
                // example, 3 rows give 3 × 240 = 720 pixels.
                int lheight=tokentable.size()*240;
                ViewGroup.LayoutParams listViewParams = listview.getLayoutParams();
                listViewParams.height = lheight ;
                listview.requestLayout();
                Numbers_list_adapter adapterss=new Numbers_list_adapter(Shop_Buy_Numbers_list.this,Sno,rental,per_miscall,numbers,location);
                listview.setAdapter(adapterss);
            }
            else{
                // A network failure and a malformed reply both end here with the same message.
                Toast.makeText(Shop_Buy_Numbers_list.this, "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }
}
