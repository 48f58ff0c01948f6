/*
 * Screen listing the shop's doctors for token generation. onCreate sets up the toolbar and list,
 * writes today's date into the date label and into the "shopuser" preferences under token_date,
 * wires the label to a date-picker dialog, and starts ShowDoctorscode. That task posts the phone
 * number stored under sphonenumber and fills a set of parallel arrays, one slot per doctor, from
 * the doc_lists reply. It then hands the arrays to RecyclerAdapter on the UI thread. Each later
 * date change in the picker rewrites both the label and the stored token_date, so the two stay in
 * step.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Generate_Tokens extends AppCompatActivity {

    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    Integer[] imageId;
    String[] web;
    Button manage_tokens;
    ProgressDialog progressDialog;
    JSONParser jsonParser;
    /**
     * Set by ShowDoctorscode in the background and read in its onPostExecute. 1 means the doctor
     * list loaded, and 0 is set for a missing reply or any parse error.
     */
    int value;
    String[] doc_name;
    String[] code;
    String[] description;
    String[] sessions1;
    String[] sessions2;
    String[] timestamp;
    String[] timestamp1;
    String[] timestamp2;
    String[] ids;
    String[] mobiles;
    String[] times;
    String[] tokennumber;
    String[] dates;
    SharedPreferences File;
    String[] doc_codes;
    String[] descriptions;
    TextView shopname;
    ListView listview;
    DatePicker picker;
    String[] codes;
    TextView date;
    TextView doc_names;
    String[] doc_timing;
    String[] doc_timing2;
    String[] doc_timings;
    String[] doc_photo;
    String[] token_cost;
    TextView select1;
    TimePicker timepicker;
    String token_date;
    private Intent Changeactivity = new Intent();
    /**
     * Doctor codes from the latest load, in list order. The list is cleared before each request
     * and appended once per doctor.
     */
    ArrayList<String> tokentable;

    ArrayList<String> tokentable2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.generate_tokens);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // Must be assigned before todaydate runs below, because todaydate writes token_date into
        // it.
        File = getSharedPreferences("shopuser", MODE_PRIVATE);
        jsonParser = new JSONParser();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tokentable = new ArrayList<>();
        tokentable2 = new ArrayList<>();
        date = findViewById(R.id.date);
        select1 = findViewById(R.id.select1);

        Typeface faces = Typeface.createFromAsset(getAssets(),"font/Myriad-Pro-Semibold.ttf");
        select1.setTypeface(faces);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

        // layout managers are very important in RecyclerView
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // todaydate needs date and File already assigned, and it stores the initial token_date
        // before any picker change can replace it.
        todaydate();
        initialize();
        // Loading starts at once. The list stays without an adapter until the reply arrives.
        new ShowDoctorscode().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                this.onBackPressed();
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Wires four navigation views to their screens. Each tap reuses the single Changeactivity
     * intent and changes only its target class before startActivity. The layout must contain all
     * four ids: otherwise findViewById returns null and setOnClickListener throws.
     */
    public void bottom() {
        View dashboard = findViewById(R.id.dashboard);
        View profile = findViewById(R.id.profile);
        View settings = findViewById(R.id.settings);
        View credits = findViewById(R.id.credits);
        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                Changeactivity.setClass(getApplicationContext(), Shop_Dashboard.class);
                startActivity(Changeactivity);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                Changeactivity.setClass(getApplicationContext(), Generate_Tokens.class);
                startActivity(Changeactivity);
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                Changeactivity.setClass(getApplicationContext(), Waiting_Tokens.class);
                startActivity(Changeactivity);
            }
        });
        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                Changeactivity.setClass(getApplicationContext(), Doctor_Details.class);
                startActivity(Changeactivity);
            }
        });
    }

    /**
     * Builds dd/MM/yyyy by hand. Calendar.MONTH is zero-based, so 1 is added, and a day or month
     * under 10 gets a leading zero. For example, day 5 with MONTH 2 becomes month 3 and the text
     * 05/03/ followed by the year.
     */
    private void todaydate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        month += 1;
        if (day >= 10) {
            if (month >= 10) {
                date.setText(day + "/" + month + "/" + year);
            } else {
                date.setText(day + "/0" + month + "/" + year);
            }
        } else {
            if (month >= 10) {
                date.setText("0" + day + "/" + month + "/" + year);
            } else {
                date.setText("0" + day + "/0" + month + "/" + year);
            }
        }
        // The label text is stored as token_date so the saved value matches what is shown.
        File.edit().putString("token_date", date.getText().toString()).apply();
    }


    @SuppressLint("StaticFieldLeak")
    public class ShowDoctorscode extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Generate_Tokens.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            // Old codes and the old adapter are dropped, so the list is empty while loading and
            // reloads never append to earlier results.
            tokentable.clear();
            mRecyclerView.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "show_doctors"));
            // session_num is the phone number saved under sphonenumber. If the key is absent, the
            // default empty value is sent.
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            JSONObject json = jsonParser.makeHttpRequest("https://clinic-tokens.example/handle.php", "POST", params);
            try {
                if (json != null && !json.isNull("value")) {
                    // value is read before doc_lists. If doc_lists is missing, getJSONArray throws
                    // and the catch resets value to 0, so no list is shown.
                    value = json.getInt("value");
                    JSONArray token_info = json.getJSONArray("doc_lists");
                    // Every array is sized to the reply's doctor count, so index i in each array
                    // refers to the same doctor. An empty doc_lists with value 1 produces an empty
                    // list rather than an error.
                    imageId = new Integer[token_info.length()];
                    doc_name = new String[token_info.length()];
                    doc_codes = new String[token_info.length()];
                    descriptions = new String[token_info.length()];
                    sessions1 = new String[token_info.length()];
                    sessions2 = new String[token_info.length()];
                    timestamp1 = new String[token_info.length()];
                    timestamp2 = new String[token_info.length()];
                    token_cost = new String[token_info.length()];
                    doc_timing = new String[token_info.length()];
                    doc_timing2 = new String[token_info.length()];
                    doc_photo = new String[token_info.length()];
                    for (int i = 0; i < token_info.length(); i++) {
                        JSONObject objcet = token_info.getJSONObject(i);
                        doc_name[i] = objcet.getString("doc_name");
                        doc_codes[i] = objcet.getString("code");
                        descriptions[i] = objcet.getString("description");
                        sessions1[i] = (objcet.getString("session1"));
                        sessions2[i] = (objcet.getString("session2"));
                        doc_timing[i] = (objcet.getString("doc_timing"));
                        doc_timing2[i] = (objcet.getString("doc_timing2"));
                        token_cost[i] = objcet.getString("token_cost");
                        timestamp1[i] = (objcet.getString("timestamp1"));
                        timestamp2[i] = (objcet.getString("timestamp2"));
                        doc_photo[i] = (objcet.getString("doc_photo"));
                        // Codes are added in the same order as the array slots, so tokentable
                        // index i matches doctor i.
                        tokentable.add(doc_codes[i]);
                    }
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                // A single missing field in any doctor object aborts the whole load, because
                // getString throws and execution lands here.
                value = 0;
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before the result check, so it closes on both success and
            // failure.
            progressDialog.dismiss();
            if (value == 1) {
                // The arrays are passed in this exact positional order. All of them hold one entry
                // per doctor.
                mAdapter = new RecyclerAdapter(mRecyclerView,doc_name,doc_codes,descriptions, sessions1,sessions2,token_cost, timestamp1, timestamp2,doc_timing,doc_timing2,doc_photo);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                Toast.makeText(Generate_Tokens.this, "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void initialize() {
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh picker and dialog. The picker is kept in the field so
                // that Datepickers can reach it. Neither button has a listener, so the date is
                // applied as it changes, not on SET.
                AlertDialog.Builder builder = new AlertDialog.Builder(Generate_Tokens.this);
                picker = new DatePicker(Generate_Tokens.this);
                picker.setCalendarViewShown(false);
                builder.setTitle("Create Year");
                builder.setView(picker);
                // Has to run after picker is assigned above, because it calls init on that field.
                Datepickers();
                builder.setNegativeButton("Cancel", null);
                builder.setPositiveButton("SET", null);
                builder.show();
            }
        });
    }

    private void Datepickers() {
        Calendar calendar = Calendar.getInstance();
        // Starts the picker at today's date. The listener fires on every change of day, month or
        // year.
        picker.init(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Reads the values from the picker rather than the callback arguments.
                        // getMonth is zero-based, hence the +1, and the same zero padding as
                        // todaydate is applied. For example, day 12 with month index 10 gives
                        // 12/11/ followed by the year.
                        int month = picker.getMonth() + 1;
                        if (picker.getDayOfMonth() >= 10) {
                            if (month >= 10) {
                                date.setText(picker.getDayOfMonth() + "/" + month + "/" + picker.getYear());
                            } else {
                                date.setText(picker.getDayOfMonth() + "/" + "0" + month + "/" + picker.getYear());
                            }
                        } else {
                            if (month >= 10) {
                                date.setText("0" + picker.getDayOfMonth() + "/" + month + "/" + picker.getYear());
                            } else {
                                date.setText("0" + picker.getDayOfMonth() + "/" + "0" + month + "/" + picker.getYear());
                            }
                        }
                        // Keeps the stored token_date equal to the label after every change.
                        File.edit().putString("token_date", date.getText().toString()).apply();
                    }
                });
    }
}
