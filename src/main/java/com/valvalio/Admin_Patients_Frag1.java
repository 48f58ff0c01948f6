/*
 * Runs an admin screen for patient records. On creation it inflates the layout, shows the shop
 * name from the "shopuser" preferences, applies a bundled font to the widgets and immediately asks
 * the server for patient counts. Button handlers then start one of several AsyncTask inner
 * classes. Each posts form parameters through JSONParser to the same endpoint in doInBackground,
 * then updates views or shows toasts in onPostExecute. The tasks share the value field (1 means
 * success) and the single progressDialog field, which each dialog-showing task replaces in
 * onPreExecute and dismisses in onPostExecute.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose view is built in onCreateView. It keeps request results in instance fields so
 * each task's background step can fill them and its UI step can read them.
 */
public class Admin_Patients_Frag1 extends Fragment {

    private Intent changeview = new Intent();
    private Intent Changeactivity = new Intent();
    EditText date,date1,announce_text;
    Button send_announce,searchbtn;
    String[] dates;
    EditText patient_mobile;
    EditText patient_code;
    String token_date;
    EditText addname,addmobilenum;
    TimePicker timepicker;
    Button addcustomerbtn;
    /**
     * Preferences file "shopuser", read for "shop_name", for "sphonenumber" (sent as the session
     * or phone number on every request) and for "delete_patient".
     */
    SharedPreferences File;
    DatePicker picker;
    String[] serials;
    View dashboard, profile, settings,credits;
    /**
     * Status written by whichever task ran last. Each onPostExecute treats 1 as success; a null
     * response or a response without "value" sets it to 0.
     */
    int value;
    JSONParser jsonParser;
    Button manage_tokens,patients_lists;
    String tokens_completed,tokens_cancelled,miscall_tokens,app_tokens,total_customers,male,female,active;
    String[] code;
    TextView shopname,shoptitle,comp,cancel,app,miscall;
    String[] times,doc_timing,comp_timing;
    String[] codes,mobiles,description,doc_code,token_code,token_mobnum,token_num,tokennumber,cus_id;
    String[] ids;
    Integer[] imageId,counts;
    ArrayList<String> tokentable,customerslists;
    String[] customersname,customersnumber;
    int customercount;
    ListView listview,customers;
    EditText tokenmobilenumber;
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * One dialog slot shared by all tasks that show progress. Starting a new task overwrites the
     * reference, so onPostExecute dismisses whatever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;
    String[] web;

    public Admin_Patients_Frag1() {
        // Required empty public constructor
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.admin_patients_frag1,
                container, false);
        // Opened before any view lookup because the shop name below and every request parameter
        // depend on it.
        File = getActivity().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        shopname = (TextView) v
                .findViewById(R.id.shopname);
        jsonParser=new JSONParser();
        tokentable = new ArrayList<>();
        customerslists = new ArrayList<String>();
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

        // Vertical, non-reversed list for search results; the adapter is attached only after a
        // successful search.
        mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Falls back to an empty label when no shop name has been stored.
        shopname.setText(File.getString("shop_name",""));
        date = (EditText) v.findViewById(R.id.date);
        date1 = (EditText) v.findViewById(R.id.date1);
        announce_text = (EditText) v.findViewById(R.id.announce_text);
        send_announce = (Button) v.findViewById(R.id.send_announce);
        searchbtn = (Button) v.findViewById(R.id.searchbtn);

