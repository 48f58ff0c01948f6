/*
 * Shows the shop's doctors in a list and lets the shop assign its phone number to, or remove it
 * from, the selected doctor through a POST backend. onCreate fills the header from the "shopuser"
 * preferences and starts ShowDoctorscode, which loads the doctor list into parallel arrays and
 * binds them to the list. Tapping a row opens a popup whose choice stores that row's doctor code
 * in preferences and then runs addnumber or removenumber. On success either task runs
 * ShowDoctorscode again to refresh the list. All three tasks share the value field as their result
 * flag, setting it in doInBackground and reading it in onPostExecute.
 */
package com.valvalio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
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

public class Shop_Buy_Numbers_Doctors extends AppCompatActivity {

    TextView shopname;
    /**
     * Preferences named "shopuser", read for shop_name, number and sphonenumber. doc_code is
     * written here by the popup and read back by the add and remove tasks.
     */
    SharedPreferences File;
    JSONParser jsonParser;
    String token_date;
    /**
     * Holds the doctor names from the latest fetch; here only its size is used, to set the list
     * height.
     */
    ArrayList<String> tokentable;
    ArrayList<String> tokentables;
    ListView listview;
    Button manage_tokens;
    String[] times;
    String[] doc_timing;
    String[] doc_timings;
    String[] doc_timing2;
    String[] dates;
    String[] descriptions;
    String[] description;
    String[] ids;
    String[] tokennumber;
    String[] code;
    String[] codes;
    /**
     * Result code left by whichever task last ran doInBackground. A 1 means success; 0 is set on a
     * null response, a missing "value" key or any exception.
     */
    int value;
    String[] mobiles;
    String[] doc_name;
    /**
     * Allocated to the same length as the other fetched arrays, but the fetch loop sets none of
     * its entries, so each stays null.
     */
    Integer[] imageId;
    /**
     * Indexed by list position, parallel with doc_name, descriptions and sessions1, so row i of
     * the list maps to entry i of each array.
     */
    String[] doc_codes;
    String[] web;
    DatePicker picker;
    String[] sessions1;
    String[] sessions2;
    TextView date;
    TimePicker timepicker;
    View dashboard, profile, settings, credits, credits_reports, doctor_details;
    private Intent changeview = new Intent();
    /**
     * Reused by every bottom-bar button; setClass replaces the target just before each
     * startActivity.
     */
    private Intent Changeactivity  = new Intent();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_buy_numbsers_doctors);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // Preferences must be loaded before the header views are filled, because both TextViews
        // read their text from them.
        File = getSharedPreferences("shopuser", MODE_PRIVATE);
        shopname = (TextView) findViewById(R.id.shopname);
        jsonParser = new JSONParser();
        tokentable  = new ArrayList<>();
        shopname.setText(File.getString("shop_name",""));
        date    = (TextView) findViewById(R.id.date);
        // Shows the stored "number", the same value the add and remove tasks send as the "number"
        // parameter.
        date.setText(File.getString("number", ""));
        listview    = (ListView) findViewById(R.id.listview);
        // listview must already be assigned (line above), since initialize attaches its click
        // listener to it.
        initialize();
        bottom();
        // The fetch is started last; the list stays empty until its onPostExecute binds an
        // adapter.
        new ShowDoctorscode().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Both onBackPressed and finish are called for the toolbar home button, and true
                // stops further handling of the item.
                onBackPressed();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Wires the four bottom-bar views. Dashboard only finishes this screen, returning to the one
     * below it, while the other three launch screens on top without finishing this one.
     */
    public void  bottom(){
        dashboard   = findViewById(R.id.dashboard);
        profile     = findViewById(R.id.profile);
        settings     = findViewById(R.id.settings);
        credits     = findViewById(R.id.credits);
        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                finish();
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Buy_Numbers_Doctors.this, Waiting_Tokens.class);
                startActivity(Changeactivity);
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Buy_Numbers_Doctors.this, Shop_Alert_Settings2.class);
                startActivity(Changeactivity);
            }
        });
        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Buy_Numbers_Doctors.this, Shop_Credits.class);
                startActivity(Changeactivity);
            }
        });

    }
    public void initialize(){
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int postion, long l) {
                PopupMenu popup = new PopupMenu(Shop_Buy_Numbers_Doctors.this,listview);
                popup.getMenuInflater().inflate(R.menu.assignmenu,popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if(id == R.id.start){
                            // a stored number longer than 9 characters means one is already assigned
                            if(sessions1[postion].length() > 9){
                                Toast.makeText(Shop_Buy_Numbers_Doctors.this, "Number Already Assigned...", Toast.LENGTH_LONG).show();
                            }
                            else {
                                // The code is saved before the task starts because doInBackground
                                // reads doc_code from preferences instead of taking a parameter.
                                // For example, choosing Start on row 2 stores doc_codes[2], and
                                // addnumber then posts it.
                                File.edit().putString("doc_code", doc_codes[postion]).apply();
                                new addnumber().execute();
                            }
                        }
                        else if(id == R.id.remove){
                            // Remove performs no length check, so the request is sent whatever
                            // sessions1 holds for that row.
                            File.edit().putString("doc_code", doc_codes[postion]).apply();
                            new removenumber().execute();
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
    }
    private class removenumber extends AsyncTask<String,String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Sends action remove_phonenumber with session_num taken from sphonenumber, plus the
            // stored doc_code and number.
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "remove_phonenumber"));
            params.add(new BasicNameValuePair("session_num",File.getString("sphonenumber","")));
            params.add(new BasicNameValuePair("doc_code",File.getString("doc_code","")));
            params.add(new BasicNameValuePair("number",File.getString("number","")));
            JSONObject json = jsonParser.makeHttpRequest("https://backend.example/handle.php", "POST", params);
            try {
                // makeHttpRequest may give null when the request fails, and isNull is also true
                // when the key is absent, so both cases leave value at 0.
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                } else {
                    value = 0;
                }
            } catch (Exception ex) {
                value = 0;
                Log.d("ERROR", ex.getMessage());
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The list is refreshed only on a 1; any other code, including one the server itself
            // returns, shows the internet message.
            if(value == 1){
                new ShowDoctorscode().execute();
                Toast.makeText(Shop_Buy_Numbers_Doctors.this, "Number Removed...", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(Shop_Buy_Numbers_Doctors.this, "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }
    private class addnumber extends AsyncTask<String,String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<>();
            // Same four parameters as the remove request; only action_perform differs.
            params.add(new BasicNameValuePair("action_perform", "add_number_doctor"));
            params.add(new BasicNameValuePair("session_num",File.getString("sphonenumber","")));
            params.add(new BasicNameValuePair("doc_code",File.getString("doc_code","")));
            params.add(new BasicNameValuePair("number",File.getString("number","")));
            JSONObject json = jsonParser.makeHttpRequest("https://backend.example/handle.php", "POST", params);
            try {
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                } else {
                    value = 0;
                }
            } catch (Exception ex) {
                value = 0;
                Log.d("ERROR", ex.getMessage());
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The success path re-fetches the list so that the updated mis_call_num for the doctor
            // appears in its row.
            if(value == 1){
                new ShowDoctorscode().execute();
                Toast.makeText(Shop_Buy_Numbers_Doctors.this, "Number Assigned to this Doctor...", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(Shop_Buy_Numbers_Doctors.this, "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }
    private class ShowDoctorscode extends AsyncTask<String,String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The names are cleared so a refetch does not add to the old count and inflate the
            // height, and the adapter is removed so the list is blank while loading.
            tokentable.clear();
            listview.setAdapter(null);
        }
        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "show_doctors_numbers"));
            params.add(new BasicNameValuePair("session_num",File.getString("sphonenumber","")));
            JSONObject json = jsonParser.makeHttpRequest("https://backend.example/handle.php", "POST", params);
            try {
                if (json != null && !json.isNull("value")) {
                    // value is set before the array is parsed, so if doc_lists is missing or an
                    // entry lacks a field, the catch resets it to 0 and no list is bound.
                    value = json.getInt("value");
                    JSONArray board = json.getJSONArray("doc_lists");
                    // Every array is reallocated on each fetch and sized to the server array, so
                    // the indices stay aligned with the new rows.
                    imageId     = new Integer[board.length()];
                    doc_name = new String[board.length()];
                    doc_codes    = new String[board.length()];
                    descriptions   = new String[board.length()];
                    sessions1     = new String[board.length()];
                    for (int i = 0; i < board.length(); i++) {
                        JSONObject doctor = board.getJSONObject(i);
                        doc_name[i] = doctor.getString("doc_name");
                        descriptions[i] = doctor.getString("description");
                        doc_codes[i] = doctor.getString("code");
                        // mis_call_num fills sessions1, the value the Start option checks for
                        // length before allowing an assignment.
                        sessions1[i] = doctor.getString("mis_call_num");
                        tokentable.add(doc_name[i]);
                    }
                } else {
                    value = 0;
                }
            } catch (Exception ex) {
                value = 0;
                Log.d("ERROR", ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(value == 1){
                // Each row gets a fixed 220 pixels, because LayoutParams height is in pixels; for
                // example, 3 doctors give a list height of 660.
                int lheight = tokentable.size() * 220;
                ViewGroup.LayoutParams listViewParams = listview.getLayoutParams();
                listViewParams.height = lheight;
                listview.requestLayout();
                // The adapter receives the parallel arrays, and row i displays entry i of each.
                New_Doctor_adapter4 adapterss = new New_Doctor_adapter4(Shop_Buy_Numbers_Doctors.this,doc_codes,doc_name,descriptions,imageId,sessions1);
                listview.setAdapter(adapterss);
            }
            else {
                Toast.makeText(Shop_Buy_Numbers_Doctors.this, "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }
}
