/*
 * Shows the numbers a shop can buy. onCreate sets up a toolbar with an up arrow, reads the shop
 * name and session number from the "shopuser" preferences, wires list taps and the bottom bar,
 * then starts Showtokendetails. That task shows a progress dialog, posts "show_numbers" to the
 * backend and fills parallel per-row arrays off the UI thread. It then dismisses the dialog and
 * binds a Numbers_list_adapter over the arrays. A row tap copies that row's values into
 * preferences and opens Shop_Buy_Numbers_Conform.
 */
package com.valvalio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

public class Shop_Buy_Show_Numbers extends AppCompatActivity{
    private Intent changeview = new Intent();
    /**
     * Shared by every listener; each calls setClass immediately before startActivity, so the
     * launched class is the one that listener names.
     */
    private Intent Changeactivity = new Intent();
    JSONParser jsonParser;
    SharedPreferences File;
    EditText date;
    DatePicker picker;
    TimePicker timepicker;
    Button manage_tokens;
    RecyclerView mRecyclerView;
    ListView listview;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    int value;
    /**
     * Hold the rental and per-miss-call values of the last row parsed, and are shown in the header
     * after a successful load.
     */
    String hos_name,rentals,permisscalls;
    String token_date,tokencount,tokencompleted;
    View dashboard,profile,settings,credits,credits_reports,credits_view,patients,misscall,tokenreports,doctor_details,alert_setting,one,two,three,four,doctordetails;
    ArrayList<String> tokentable,tokentables;
    Integer[] imageId,sms2s,alert_count,alert_voice,images2;
    /**
     * rental, per_miscall, numbers, location and Sno are parallel arrays indexed by list row,
     * replaced whenever the task runs.
     */
    String[] ids,tokennumber,mobiles,times,description,doc_desc,doc_names,doc_timing,session1,session2,code,Sno,web,location,per_miscall,rental,dates,numbers,completeds,codes,creditslist,pricelist,inrlist;
    Animation animbounce,moveanim;
    TextView next_token_num,next_token_mobile,next_token_time,next_token_code,shopname;
    ArrayList<String> alName;
    ArrayList<Integer> alImage;
    BottomNavigationView bottomNavigationView;
    View generate_tokens;
    String credits_value,sms_spent,voice_spent;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so the dialog stays up for exactly
     * the duration of the request.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_buy_numbers);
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
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Buy Numbers");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The action bar exists because setSupportActionBar was just called with the layout's
        // toolbar; the up arrow it enables is handled in onOptionsItemSelected.
        assert actionBar != null;
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ImageView imageone =  findViewById(R.id.imageone);
        ImageView imagetwo =  findViewById(R.id.imagetwo);
        ImageView imagethree =  findViewById(R.id.imagethree);
        ImageView imagefour =  findViewById(R.id.imagefour);
        // The alpha byte 0x87 makes the icon tint a semi-transparent black.
        int color = Color.parseColor("#87000000");
        int colors = Color.parseColor("#5c5c5c");
        imageone.setColorFilter(color);
        imagetwo.setColorFilter(color);
        imagethree.setColorFilter(color);
        imagefour.setColorFilter(color);
        next_token_num=findViewById(R.id.next_token_num);
        next_token_mobile=findViewById(R.id.next_token_mobile);
        listview=findViewById(R.id.listview);

        // The position maps straight into the arrays because the adapter was built from them in
        // the same order.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // The four keys are each applied before the confirm screen starts, so they carry
                // the tapped row's rental, rate, location and number.
                File.edit().putString("rental",rental[postion]).apply();
                File.edit().putString("per_misscall",per_miscall[postion]).apply();
                File.edit().putString("location",location[postion]).apply();
                File.edit().putString("number",numbers[postion]).apply();
                Changeactivity.setClass(Shop_Buy_Show_Numbers.this, Shop_Buy_Numbers_Conform.class);
                startActivity(Changeactivity);
            }
        });

        bottom();

        new Showtokendetails().execute();

    }
    /**
     * Unlike the list screen, the dashboard item here starts Shop_Dashboard as a new activity
     * rather than finishing.
     */
    public void bottom()
    {
        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Buy_Show_Numbers.this, Shop_Dashboard.class);
                startActivity(Changeactivity);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {

            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Buy_Show_Numbers.this, Shop_Alert_Settings2.class);
                startActivity(Changeactivity);
            }
        });
        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Buy_Show_Numbers.this, Shop_Credits.class);
                startActivity(Changeactivity);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation goes back and finishes this screen; the event is reported handled, and
        // other items go to the superclass.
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

    private class Showtokendetails extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is built on each run, so repeated runs never reuse a dismissed one.
            progressDialog = new ProgressDialog(Shop_Buy_Show_Numbers.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            // Emptying tokentable before parsing keeps the height calculation limited to this
            // run's rows.
            tokentable.clear();
            listview.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params= new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform","show_numbers"));
            params.add(new BasicNameValuePair("session_num",File.getString("sphonenumber","")));
            JSONObject json=jsonParser.makeHttpRequest("https://shop-backend.example/handle.php","POST",params);
            try{
                // A null reply or absent "value" sets value to 0, which makes onPostExecute show
                // the toast.
                if (json!=null && !json.isNull("value")) {
                    value=json.getInt("value");
                    JSONArray jsa=json.getJSONArray("numberslist");
                    rental=new String[jsa.length()];
                    per_miscall=new String[jsa.length()];
                    numbers=new String[jsa.length()];
                    Sno=new String[jsa.length()];
                   // Every row gets 0 in images2, one slot per number.
                   images2=new Integer[jsa.length()];
                    location=new String[jsa.length()];
                    int count=1;
                    for (int i=0;i<jsa.length();i++)
                    {
                        JSONObject objcet=jsa.getJSONObject(i);
                        // Sno is 1-based: the third row (i=2) gets "3".
                        Sno[i]=count+"";
                        rental[i]=objcet.getString("rental");
                        // These are overwritten on every pass. With rentals "10" then "20", the
                        // header ends up showing "20".
                        rentals=objcet.getString("rental");
                        per_miscall[i]=objcet.getString("per_miscall");
                        permisscalls=objcet.getString("per_miscall");
                        numbers[i]=objcet.getString("numbers");
                        location[i]=objcet.getString("location");
                        images2[i]=0;
                        tokentable.add(rental[i]);
                        count++;
                    }
                }
                else {
                    value=0;
                }
            }catch (Exception e)
            {
                // The exception is only logged, and value keeps whatever it held when the
                // exception was thrown.
                Log.d("ERROR",e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before checking value, so it closes on both success and
            // failure.
            progressDialog.dismiss();
            if (value==1){
                next_token_num.setText(rentals);
                next_token_mobile.setText(permisscalls);
                // 240 pixels per row: 4 rows give a list height of 960.
                int lheight=tokentable.size()*240;
                ViewGroup.LayoutParams listViewParams = listview.getLayoutParams();
                listViewParams.height = lheight ;
                listview.requestLayout();
                Numbers_list_adapter adapterss=new Numbers_list_adapter(Shop_Buy_Show_Numbers.this,Sno,rental,per_miscall,numbers,location);
                listview.setAdapter(adapterss);
            }
            else{
                // This single message covers both an unreachable server and an unusable reply.
                Toast.makeText(Shop_Buy_Show_Numbers.this, "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }
}