        miscall = (TextView) v.findViewById(R.id.miscall);
        comp = (TextView) v.findViewById(R.id.comp);
        cancel = (TextView) v.findViewById(R.id.cancelled);
        app = (TextView) v.findViewById(R.id.app);
        dashboard = v
                .findViewById(R.id.dashboard);
        profile = v
                .findViewById(R.id.profile);
        settings = v
                .findViewById(R.id.settings);
        credits = v
                .findViewById(R.id.credits);
        TextView one = (TextView) v
                .findViewById(R.id.one);
        TextView two = (TextView) v
                .findViewById(R.id.two);
        TextView three = (TextView) v
                .findViewById(R.id.three);
        TextView four = (TextView) v
                .findViewById(R.id.four);
        TextView twelve = (TextView) v
                .findViewById(R.id.twelve);
        Typeface facess= Typeface.createFromAsset(getActivity().getAssets(), "font/Cronos-Pro-Semibold.ttf");
        date.setTypeface(facess);
        date.setTypeface(facess);
        date.setTypeface(facess);
        date1.setTypeface(facess);
        one.setTypeface(facess);
        two.setTypeface(facess);
        three.setTypeface(facess);
        four.setTypeface(facess);
        announce_text.setTypeface(facess);
        send_announce.setTypeface(facess);
        comp.setTypeface(facess);
        cancel.setTypeface(facess);
        app.setTypeface(facess);
        miscall.setTypeface(facess);
        twelve.setTypeface(facess);
        shopname.setTypeface(facess);
        searchbtn.setTypeface(facess);
        // Started only after every view and jsonParser have been assigned, because its
        // onPostExecute writes into comp, cancel, app and miscall.
        new shopatientscount().execute();
        initialize();
        return v;
    }

    /**
     * Wires the two buttons; it runs once from onCreateView after the views are bound.
     */
    public void initialize() {

        send_announce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for confirmation before broadcasting; "No" has a null listener, so the
                // dialog just closes without sending.
                new AlertDialog.Builder(getActivity())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Exit")
                        .setMessage("Are you sure..?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener()

                        {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                // The announcement text is read when the background step runs, so
                                // it is whatever announce_text holds at that time.
                                new send_announce().execute();

                            }

                        })
                        .setNegativeButton("No", null)
                        .show();


            }
        });
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Search by patient code first, otherwise by mobile number
                if(date.getText().length() > 1)
                {
                    new getpatientcode().execute();
                }
                else if(date1.getText().length() > 1)
                {
                    new getpatientlistmobile().execute();
                }
                else
                {
                    Toast.makeText(getActivity(), "Enter Any Fields.", Toast.LENGTH_LONG).show();
                }

            }
        });

    }


    /**
     * Searches patients by mobile number and fills the RecyclerView. Unlike the code search, it
     * reports both outcomes with toasts.
     */
    @SuppressLint("StaticFieldLeak")
    private class getpatientlistmobile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            // The user cannot dismiss this dialog, so the screen stays blocked until onPostExecute
            // runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_performs","mobile"));
            params.add(new BasicNameValuePair("action_perform","customerslist"));
            // "action_performs" selects the mobile variant of the "customerslist" action, and
            // customer_number carries the typed mobile digits.
            params.add(new BasicNameValuePair("session_num",File.getString("sphonenumber","")));
            params.add(new BasicNameValuePair("customer_number",date1.getText().toString()));

            JSONObject json = jsonParser.makeHttpRequest("https://clinic-api.example/handle.php", "POST", params);
            try{
                // The arrays are rebuilt only when the response has a non-null "value", and they
                // are sized to the returned list. An empty "customerslist" yields zero-length
                // arrays.
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                    customercount = json.getInt("customercount");

                    JSONArray jsonarray = json.getJSONArray("customerslist");
                    customersname = new String[jsonarray.length()];
                    customersnumber = new String[jsonarray.length()];
                    counts = new Integer[jsonarray.length()];
                    cus_id = new String[jsonarray.length()];
                    serials = new String[jsonarray.length()];
                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject objcet = jsonarray.getJSONObject(i);
                        counts[i] = i;
                        serials[i] = "";
                        // Combines number and id into one label. For example, Number "98765" and
                        // cus_id "12" give "98765 - 12".
                        cus_id[i] = objcet.getString("Number")+" - "+objcet.getString("cus_id");
                        customersname[i] = objcet.getString("Name");
                        customersnumber[i] = objcet.getString("Number");
                    }
                }
                else{
                    value = 0;
                }
            }
            catch (Exception e){
                Log.d("ERROR",e.getMessage());
            }
            return null;
        }
        protected void onPostExecute(String id) {
            super.onPostExecute(id);
            progressDialog.dismiss();
            // A value of 1 is taken as found even if the list is empty. Clearing the adapter first
            // makes the RecyclerView drop the previous result set before the new one is attached.
            if(value == 1) {
                mRecyclerView.setAdapter(null);
                // The combined number-id labels are passed in all three label positions.
                mAdapter = new HLVAdapter3(getActivity(),customersname,cus_id,cus_id,cus_id);
                mRecyclerView.setAdapter(mAdapter);
                StyleableToast.makeText(getActivity(), "Results Found.", Toast.LENGTH_LONG,R.style.MyToast).show();
            }
            else
            {
                // On failure both a plain toast and a styled danger toast are shown.
                Toast.makeText(getActivity(), "No Results found...", Toast.LENGTH_LONG).show();
                StyleableToast.makeText(getActivity(), "No Results found....!", Toast.LENGTH_LONG,R.style.Dangertoast).show();
            }
        }
    }

    /**
     * Deletes one patient on the server. Before the request it clears customerslists and detaches
     * the customers ListView's adapter.
     */
    private class deletepatient extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customerslists.clear();
            customers.setAdapter(null);
        }

        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "delete_patient"));
            params.add(new BasicNameValuePair("phonenumber", File.getString("sphonenumber","")));
            // The id to delete is taken from the "delete_patient" preference, not from a
            // parameter, so whoever starts this task must store that id first.
            params.add(new BasicNameValuePair("cus_id", File.getString("delete_patient","")));


            JSONObject json = jsonParser.makeHttpRequest("https://clinic-api.example/handle.php", "POST", params);
            try{
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                }
                else{
                    value = 0;
                }
            }
            catch (Exception e){
                Log.d("ERROR",e.getMessage());
            }
            return null;
        }
        protected void onPostExecute(String id) {
            super.onPostExecute(id);

            // Only a toast reports the result; no list is reloaded here.
            if(value == 1) {
                Toast.makeText(getActivity(), "Customer Deleted", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(getActivity(), "Not Deleted...", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Searches patients by patient code with the same response handling as the mobile search. Its
     * dialog stays cancelable.
     */
    @SuppressLint("StaticFieldLeak")
    private class getpatientcode extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_performs","code"));
            params.add(new BasicNameValuePair("action_perform","customerslist"));
            params.add(new BasicNameValuePair("session_num",File.getString("sphonenumber","")));
            // cus_code carries the text of the date field, which the search handler treats as the
            // patient code.
            params.add(new BasicNameValuePair("cus_code",date.getText().toString()));

            JSONObject json = jsonParser.makeHttpRequest("https://clinic-api.example/handle.php", "POST", params);
            try{
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                    customercount = json.getInt("customercount");

                    JSONArray jsonarray = json.getJSONArray("customerslist");
                    customersname = new String[jsonarray.length()];
                    customersnumber = new String[jsonarray.length()];
                    // imageId is sized here but never filled in the loop, so its entries stay
                    // null.
                    imageId = new Integer[jsonarray.length()];
                    counts = new Integer[jsonarray.length()];
                    cus_id = new String[jsonarray.length()];
                    serials = new String[jsonarray.length()];
                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject objcet = jsonarray.getJSONObject(i);
                        counts[i] = i;
                        serials[i] = "";
                        cus_id[i] = objcet.getString("Number")+" - "+objcet.getString("cus_id");
                        customersname[i] = objcet.getString("Name");
                        customersnumber[i] = objcet.getString("Number");
                    }
                }
                else{
                    value = 0;
                }
            }
            catch (Exception e){
                Log.d("ERROR",e.getMessage());
            }
            return null;
        }
        /**
         * Only a success replaces the list; on failure the dialog closes and the previous results
         * remain with no message.
         */
        protected void onPostExecute(String id) {
            super.onPostExecute(id);
            progressDialog.dismiss();
            if(value == 1) {
                mRecyclerView.setAdapter(null);
                mAdapter = new HLVAdapter3(getActivity(),customersname,cus_id,cus_id,cus_id);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    }

    /**
     * Loads summary counts for the session and writes them into the four counter views; it is
     * launched from onCreateView.
     */
    @SuppressLint("StaticFieldLeak")
    private class shopatientscount extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            params.add(new BasicNameValuePair("action_perform","show_customers_count"));
            JSONObject json = jsonParser.makeHttpRequest("https://clinic-api.example/handle.php", "POST", params);
            try{
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                    // The counts are kept as strings exactly as the server returns them, and a
                    // missing key throws into the catch below.
                    total_customers = json.getString("total_customers");
                    male = json.getString("male");
                    female = json.getString("female");
                    active = json.getString("active");
                }
                else{
                    value = 0;
                }
            }
            catch (Exception e){
                Log.d("ERROR",e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(String id) {
            super.onPostExecute(id);
            progressDialog.dismiss();
            if(value == 1){
                // Field-to-view mapping: total_customers goes to comp, active to cancel, male to
                // app and female to miscall. Concatenating with an empty string turns a null field
                // into the text "null".
                comp.setText(""+total_customers);
                cancel.setText(""+active);
                app.setText(""+male);
                miscall.setText(""+female);
            }
        }
    }

    /**
     * Posts the announcement text for the current session after the user confirms in the dialog.
     */
    @SuppressLint("StaticFieldLeak")
    private class send_announce extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("action_perform", "send_announce"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            // An empty announce_text is still sent, as an empty string.
            params.add(new BasicNameValuePair("text_content", announce_text.getText().toString()));


            JSONObject json = jsonParser.makeHttpRequest("https://clinic-api.example/handle.php", "POST", params);
            try{
                if (json != null && !json.isNull("value"))
                {
                    value = json.getInt("value");
                }
                else{
                    value = 0;
                }
            }
            catch (Exception e){
                Log.d("ERROR",e.getMessage());
            }
            return null;
        }
        protected void onPostExecute(String id) {
            super.onPostExecute(id);
            progressDialog.dismiss();

            // Only success gives feedback; on failure the dialog closes with no message.
            if(value == 1) {
                StyleableToast.makeText(getActivity(), "Announcement Sent.!", Toast.LENGTH_SHORT, R.style.MyToast).show();
            }

        }
    }
}
