/*
 * Collects a new doctor's details from a form, posts them to a backend, and opens the doctor list
 * when the reply reports success. onCreate binds the form fields, fills the gender and
 * booking-mode spinners, and sets default hours. It then wires the add button through initialize()
 * and the four bottom-bar views through bottom(). Pressing add runs addnewdoctor, which shows a
 * blocking progress dialog, reads every field on a background thread and posts them with the
 * stored shop phone number as session_num. The task leaves the reply's "value" in a shared field,
 * which onPostExecute checks. Every screen change reuses the single Changeactivity intent,
 * retargeting it before each start.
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Add_New_Doctor extends AppCompatActivity {
    EditText doctorname, category, time1, time2, mobile, email, token_price_edit;
    Button adddoctor, manage_tokens;
    private Intent Changeactivity = new Intent();
    private Intent changeview = new Intent();
    SharedPreferences File;
    TextView shopname;
    String[] dates, times, doc_timing, tokennumber, mobiles, web, description, ids, codes, code;
    String token_date;
    Spinner app_booking_spinner, gender;
    /**
     * Reply code written by the background task and read by onPostExecute on the main thread; only
     * 1 counts as success.
     */
    int value;
    DatePicker picker;
    TimePicker timepicker;
    EditText date;
    JSONParser jsonParser;
    ListView listview;
    ArrayList<String> tokentable;
    Integer[] imageId;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_doctor);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // The "shopuser" preferences supply shop_name for the header here and sphonenumber for the
        // request's session_num.
        File = getSharedPreferences("shopuser", MODE_PRIVATE);
        shopname = (TextView) findViewById(R.id.shopname);
        jsonParser = new JSONParser();
        tokentable = new ArrayList<String>();
        shopname.setText(File.getString("shop_name", ""));
        adddoctor = (Button) findViewById(R.id.adddoctor);
        doctorname = (EditText) findViewById(R.id.doctorname);
        category = (EditText) findViewById(R.id.category);
        time1 = (EditText) findViewById(R.id.time1);
        time2 = (EditText) findViewById(R.id.time2);
        mobile = (EditText) findViewById(R.id.mobile);
        email = (EditText) findViewById(R.id.email);
        token_price_edit = (EditText) findViewById(R.id.token_price_edit);
        app_booking_spinner = (Spinner) findViewById(R.id.app_booking_spinner);
        gender = (Spinner) findViewById(R.id.gender);

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);

        ImageView imageone = (ImageView) findViewById(R.id.imageone);
        ImageView imagetwo = (ImageView) findViewById(R.id.imagetwo);
        ImageView imagethree = (ImageView) findViewById(R.id.imagethree);
        ImageView imagefour = (ImageView) findViewById(R.id.imagefour);

        // The first icon gets the c2 filter and the other three get c, so it is tinted differently
        // from the rest of the bar.
        int c = Color.parseColor("#87000000");
        int c2 = Color.parseColor("#5c5c5c");

        imageone.setColorFilter(c2);
        imagetwo.setColorFilter(c);
        imagethree.setColorFilter(c);
        imagefour.setColorFilter(c);

        // These texts are posted exactly as shown unless edited, so the backend receives times in
        // the "hh:mm:AM" form.
        time1.setText("10:00:AM");
        time2.setText("05:00:PM");

        dashboard = findViewById(R.id.dashboard);
        profile = findViewById(R.id.profile);
        settings = findViewById(R.id.settings);
        credits = findViewById(R.id.credits);

        // The item text is posted verbatim as the gender parameter, so "MALE" or "FEMALE" is what
        // the server gets.
        String[] genders = new String[] {

                "MALE",
                "FEMALE"
        };
        ArrayAdapter<String> adaptersss = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, genders);
        gender.setAdapter(adaptersss);

        // The selected text, "ONLINEPAYMENT" or "OFFLINE", is posted unchanged as app_booking.
        String[] Categorys3 = new String[] {

                "ONLINEPAYMENT",
                "OFFLINE"
        };
        ArrayAdapter<String> adapterss = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, Categorys3);
        app_booking_spinner.setAdapter(adapterss);

        // Both calls dereference views bound above, so they must run after the findViewById calls.
        initialize();
        bottom();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Bound in onCreate before bottom() runs; they are null until then.
     */
    View dashboard, profile, settings, credits;
    BottomNavigationView bottomNavigationView;

    /**
     * Each listener retargets the shared intent and starts the screen without finishing this one,
     * so back returns to the form.
     */
    public void bottom() {

        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Changeactivity.setClass(Add_New_Doctor.this, Shop_Dashboard.class);
                startActivity(Changeactivity);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Changeactivity.setClass(Add_New_Doctor.this, Waiting_Tokens.class);
                startActivity(Changeactivity);
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Changeactivity.setClass(Add_New_Doctor.this, Shop_Alert_Settings.class);
                startActivity(Changeactivity);

            }
        });
        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Changeactivity.setClass(Add_New_Doctor.this, Shop_Credits.class);
                startActivity(Changeactivity);
            }
        });

    }

    public void initialize() {
        adddoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh task is created on every click because an AsyncTask instance can be
                // executed only once.
                new addnewdoctor().execute();
            }
        });
    }

    private class addnewdoctor extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Add_New_Doctor.this);
            progressDialog.setMessage("Please Wait...");
            // Non-cancelable, so the user cannot touch the form until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "add_new_doctors"));
            // Falls back to an empty string when no phone number is stored.
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("doc_name", doctorname.getText().toString()));
            params.add(new BasicNameValuePair("category", category.getText().toString()));
            params.add(new BasicNameValuePair("time1", time1.getText().toString()));
            params.add(new BasicNameValuePair("time2", time2.getText().toString()));
            params.add(new BasicNameValuePair("mobile", mobile.getText().toString()));
            params.add(new BasicNameValuePair("email", email.getText().toString()));
            params.add(new BasicNameValuePair("token_price", token_price_edit.getText().toString()));
            params.add(new BasicNameValuePair("app_booking", app_booking_spinner.getSelectedItem().toString()));
            params.add(new BasicNameValuePair("gender", gender.getSelectedItem().toString()));
            JSONObject json = jsonParser.makeHttpRequest("https://backend.example/handle.php", "POST", params);
            try {
                // A null reply or a missing or null "value" yields 0. For example, {"value":1}
                // sets 1 and leads to Doctor_Details, while {} sets 0 and shows the error toast.
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                } else {
                    value = 0;
                }

            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            // The result is unused; the outcome travels through the value field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            // Any value other than 1, including a rejection sent by the server, shows the same
            // connection message.
            if (value == 1) {
                Changeactivity.setClass(Add_New_Doctor.this, Doctor_Details.class);
                startActivity(Changeactivity);
                StyleableToast.makeText(getApplicationContext(), "Doctor Added !", Toast.LENGTH_LONG, R.style.MyToast).show();

            } else {
                StyleableToast.makeText(getApplicationContext(), "Connect To Internet...!", Toast.LENGTH_LONG, R.style.Dangertoast).show();
            }
        }
    }
}
