/*
 * An Android screen that lets a shop user manage their doctors against one backend endpoint: list
 * them, view one, edit it or delete it. onCreate binds the views, initialize wires the buttons,
 * and ShowDoctorscode POSTs the session phone number and fills a set of parallel arrays, one entry
 * per doctor, that feed the list adapter. Tapping a row copies that doctor's fields into the
 * "shopuser" preferences and the detail panel. The edit form and the update and delete tasks then
 * read the chosen doctor back from those preferences, not from the arrays. Each task writes the
 * shared value field in the background, and its onPostExecute reads it to decide the outcome; a
 * success reloads the list.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Three panels share one layout and are switched by visibility: doctor_details holds the list,
 * doctor_details2 the read-only detail, and three the edit form.
 */
public class Doctor_Details extends AppCompatActivity{
    private Intent changeview = new Intent();
    /**
     * Reused for both navigation buttons; each click calls setClass first, so the target is always
     * the one just set.
     */
    private Intent Changeactivity = new Intent();
    Button backbtn,update_doctor,delete,edit_doctor,backbtn2;
    Button adddoctor,manage_tokens;
    Spinner number_access_spinner,app_booking_spinner,number_status_spinner;
    /**
     * Parallel arrays indexed by list position; ShowDoctorscode rebuilds those it fills on each
     * load, all with the same length, so index i names the same doctor in every array.
     */
    String[] doc_name,doc_mobile,doc_codes,descriptions,sessions1,sessions2,doc_timings,mis_call_num,openstatus,enable,pay_status,pay_amount,doctor_emails,doc_timing;
    ArrayList<String> tokentable;
    /**
     * The "shopuser" preferences hold the session phone number, the shop name and the fields of
     * the last tapped doctor, which the edit, update and delete code read back.
     */
    SharedPreferences File;
    EditText doctorname,category,time1,time2,token_price_edit,miss_cal_numedit,doctor_email,date,mobile;
    TextView app_booking,token_price,number_access,doctor_emailid,number_status,doctor_mobilenumber,doctor_names,doctor_description,shopname,docotor_code,misscallnums,session1s,session2s;
    View doctor_details,three,doctor_details2,profile,settings,credits,dashboard,credits_reports;
    ListView listview;
    String[] codes,ids,doc_timing2,mobiles;
    String[] web;
    /**
     * Result code of the last server call: 1 means success, 2 means update or delete was refused,
     * and anything else is reported as a connection problem.
     */
    int value;
    Integer[] imageId;
    String token_date;
    ProgressDialog progressDialog;
    /**
     * One endpoint serves every request; the action_perform parameter picks the operation.
     */
    String URL = "https://clinic-backend.example/handle.php";
    JSONParser jsonParser;
    Button purchase_credits;
    BottomNavigationView bottomNavigationView;
    String[] times,dates,tokennumber,description,code;
    DatePicker picker;
    TimePicker timepicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctors_details);
        // Opened before any view is filled, because the shop name and all later requests read from
        // it.
        File =getSharedPreferences("shopuser", Context.MODE_PRIVATE);

        shopname=(TextView)findViewById(R.id.shopname);
        jsonParser = new JSONParser();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(null);
        tokentable=new ArrayList<>();
        // Shows an empty title if no shop name has been stored.
        shopname.setText(File.getString("shop_name",""));

        edit_doctor=(Button)findViewById(R.id.edit_doctor);
        backbtn2=(Button)findViewById(R.id.backbtn2);
        listview=(ListView)findViewById(R.id.listview);
        doctor_details=findViewById(R.id.doctor_details);
        doctor_details2=findViewById(R.id.doctor_details2);
        doctorname=(EditText)findViewById(R.id.doctorname);
        category=(EditText)findViewById(R.id.category);
        time1=(EditText)findViewById(R.id.time1);
        time2=(EditText)findViewById(R.id.time2);
        token_price_edit=(EditText)findViewById(R.id.token_price_edit);
        miss_cal_numedit=(EditText)findViewById(R.id.miss_cal_numedit);
        doctor_email=(EditText)findViewById(R.id.doctor_email);
        // At start only the list panel is visible; the detail and edit panels stay hidden until a
        // row or the edit button is tapped.
        doctor_details2.setVisibility(View.GONE);
        three=findViewById(R.id.three);
        three.setVisibility(View.GONE);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        dashboard=findViewById(R.id.dashboard);
        profile=findViewById(R.id.profile);
        settings=findViewById(R.id.settings);
        credits = findViewById(R.id.credits);
        docotor_code=(TextView)findViewById(R.id.docotor_code);
        misscallnums=(TextView)findViewById(R.id.misscallnums);
        session1s=(TextView)findViewById(R.id.session1s);
        session2s=(TextView)findViewById(R.id.session2s);
        app_booking=(TextView)findViewById(R.id.app_booking);
        token_price=(TextView)findViewById(R.id.token_price);
        number_access=(TextView)findViewById(R.id.number_access);
        number_status=(TextView)findViewById(R.id.number_status);
        doctor_mobilenumber=(TextView)findViewById(R.id.doctor_mobilenumber);
        doctor_emailid=(TextView)findViewById(R.id.doctor_emailid);
        doctor_names=(TextView)findViewById(R.id.doctor_names);
        doctor_description=(TextView)findViewById(R.id.doctor_description);
        purchase_credits=(Button)findViewById(R.id.purchase_credits);
        adddoctor=(Button)findViewById(R.id.adddoctor);
        backbtn=(Button)findViewById(R.id.backbtn);
        update_doctor=(Button)findViewById(R.id.update_doctor);
        delete=(Button)findViewById(R.id.delete);
        number_status_spinner=(Spinner)findViewById(R.id.number_status_spinner);
        number_access_spinner=(Spinner)findViewById(R.id.number_access_spinner);
        app_booking_spinner=(Spinner)findViewById(R.id.app_booking_spinner);

        // The listeners refer to the view fields, so initialize runs only after every findViewById
        // above; the list load starts last.
        initialize();
        new ShowDoctorscode().execute();

    }
    /**
     * Wires every button and the list row tap; only the listeners are installed here, and no
     * request is sent until a button is clicked.
     */
    public  void initialize(){

        // Deletes the doctor whose code was saved by the last row tap; before any tap the stored
        // code defaults to an empty string.
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _v) {
                new deletedoctor().execute();
            }
        });
        update_doctor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _v) {
                new updatedoctor().execute();
            }
        });
        // Fills the edit form from the values saved in preferences by the row tap, so it always
        // shows the doctor last opened in the detail panel.
        edit_doctor.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View _v) {
                doctor_details2.setVisibility(View.GONE);
                three.setVisibility(View.VISIBLE);
                doctorname.setText(File.getString("doc_name",""));
                category.setText(File.getString("doc_desc",""));
                time1.setText(File.getString("session1",""));
                time2.setText(File.getString("session2",""));
                miss_cal_numedit.setText(File.getString("number",""));
                token_price_edit.setText(File.getString("pay_amount",""));

                // A spinner selects its first item by default, so the current state is put first;
                // for example, a stored "STOPPED" gives {"STOPPED","ENABLED"} and the spinner
                // shows STOPPED. Any value other than "ENABLED", including a missing one, puts
                // STOPPED first.
                if(Objects.equals(File.getString("enable", ""), "ENABLED")){
                    String[] enablestatus = {"ENABLED","STOPPED"};
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(Doctor_Details.this, android.R.layout.simple_dropdown_item_1line, enablestatus);
                    number_status_spinner.setAdapter(adapter);
                }else {
                    String[] enablestatus = {"STOPPED","ENABLED"};
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(Doctor_Details.this, android.R.layout.simple_dropdown_item_1line, enablestatus);
                    number_status_spinner.setAdapter(adapter);
                }
                // Same ordering rule: only an exact "OPEN" puts OPEN first, and every other value
                // puts CUSTOMERSONLY first.
                if(Objects.equals(File.getString("openstatus", ""), "OPEN")){
                    String[] Categorys2 = {"OPEN","CUSTOMERSONLY"};
                    ArrayAdapter<String> adapters = new ArrayAdapter<>(Doctor_Details.this, android.R.layout.simple_dropdown_item_1line, Categorys2);
                    number_access_spinner.setAdapter(adapters);
                }else {
                    String[] Categorys2 = {"CUSTOMERSONLY","OPEN"};
                    ArrayAdapter<String> adapters = new ArrayAdapter<>(Doctor_Details.this, android.R.layout.simple_dropdown_item_1line, Categorys2);
                    number_access_spinner.setAdapter(adapters);
                }
                // The server stores payment as "1" for online, but the spinner shows and later
                // sends the labels ONLINEPAYMENT or OFFLINE; any value other than "1" is treated
                // as offline.
                if(Objects.equals(File.getString("pay_status", ""), "1")){
                    String[] Categorys3 = {"ONLINEPAYMENT","OFFLINE"};
                    ArrayAdapter<String> adapterss = new ArrayAdapter<>(Doctor_Details.this, android.R.layout.simple_dropdown_item_1line, Categorys3);
                    app_booking_spinner.setAdapter(adapterss);
                }else {
                    String[] Categorys3 = {"OFFLINE","ONLINEPAYMENT"};
                    ArrayAdapter<String> adapterss = new ArrayAdapter<>(Doctor_Details.this, android.R.layout.simple_dropdown_item_1line, Categorys3);
                    app_booking_spinner.setAdapter(adapterss);
                }

            }
        });
        // Returns from the detail panel to the list without reloading it.
        backbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _v) {
                doctor_details.setVisibility(View.VISIBLE);
                doctor_details2.setVisibility(View.GONE);
            }
        });
        // Leaves the edit form for the detail panel; whatever was typed is neither sent nor saved.
        backbtn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _v) {
                doctor_details2.setVisibility(View.VISIBLE);
                three.setVisibility(View.GONE);
            }
        });
        purchase_credits.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(Doctor_Details.this, Shop_Buy_Numbers_list.class);
                startActivity(Changeactivity);

            }
        });
        adddoctor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(Doctor_Details.this, Add_New_Doctor.class);
                startActivity(Changeactivity);

            }
        });
        // The position indexes the arrays in the order of the JSON array from the last load, which
        // is also the order the adapter was given.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l){
                // Each put uses its own editor; apply writes to disk later, but the in-memory
                // values are readable at once, so the pay_status check below already sees this
                // row's value.
                File.edit().putString("doc_name", doc_name[postion]).apply();
                File.edit().putString("doc_desc", descriptions[postion]).apply();
                File.edit().putString("doc_code", doc_codes[postion]).apply();
                File.edit().putString("session1", sessions1[postion]).apply();
                File.edit().putString("session2", sessions2[postion]).apply();
                // The "number" key stores the doctor's mobile, not the missed-call number; the
                // edit form later fills its number field from this key and sends it as "mobile".
                File.edit().putString("number", doc_mobile[postion]).apply();
                File.edit().putString("email", doctor_emails[postion]).apply();
                File.edit().putString("enable", enable[postion]).apply();
                File.edit().putString("openstatus", openstatus[postion]).apply();
                File.edit().putString("pay_status", pay_status[postion]).apply();
                File.edit().putString("pay_amount", pay_amount[postion]).apply();

                // Concatenating with an empty string turns each array entry into the text shown.
                doctor_names.setText(""+doc_name[postion]);
                doctor_description.setText(""+descriptions[postion]);
                docotor_code.setText(""+doc_codes[postion]);
                misscallnums.setText(""+mis_call_num[postion]);
                session1s.setText(""+sessions1[postion]);
                session2s.setText(""+sessions2[postion]);
                token_price.setText(""+pay_amount[postion]);
                // The email edit field is filled here, because the edit button leaves it as set by
                // the last row tap.
                doctor_email.setText(""+doctor_emails[postion]);
                doctor_mobilenumber.setText(""+doc_mobile[postion]);
                doctor_emailid.setText(""+doctor_emails[postion]);
                // Reads pay_status back from preferences, which at this point hold this row's
                // value; "1" shows ONLINEPAYMENT and anything else OFFLINE.
                if(Objects.equals(File.getString("pay_status", ""), "1")){
                    app_booking.setText("ONLINEPAYMENT");
                }else {
                    app_booking.setText("OFFLINE");
                }

                number_access.setText(""+openstatus[postion]);
                number_status.setText(""+enable[postion]);



                // Hides the list and shows the detail panel.
                doctor_details.setVisibility(View.GONE);
                doctor_details2.setVisibility(View.VISIBLE);



            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button triggers the back action and then finishes this activity; other
        // items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Loads the doctor list for the session phone number, fills the parallel arrays in the
     * background and sets the adapter on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class ShowDoctorscode extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Doctor_Details.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            // Clears the name list and the adapter before each load, so a reload after an update
            // or delete does not add rows twice and the list stays empty while waiting.
            tokentable.clear();
            listview.setAdapter(null);
        }
        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("action_perform", "show_doctors_numbers"));
            // The session phone number stored in preferences identifies the shop; it is sent as an
            // empty string if it was never stored.
            nameValuePairs.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL, "POST", nameValuePairs);
            try {
                if (jsonObject != null) {
                    // The list is parsed whenever a value key is present, whatever its number;
                    // onPostExecute still shows rows only when value is 1.
                    if(!jsonObject.isNull("value")){
                        value = jsonObject.getInt("value");

                        JSONArray jsonArray = jsonObject.getJSONArray("doc_lists");
                        imageId = new Integer[jsonArray.length()];
                        doc_name = new String[jsonArray.length()];
                        doc_codes = new String[jsonArray.length()];
                        descriptions = new String[jsonArray.length()];
                        sessions1 = new String[jsonArray.length()];
                        sessions2 = new String[jsonArray.length()];
                        mis_call_num = new String[jsonArray.length()];
                        enable = new String[jsonArray.length()];
                        openstatus = new String[jsonArray.length()];
                        pay_status = new String[jsonArray.length()];
                        pay_amount = new String[jsonArray.length()];
                        doc_mobile = new String[jsonArray.length()];
                        doctor_emails = new String[jsonArray.length()];

                        // getString throws if a row lacks any key, which ends the loop at that
                        // row; the catch below logs the message and later entries stay null.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objcet = jsonArray.getJSONObject(i);
                            doc_name[i]=objcet.getString("doc_name");
                            doc_mobile[i]=objcet.getString("doc_mobile");
                            doctor_emails[i]=objcet.getString("doctor_email");
                            descriptions[i]=objcet.getString("description");
                            doc_codes[i]=objcet.getString("code");
                            sessions1[i]=objcet.getString("session1");
                            sessions2[i]=objcet.getString("session2");
                            mis_call_num[i]=objcet.getString("mis_call_num");
                            enable[i]=objcet.getString("enable");
                            openstatus[i]=objcet.getString("openstatus");
                            pay_status[i]=objcet.getString("pay_status");
                            pay_amount[i]=objcet.getString("pay_amount");

                            // Kept only to count rows for the list height set in onPostExecute.
                            tokentable.add(doc_name[i]);
                        }

                    }else {
                        // A response without a value key counts as a failure and ends in the
                        // connection toast.
                        value = 0;
                    }
                }else {
                    // A null response, for example when the request fails, is handled the same
                    // way.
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
            progressDialog.dismiss();

            if (value == 1) {

                // grow the list so every row is shown
                int lheight = tokentable.size()*220;

                // The height is in raw pixels at 220 per row and is not scaled by screen density;
                // for example, 4 doctors give 880 and 0 doctors give 0.
                ViewGroup.LayoutParams listViewParams = listview.getLayoutParams();
                listViewParams.height = lheight;
                listview.requestLayout();

                // The adapter gets the same arrays the row tap reads, so a position in the list
                // matches an index in every array.
                New_Doctor_adapter4 adapterss= new New_Doctor_adapter4(Doctor_Details.this,doc_codes,doc_name,descriptions,imageId,mis_call_num);
                listview.setAdapter(adapterss);
            }else {
                // Any value other than 1, including 0 from a failed request, shows this message.
                StyleableToast.makeText(getApplicationContext(), "Connect To Internet...!", Toast.LENGTH_LONG, R.style.Dangertoast).show();
            }
        }
    }

    /**
     * Sends the edit form's values for the doctor whose code was saved by the last row tap, then
     * reloads the list on success.
     */
    @SuppressLint("StaticFieldLeak")
    private class updatedoctor extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset first so that a success from an earlier call cannot be read as the result of
            // this one.
            value = 0;
            progressDialog = new ProgressDialog(Doctor_Details.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("action_perform", "update_doctor_details"));
            nameValuePairs.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            // The doctor is named by the code stored at the last row tap, not by anything typed in
            // the form.
            nameValuePairs.add(new BasicNameValuePair("doc_code", File.getString("doc_code","")));
            nameValuePairs.add(new BasicNameValuePair("doctor_names", doctorname.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("doctor_desc", category.getText().toString()));
            // This field was prefilled from the stored "number" key, which holds the doctor's
            // mobile, so it goes out as "mobile".
            nameValuePairs.add(new BasicNameValuePair("mobile", miss_cal_numedit.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("session1", time1.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("session2", time2.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("token_price", token_price_edit.getText().toString()));
            // The spinners send their text labels, such as ONLINEPAYMENT or OFFLINE, not the "1"
            // code the server sent for pay_status.
            nameValuePairs.add(new BasicNameValuePair("app_booking", app_booking_spinner.getSelectedItem().toString()));
            nameValuePairs.add(new BasicNameValuePair("number_access", number_access_spinner.getSelectedItem().toString()));
            nameValuePairs.add(new BasicNameValuePair("number_status", number_status_spinner.getSelectedItem().toString()));
            nameValuePairs.add(new BasicNameValuePair("doctor_email", doctor_email.getText().toString()));
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL, "POST", nameValuePairs);
            try {
                if(jsonObject !=null) {
                    // value is left at the 0 set in onPreExecute when the response is null, has no
                    // value key, or cannot be parsed.
                    if (!jsonObject.isNull("value")) {
                        value = jsonObject.getInt("value");
                    }
                }
            }
            catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // On success the list is fetched again so it shows the edited fields, and the edit
            // form is swapped for the list panel.
            if (value == 1){
                new ShowDoctorscode().execute();
                doctor_details.setVisibility(View.VISIBLE);
                three.setVisibility(View.GONE);
                StyleableToast.makeText(getApplicationContext(), "Updated...!", Toast.LENGTH_LONG, R.style.MyToast).show();
            } else if (value == 2){
                StyleableToast.makeText(getApplicationContext(), "Not Updated...!", Toast.LENGTH_LONG, R.style.MyToast).show();
            }else {
                StyleableToast.makeText(getApplicationContext(), "Connect To Internet..!", Toast.LENGTH_LONG, R.style.Dangertoast).show();
            }

        }
    }
    /**
     * Asks the server to remove the doctor whose code was saved by the last row tap, then reloads
     * the list on success.
     */
    @SuppressLint("StaticFieldLeak")
    private class deletedoctor extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset first so that a success from an earlier update or delete cannot be read as
            // this result.
            value = 0;
            progressDialog = new ProgressDialog(Doctor_Details.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("action_perform", "delete_doctor_details"));
            nameValuePairs.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            // Only the session number and the stored doctor code are sent; the server decides what
            // to delete from these two.
            nameValuePairs.add(new BasicNameValuePair("doc_code", File.getString("doc_code","")));
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL, "POST", nameValuePairs);
            try {
                if(jsonObject !=null) {
                    if (!jsonObject.isNull("value")) {
                        value = jsonObject.getInt("value");
                    }
                }
            }
            catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Same result codes as the update task: 1 reloads the list and returns to it, 2 is a
            // refusal, and anything else is reported as a connection problem, here with plain
            // toasts.
            if (value == 1){
                new ShowDoctorscode().execute();
                doctor_details.setVisibility(View.VISIBLE);
                three.setVisibility(View.GONE);
                Toast.makeText(Doctor_Details.this,"Doctor Deleted...",Toast.LENGTH_LONG).show();
            } else if (value == 2){
                Toast.makeText(Doctor_Details.this,"Not Deleted...",Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(Doctor_Details.this,"Connect To Internet...",Toast.LENGTH_LONG).show();
            }
        }
    }

}
