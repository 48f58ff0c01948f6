/*
 * Runs a shop user's token desk for one doctor session: it issues queue tokens for customers'
 * mobile numbers and shows the day's counts, the next token due and the token list. onCreate binds
 * the views, shows a Base64 photo passed in the launching intent and fills labels from the
 * "shopuser" preferences, then starts gettokdetails. That task posts the session keys and, on
 * success, fills the counters and chains DisplayAllTask to load the token list into a horizontal
 * RecyclerView. The Generate button checks the number, confirms in a dialog and runs
 * GenerateTokenTask, which on success swaps the dashboard for the new token's details and reruns
 * gettokdetails. All three tasks pass the server's result code through the shared int field value,
 * and each onPostExecute reads what its own doInBackground left there.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Shop_Token_Management extends AppCompatActivity {
    View profile, settings, credits, dashboard;
    /**
     * A single Intent reused by the manage button, so extras set on one click stay on it for the
     * next.
     */
    private Intent Changeactivity = new Intent();
    BottomNavigationView bottomNavigationView;
    JSONParser jsonParser;
    RelativeLayout relative;
    TextView name, email, age, address, shoptitle,title_details_view,session_view,token_time_view,doctor_name_view,token_code_view,token_num_view,timing,completedtokview,todaytokensview,doc_name,
    category,token_time_mobile_view,creditsavail,token_date,next_token_num,next_token_mobile,next_token_time,next_token_code,autocomplete,date,department_view,next_token;
    View first_token_layout,token_status_layout2,token_status_layout,view_tokens_layout,view_layout,token_view_layout,optionslayout;
    Typeface facess,facesss;
    Button Generatetokenbtn,manage,dashboardbtn,Completetokenbtn,change_timing,options,view_token,give_announce;
    /**
     * Preferences file "shopuser", the source of the session keys (sphonenumber, doc_code,
     * token_date, timestamp) sent with every request and of the labels shown on screen.
     */
    SharedPreferences File;
    ImageView barcodes;
    Spinner gender;
    EditText tokenmobilenumber;
    ProgressDialog progressDialog;
    /**
     * Result code of the latest request, written on the background thread and read in
     * onPostExecute; 1 is success in all three tasks, and GenerateTokenTask also maps 2, 4 and 5
     * to messages.
     */
    int value;
    /**
     * Results copied out of server responses by the tasks; they stay null until a successful
     * response sets them.
     */
    String items,token_time,token,auto_complete,tokencount,tcompcount,min_token,min_mobile,credits_val,min_code,min_time,token_code,bar_code;
    ImageView doc_image;
    /**
     * Parallel arrays filled by DisplayAllTask, where index i describes the i-th entry of the
     * server's token list.
     */
    String[] ids,dates,times,tokennumber,code,codes,mobiles,time;
    /**
     * Per-token drawable resource ids, with 0 meaning no icon for that slot.
     */
    Integer[] alert_count,sms2s,alert_voice;
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.ViewHolder viewHolder;
    /**
     * Token numbers of the loaded list, cleared before each reload so entries are not appended
     * twice.
     */
    ArrayList<String> tokentable;
    String[] web;
    Integer[] imageId;
    ListView  gridview;
    ArrayList contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.token_management);
        // Private mode keeps this file readable only by this app; the values in it are read here
        // and never written.
        File=getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        jsonParser = new JSONParser();
        contacts=new ArrayList<>();
        tokentable=new ArrayList<>();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(null);
        mRecyclerView=(RecyclerView)findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // Horizontal orientation lays the token list out as a sideways-scrolling row.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        email = (TextView) findViewById(R.id.email);
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        gender = (Spinner) findViewById(R.id.gender);
        age = (TextView) findViewById(R.id.age);
        String[] genders = {"MALE", "FEMALE"};
        ArrayAdapter<String> adapters = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, genders);
        gender.setAdapter(adapters);
        relative = (RelativeLayout) findViewById(R.id.relative);
        doc_name = (TextView) findViewById(R.id.doc_name);
        shoptitle = (TextView) findViewById(R.id.shoptitle);
        todaytokensview = (TextView) findViewById(R.id.todaytokensview);
        completedtokview = (TextView) findViewById(R.id.completedtokview);
        timing = (TextView) findViewById(R.id.timing);
        token_time_mobile_view = (TextView) findViewById(R.id.token_time_mobile_view);
        token_num_view = (TextView) findViewById(R.id.token_num_view);
        token_code_view = (TextView) findViewById(R.id.token_code_view);
        token_time_view = (TextView) findViewById(R.id.token_time_view);
        doctor_name_view = (TextView) findViewById(R.id.doctor_name_view);
        session_view = (TextView) findViewById(R.id.session_view);
        title_details_view = (TextView) findViewById(R.id.title_details_view);
        view_layout = findViewById(R.id.view_layout);
        token_view_layout = findViewById(R.id.token_view_layout);
        first_token_layout = findViewById(R.id.first_token_layout);
        token_status_layout = findViewById(R.id.token_status_layout);
        token_status_layout2 = findViewById(R.id.token_status_layout2);
        barcodes=(ImageView) findViewById(R.id.barcodes);
        token_view_layout.setVisibility(View.GONE);
        Generatetokenbtn = (Button) findViewById(R.id.Generatetokenbtn);
        dashboardbtn = (Button) findViewById(R.id.dashboardbtn);
        token_date=(TextView)findViewById(R.id.token_date);
        manage = (Button) findViewById(R.id.manage);
        next_token_num=(TextView)findViewById(R.id.next_token_num);
        next_token_mobile=(TextView)findViewById(R.id.next_token_mobile);
        next_token_code=(TextView)findViewById(R.id.next_token_code);
        next_token_time=(TextView)findViewById(R.id.next_token_time);
        category = (TextView) findViewById(R.id.category);
        doc_image=(ImageView)findViewById(R.id.doc_image);
        // The launching intent must carry a "doc_photo" string extra, and it is kept in items so
        // the manage button can pass it on.
        items=getIntent().getExtras().getString("doc_photo");
        // An empty string means no photo, so the image view keeps its layout default rather than
        // decoding nothing.
        if (!items.isEmpty()) {
            // The Base64 text is decoded twice, once for the bytes and once for their length, and
            // the resulting bitmap is shown as the doctor image.
            doc_image.setImageBitmap(BitmapFactory.decodeByteArray(Base64.decode(items,Base64.DEFAULT),0,Base64.decode(items,Base64.DEFAULT).length));
        }
        facess= Typeface.createFromAsset(getAssets(),"font/Cronos-Pro-Semibold.ttf");
        doc_name.setTypeface(facess);
        category.setTypeface(facess);
        token_date.setTypeface(facess);
        timing.setTypeface(facess);
        shoptitle.setTypeface(facess);
        next_token_num.setTypeface(facess);
        next_token_mobile.setTypeface(facess);
        next_token_code.setTypeface(facess);
        next_token_time.setTypeface(facess);
        facesss= Typeface.createFromAsset(getAssets(),"font/Cronos-Pro-Subhead.ttf");
        TextView text1=(TextView)findViewById(R.id.text1);
        TextView text2=(TextView)findViewById(R.id.text2);
        text1.setTypeface(facesss);
        text2.setTypeface(facesss);
        Generatetokenbtn.setTypeface(facess);
        manage.setTypeface(facess);
        tokenmobilenumber = (EditText) findViewById(R.id.tokenmobilenumber);
        // Labels come straight from stored preferences, with an empty default, so a missing key
        // shows a blank label rather than failing.
        token_date.setText(File.getString("token_date",""));
        timing.setText(File.getString("doc_timing",""));
        doc_name.setText(File.getString("doc_name",""));
        category.setText(File.getString("doc_desc",""));
        shoptitle.setText(File.getString("shop_name",""));
        tokenmobilenumber.setTypeface(facesss);
        email.setTypeface(facesss);
        name.setTypeface(facesss);
        age.setTypeface(facesss);
        address.setTypeface(facesss);
        // The first network load starts before the button listeners are attached, and its results
        // arrive later on the UI thread.
        new gettokdetails().execute();
        initialize();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow enabled in onCreate; all other items go to
        // the default handling.
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Attaches the click handlers for the manage, dashboard and generate buttons; onCreate calls
     * it once after binding the views it uses.
     */
    public void initialize() {
        manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the dashboard screen and forwards the same Base64 photo string this screen
                // received.
                Changeactivity.setClass(Shop_Token_Management.this,Admin_DashboardActivity.class);
                Changeactivity.putExtra("doc_photo",items);
                startActivity(Changeactivity);
            }
        });

        dashboardbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the three dashboard layouts and hides the token detail panel, reversing
                // what a successful generation does.
                token_status_layout.setVisibility(View.VISIBLE);
                token_status_layout2.setVisibility(View.VISIBLE);
                first_token_layout.setVisibility(View.VISIBLE);
                token_view_layout.setVisibility(View.GONE);
            }
        });

        Generatetokenbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: "987654321" (9 characters) is rejected and any text
                // of 10 or more characters is accepted, with no test that it is all digits.
                if (tokenmobilenumber.getText().toString().length() <= 9) {
                    StyleableToast.makeText(Shop_Token_Management.this, "Enter 10 Digit Mobile Number : ", Toast.LENGTH_SHORT, R.style.MyToast).show();
                } else {
                    // A confirmation dialog shows the entered mobile number and the name field
                    // before anything is sent.
                    final Dialog dialog=new Dialog(Shop_Token_Management.this);
                    dialog.setContentView(R.layout.dialog_generate);
                    TextView tok_num=(TextView)dialog.findViewById(R.id.tok_num);
                    // This local variable is the dialog's own title view and hides the activity
                    // field of the same name within this block.
                    TextView title_details_view=(TextView)dialog.findViewById(R.id.title_details_view);
                    TextView tok_code=(TextView)dialog.findViewById(R.id.tok_code);
                    TextView tnum=(TextView)dialog.findViewById(R.id.tnum);
                    TextView tcode=(TextView)dialog.findViewById(R.id.tcode);
                    Button Completetokenbtn=(Button)dialog.findViewById(R.id.Completetokenbtn);
                    title_details_view.setTypeface(facess);
                    tok_code.setTypeface(facess);
                    tok_num.setTypeface(facess);
                    Completetokenbtn.setTypeface(facess);
                    tnum.setTypeface(facesss);
                    tcode.setTypeface(facesss);
                    tok_num.setText(tokenmobilenumber.getText().toString());
                    tok_code.setText(name.getText().toString());
                    Completetokenbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The task reads the mobile number and form fields when it runs, so
                            // they must still hold the confirmed values; the dialog closes right
                            // away while the task shows its own progress dialog.
                            new GenerateTokenTask().execute();
                            dialog.dismiss();
                        }
                    });


                    dialog.show();
                }
            }
        });
    }

    /**
     * Fetches the session summary: total and completed token counts, the next token due and the
     * credit balance.
     */
    @SuppressLint("StaticFieldLeak")
    private class gettokdetails extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new non-cancellable progress dialog is stored in the shared field, replacing the
            // reference any earlier task left there.
            progressDialog = new ProgressDialog(Shop_Token_Management.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<>();
            // Action "tokencount2" asks for the session summary keyed by shop number, token code,
            // doctor code and date.
            params.add(new BasicNameValuePair("action_perform", "tokencount2"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            params.add(new BasicNameValuePair("token_code", File.getString("token_code","")));
            params.add(new BasicNameValuePair("doc_code", File.getString("doc_code","")));
            params.add(new BasicNameValuePair("token_date", File.getString("token_date","")));
            // The doc_timing parameter is taken from the "timestamp" preference, while the screen
            // label uses the "doc_timing" preference.
            params.add(new BasicNameValuePair("doc_timing", File.getString("timestamp","")));
            final JSONObject json = jsonParser.makeHttpRequest("https://tokenserver.example/handle.php", "POST", params);
            if (json != null) {
                try {
                    // If the response has no "value" key, the field value is left as the last task
                    // set it.
                    if (!json.isNull("value")) {
                        value = json.getInt("value");
                        if (value == 1){
                            // The eight result fields are read only on code 1, and a missing key
                            // throws a JSONException that is logged, leaving later fields
                            // unchanged.
                            auto_complete = json.getString("auto_complete");
                            credits_val = json.getString("credits");
                            tokencount = json.getString("tokencount");
                            tcompcount = json.getString("tcompcount");
                            min_token = json.getString("min_token");
                            min_time= json.getString("min_time");
                            min_mobile= json.getString("min_mobile");
                            min_code= json.getString("min_code");

                        }
                    }
                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
            }
            // The result travels through fields rather than the return value, so null is always
            // returned.
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Code 1 fills the counters; code 2 and any other code change nothing on screen.
            if (value == 1){



               // Concatenating with an empty string shows the text "null" when a field was never
               // set by a response.
               todaytokensview.setText(""+tokencount);
                next_token_num.setText(""+min_token);
                next_token_mobile.setText(""+min_mobile);
                next_token_code.setText(""+min_code);
                next_token_time.setText(""+min_time);
                completedtokview.setText(""+tcompcount);

                // The token list is reloaded only after the summary succeeds, and that task writes
                // value again.
                new DisplayAllTask().execute();
            }
            else if(value == 2){
            }

        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GenerateTokenTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Shop_Token_Management.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            // Resetting to 0 first means a null response or a missing "value" key leaves 0, which
            // matches no branch in onPostExecute, so no toast or layout change follows.
            value = 0;
            List<NameValuePair> params = new ArrayList<>();
            // Action "gentoken"; the shop number is sent both as session_num and as call_fromno.
            params.add(new BasicNameValuePair("action_perform", "gentoken"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("customer_num", tokenmobilenumber.getText().toString()));
            params.add(new BasicNameValuePair("shop_name", File.getString("shop_name", "")));
            params.add(new BasicNameValuePair("call_fromno", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("token_date", File.getString("token_date","")));
            params.add(new BasicNameValuePair("doc_code",File.getString("doc_code","")));
            params.add(new BasicNameValuePair("doc_timing",File.getString("timestamp","")));

            // Customer details come from the form fields as typed, and gender is the selected
            // spinner entry, "MALE" or "FEMALE".
            params.add(new BasicNameValuePair("email",email.getText().toString()));
            params.add(new BasicNameValuePair("age",age.getText().toString()));
            params.add(new BasicNameValuePair("address",address.getText().toString()));
            params.add(new BasicNameValuePair("name", name.getText().toString()));
            params.add(new BasicNameValuePair("gender", gender.getSelectedItem().toString()));
            // Every token from this screen is sent with the fixed booking status "HOSAPP".
            params.add(new BasicNameValuePair("book_status","HOSAPP"));
            final JSONObject json = jsonParser.makeHttpRequest("https://tokenserver.example/handle/handle.php", "POST", params);
            if (json != null) {
                try {
                    if (!json.isNull("value")) {
                        // value is assigned before the token keys are read, so if one of them is
                        // missing the exception is logged after value is already set.
                        value = json.getInt("value");
                        token=json.getString("token");
                        token_code=json.getString("token_code");
                        token_time=json.getString("token_time");
                        bar_code=json.getString("barcode");
                    }
                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Success clears the number input, fills the token detail panel and switches the
            // screen from the dashboard to that panel.
            if (value == 1) {
                tokenmobilenumber.setText("");
                StyleableToast.makeText(Shop_Token_Management.this,"Token Generated...",Toast.LENGTH_SHORT,R.style.MyToast).show();
                token_time_mobile_view.setText("Token Time");
                // This sets the activity's title view, not the dialog's view of the same name,
                // which was closed before the task started.
                title_details_view.setText("Token No: " +token );
                token_num_view.setText(""+token);
                token_code_view.setText(""+token_code);
                token_time_view.setText(""+token_time);
                doctor_name_view.setText(""+File.getString("doc_name",""));
                session_view.setText(""+File.getString("doc_timing",""));
                // The three dashboard layouts are hidden and the token panel shown; the dashboard
                // button reverses this.
                token_status_layout.setVisibility(View.GONE);
                token_status_layout2.setVisibility(View.GONE);
                first_token_layout.setVisibility(View.GONE);
                session_view.setText(File.getString("doc_timing",""));
                token_view_layout.setVisibility(View.VISIBLE);
                // These lookups find the same views the fields already hold, and are used here
                // only to apply the semibold font to the token panel.
                TextView ones= (TextView) findViewById(R.id.ones);
                TextView twos= (TextView) findViewById(R.id.twos);
                TextView token_time_mobile_view= (TextView) findViewById(R.id.token_time_mobile_view);
                TextView threes= (TextView) findViewById(R.id.threes);
                TextView fours= (TextView) findViewById(R.id.fours);
                TextView title_details_view= (TextView) findViewById(R.id.title_details_view);
                TextView token_num_view= (TextView) findViewById(R.id.token_num_view);
                TextView token_code_view= (TextView) findViewById(R.id.token_code_view);
                TextView token_time_view= (TextView) findViewById(R.id.token_time_view);
                TextView doctor_name_view= (TextView) findViewById(R.id.doctor_name_view);
                TextView session_view= (TextView) findViewById(R.id.session_view);
                Typeface facess= Typeface.createFromAsset(getAssets(),"font/Cronos-Pro-Semibold.ttf");
                ones.setTypeface(facess);
                twos.setTypeface(facess);
                token_time_mobile_view.setTypeface(facess);
                threes.setTypeface(facess);
                fours.setTypeface(facess);
                title_details_view.setTypeface(facess);
                session_view.setTypeface(facess);
                token_num_view.setTypeface(facess);
                token_code_view.setTypeface(facess);
                token_time_view.setTypeface(facess);
                doctor_name_view.setTypeface(facess);

                // The green background marks the screen as showing a freshly issued token.
                relative.setBackgroundColor(getResources().getColor(R.color.cardgreen));
                // Reloads the counts and, through them, the token list, so the new token appears
                // in both.
                new gettokdetails().execute();




            } else if (value==2) {
                StyleableToast.makeText(Shop_Token_Management.this,"Token Not Generated",Toast.LENGTH_SHORT,R.style.MyToast).show();
            }
            else if (value==4) {
                StyleableToast.makeText(Shop_Token_Management.this,"Mobile Already Exist",Toast.LENGTH_SHORT,R.style.MyToast).show();
            }
            else if (value==5) {
                StyleableToast.makeText(Shop_Token_Management.this,"Some Feilds Are Empty",Toast.LENGTH_SHORT,R.style.MyToast).show();
            }
        }
    }

    /**
     * Loads the session's token list and binds it to the RecyclerView through HLVAdapter2_tokens.
     */
    @SuppressLint("StaticFieldLeak")
    private class DisplayAllTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list and adapter are cleared before the request so stale rows do not show while
            // loading or after a failure.
            tokentable.clear();
            mRecyclerView.setAdapter(null);
        }
        /**
         * Objects.equals needs API 19, hence the KitKat requirement on this method.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "getstokenlists2"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            params.add(new BasicNameValuePair("token_date",File.getString("token_date","")));
            params.add(new BasicNameValuePair("doc_code",File.getString("doc_code","")));
            params.add(new BasicNameValuePair("doc_timing",File.getString("timestamp","")));

            final JSONObject json = jsonParser.makeHttpRequest("https://tokenserver.example/handle.php", "POST", params);
            try {
                // A null response or a missing "value" sets the code to 0, which onPostExecute
                // reports as a connection problem.
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                    if (value == 1) {
                        // Every per-token array is allocated to the list's length, so index i
                        // lines up across all of them.
                        JSONArray imgdetails = json.getJSONArray("tokenlists");
                        imageId = new Integer[imgdetails.length()];
                        mobiles=new String[imgdetails.length()];
                        web = new String[imgdetails.length()];
                        dates = new String[imgdetails.length()];
                        times = new String[imgdetails.length()];
                        tokennumber = new String[imgdetails.length()];
                        code= new String[imgdetails.length()];
                        codes= new String[imgdetails.length()];
                        alert_count= new Integer[imgdetails.length()];
                        alert_voice= new Integer[imgdetails.length()];
                        sms2s= new Integer[imgdetails.length()];
                        time= new String[imgdetails.length()];
                        for (int i = 0; i < imgdetails.length(); i++) {
                            JSONObject objcet = imgdetails.getJSONObject(i);
                            dates[i]= objcet.getString("date");
                            times[i]= objcet.getString("time");
                            mobiles[i]=objcet.getString("Mobile");
                            tokennumber[i]= objcet.getString("tokennumber");
                            codes[i]= objcet.getString("code");
                            // web holds the raw "alert_count" string and code holds the raw
                            // "alert_voice" string until code is overwritten below.
                            web[i]=objcet.getString("alert_count");
                            code[i]=objcet.getString("alert_voice");
                            time[i]=objcet.getString("time");
                            // "1" gives one message icon (alert_count set, sms2s 0), "2" gives
                            // both, and any other text leaves both at 0; for example "2" sets both
                            // slots to R.drawable.message_icon.
                            if (Objects.equals("1", web[i])) {
                                alert_count[i] = R.drawable.message_icon;
                                sms2s[i]=0;
                            } else if(Objects.equals("2", web[i])) {
                                alert_count[i] = R.drawable.message_icon;
                                sms2s[i]=R.drawable.message_icon;
                            }
                            else{
                                sms2s[i]=0;
                                alert_count[i] = 0;
                            }
                            // Only "1" in alert_voice gets the phone icon; every other value maps
                            // to 0.
                            if (Objects.equals("1", code[i])) {
                                alert_voice[i] = R.drawable.ic_phone_black_48dp;
                            }
                            else{
                                alert_voice[i] = 0;
                            }
                            // After the voice check, code is reused as a display label of the form
                            // code, " - ", time, such as "A12 - 10:30".
                            code[i]= objcet.getString("code")+" - "+objcet.getString("time");
                            tokentable.add(tokennumber[i]);
                            // Every token gets 0 in imageId.
                            imageId[i] =0;
                        }
                    }
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (value == 1) {
                // The adapter receives the token numbers, the mobiles and the codes array, which
                // is passed for two of its parameters.
                mAdapter = new HLVAdapter2_tokens(mRecyclerView, tokennumber, mobiles, codes, codes);
                mRecyclerView.setAdapter(mAdapter);
            }
            // Code 2 is treated as an empty list with no message, and any code other than 1 or 2,
            // including the 0 set for a missing response, shows the internet toast.
            if (value != 1 && value != 2) {
                StyleableToast.makeText(Shop_Token_Management.this, "Connect To Internet...", Toast.LENGTH_LONG, R.style.MyToast).show();
            }
        }
    }




}
