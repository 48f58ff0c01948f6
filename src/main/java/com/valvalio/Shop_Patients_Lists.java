/*
 * Shows a shop's customer list and lets the user delete or add customers, each through a
 * background POST to the same handler endpoint. onCreate binds the views, starts getcustomerslist,
 * and then attaches the listeners in initialize. Tapping a row opens a popup whose delete item
 * stores that row's combined id in the "shopuser" preferences and starts deletepatient, which
 * reads the id back and reloads the list when it finishes. The add button starts addcustomertask,
 * which reloads the list only on success. All three tasks share the value field as their result
 * code, written in doInBackground and read in onPostExecute.
 */
package com.valvalio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Shop_Patients_Lists extends AppCompatActivity {

    Button patients_lists;
    Integer[] imageId;
    Integer[] counts;
    String[] serials;
    String[] cus_id;
    String[] customersname;
    String[] customersnumber;
    /**
     * Holds one display string per customer; only its size is read, to set the list height.
     */
    ArrayList<String> customerslists;
    /**
     * Result code shared by all three tasks: set on the background thread and read in
     * onPostExecute, where 1 means success.
     */
    int value;
    ListView customers;
    int customercount;
    ProgressDialog progressDialog;
    /**
     * Preferences named "shopuser": they supply the session phone number under "sphonenumber" and
     * carry the id of the patient to delete under "delete_patient".
     */
    SharedPreferences File;
    String shopnumber,userid;
    TextView shoptitle,alert_after_view,billsmsview,callingsecsview,completingtokenvew;
    CardView odd_even_btn,voice_call_btn,alert_after_btn,smsettingbtn,completetokennumsbtn,timepertoken,autocompletebtn;
    String sms_alert_status,voice_alert_status,serveravailcredits,server_bill_sms,completingtoken_view,autocompletestatus,voice_secs;
    JSONParser jsonParser;
    TextView odd_even_view,autocomplete;
    EditText addname,addmobilenum,tokenmobilenumber;
    Button addcustomerbtn;
    private Intent Changeactivity = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_patients_lists);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        File = getSharedPreferences("shopuser",MODE_PRIVATE);
        jsonParser = new JSONParser();
        customerslists = new ArrayList<>();
        tokenmobilenumber = (EditText)findViewById(R.id.tokenmobilenumber);
        addname = (EditText)findViewById(R.id.addname);
        addmobilenum = (EditText)findViewById(R.id.addmobilenum);
        customers = (ListView)findViewById(R.id.customerslist);
        addcustomerbtn = (Button)findViewById(R.id.addcustomerbtn);
        // customers must be bound before this call because execute runs onPreExecute at once on
        // this thread, and onPreExecute clears that ListView's adapter.
        new getcustomerslist().execute();
        initialize();
    }


    private class getcustomerslist extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Emptying the list and detaching the adapter first means a reload never stacks rows,
            // and the old rows disappear while the request runs.
            customerslists.clear();
            customers.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... params) {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("action_performs", "allpatients"));
            nameValuePairs.add(new BasicNameValuePair("action_perform", "customerslist"));
            // An empty phone number is sent when no session number is stored.
            nameValuePairs.add(new BasicNameValuePair("phonenumber",File.getString("sphonenumber","")));
            JSONObject json = jsonParser.makeHttpRequest(
                    "https://tokenapp.example/handle.php", "POST", nameValuePairs);
                try {
                        // A null response or a missing "value" leaves value at 0, so onPostExecute
                        // shows the no-results toast.
                        if (json!= null && !json.isNull("value")){
                            value = json.getInt("value");
                            customercount = json.getInt("customercount");
                            JSONArray customerlist = json.getJSONArray("customerslist");
                            customersname = new String[customerlist.length()];
                            customersnumber = new String[customerlist.length()];
                            // All six arrays take the length of the server's array, so index i
                            // means the same customer in each; serials are set to empty strings
                            // and no imageId entry is assigned before both go to the adapter.
                            imageId = new Integer[customerlist.length()];
                            counts = new Integer[customerlist.length()];
                            cus_id = new String[customerlist.length()];
                            serials = new String[customerlist.length()];
                            for (int i=0;i<customerlist.length(); i++)
                            {
                                JSONObject e = customerlist.getJSONObject(i);
                                counts[i]=i;
                                serials[i]="";
                                // The id joins the number and the server id with a hyphen, e.g.
                                // Number "555" and cus_id "7" give "555-7"; this string is what
                                // gets sent back when deleting.
                                cus_id[i] = e.getString("Number")+"-"+e.getString("cus_id");
                                customersname[i] = e.getString("Name");
                                customersnumber[i] = e.getString("Number");
                                // For example, the first customer, named Ann with number 555,
                                // becomes "0 Ann 555".
                                customerslists.add(""+counts[i]+" "+customersname[i]+" "+customersnumber[i]);
                            }
                        }else {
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
            if (value == 1)
            {
                // size the list so that every row is shown
                int lheight = customerslists.size() * 250;
                // The height is 250 pixels per row, e.g. four customers give 1000; requestLayout
                // makes the ListView adopt the new height.
                ViewGroup.LayoutParams listViewParams = customers.getLayoutParams();
                listViewParams.height = lheight;
                customers.requestLayout();
                // The adapter receives the arrays directly, so a row position indexes cus_id in
                // the click handler in initialize.
                List_Patient adapterss = new List_Patient(Shop_Patients_Lists.this,serials, customersname, cus_id, imageId);
                customers.setAdapter(adapterss);
            }else
            {
                Toast.makeText(Shop_Patients_Lists.this,"No Results found...",Toast.LENGTH_LONG).show();
            }
        }
    }

    private void initialize()
    {
        customers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int postion, long id) {
                // The popup is anchored to the whole ListView rather than the tapped row; postion
                // is final so the menu callback can read it.
                PopupMenu popup = new PopupMenu(Shop_Patients_Lists.this,customers);
                popup.getMenuInflater().inflate(R.menu.patient_list, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.delete)
                        {
                            // apply() updates the in-memory preferences immediately, so the task
                            // started on the next line reads this id even before the write reaches
                            // disk.
                            File.edit().putString("delete_patient",cus_id[postion]).apply();
                            new deletepatient().execute();
                        }
                        // Returning true marks every item as handled, including items other than
                        // delete, which do nothing here.
                        return true;
                    }
                });
                popup.show();
            }
        });

        addcustomerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new addcustomertask().execute();
            }
        });
    }


    private class deletepatient extends AsyncTask<String,String,String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list is emptied before the request, and onPostExecute reloads it whether or not
            // the delete succeeded, so the screen always ends up refreshed from the server.
            customerslists.clear();
            customers.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... params) {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("action_perform", "delete_patient"));
            nameValuePairs.add(new BasicNameValuePair("phonenumber",File.getString("sphonenumber","")));
            // Reads the combined number-id string stored by the popup handler; an empty string is
            // sent if nothing was stored.
            nameValuePairs.add(new BasicNameValuePair("cus_id",File.getString("delete_patient","")));
            JSONObject json = jsonParser.makeHttpRequest(
                    "https://tokenapp.example/handle.php", "POST", nameValuePairs);
            try {
                if (json!= null && !json.isNull("value")){
                    value = json.getInt("value");
                }else {
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR",e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (value == 1)
            {
                Toast.makeText(Shop_Patients_Lists.this,"Patient Deleted",Toast.LENGTH_LONG).show();
                new getcustomerslist().execute();
            }else {
                Toast.makeText(Shop_Patients_Lists.this,"Not Deleted...",Toast.LENGTH_LONG).show();
                new getcustomerslist().execute();
            }
        }
    }


    private class addcustomertask extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Reset first because value is shared: without this, a previous task's 1 could survive
            // a failed request and show a false success.
            value = 0;
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("action_perform", "addcustomer"));
            // This request sends the session number as "session_num", while the other two requests
            // send it as "phonenumber".
            nameValuePairs.add(new BasicNameValuePair("session_num",File.getString("sphonenumber","")));
            // Name and number are sent exactly as typed, with no local check for empty input.
            nameValuePairs.add(new BasicNameValuePair("customer_name",addname.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("customer_num",addmobilenum.getText().toString()));
            JSONObject json = jsonParser.makeHttpRequest(
                    "https://tokenapp.example/handle.php", "POST", nameValuePairs);
            if (json != null)
            {
                try {
                    if (!json.isNull("value"))
                    {
                        value = json.getInt("value");
                    }
                } catch (Exception e) {
                    Log.d("ERROR",e.getMessage());
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // 1 means added and triggers a reload, 2 means the customer already exists, and
            // anything else, including no response, counts as not added; the list is reloaded only
            // on 1.
            if (value == 1)
            {
                Toast.makeText(Shop_Patients_Lists.this,"Customer Added Successfully...",Toast.LENGTH_LONG).show();
                new getcustomerslist().execute();

            }else if (value == 2)
            {
                Toast.makeText(Shop_Patients_Lists.this,"Already Exists...",Toast.LENGTH_LONG).show();

            }else{
                Toast.makeText(Shop_Patients_Lists.this,"Not Added...",Toast.LENGTH_LONG).show();
            }
        }
    }



}
