/*
 * Loads and lists token reports for a date range. Each time the fragment's view is created, and
 * each time it becomes visible with a view present, refresh starts a ShowTokenReports task. That
 * task clears the list and posts the session phone number and the stored from/to dates from the
 * "shopuser" preferences. It then fills one parallel array per booking field and sets the status
 * field value. Back on the UI thread, value 1 sizes the ListView and binds a Token_Reports_adapter
 * to those arrays; any other value shows a connection toast.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Admin_Patients_Reports_3 extends Fragment {

    /**
     * Preferences named "shopuser"; every request field is read from here at the moment the task
     * runs, so the dates must be stored before refresh is called.
     */
    SharedPreferences File;
    JSONParser jsonParser;
    /**
     * Status written on the background thread and read in onPostExecute: the server's "value" when
     * present, otherwise 0 for a missing response, a missing key or a parse error.
     */
    int value;

    private Intent Changeactivity = new Intent();
    private Intent changeview = new Intent();

    EditText tokenmobilenumber, date, date1;
    ProgressDialog progressDialog;
    Button Generatetokenbtn,change_timing,Completetokenbtn,give_announce,searchbtn;
    DatePicker picker;
    TimePicker timepicker;
    Button view_token, options, manage_tokens;
    View view_tokens_layout, view_layout, optionslayout, dashboard, profile, credits, settings;
    String tokencount, tcompcount;
    TextView todaytokensview, creditsavail, next_token, completedtokview, shopname, shoptitle, autocomplete;
    TextView next_token_code;
    BottomNavigationView bottomNavigationView;
    ArrayList contacts;
    String[] tokennumber;
    String[] mobiles;
    String[] times;
    String[] codes;
    String[] ids;
    String[] dates;
    String[] code;
    String[] description;
    Integer[] sms2s;
    Integer[] alert_count;
    Integer[] alert_voice;
    String[] web;
    Integer[] imageId;
    String token_date;
    String min_time, min_mobile, min_token, min_code;
    String[] token_num;
    String[] token_mobnum;
    String[] token_code;
    String[] doc_code;
    String[] doc_timing;
    String[] comp_timing;

    ListView listview;
    /**
     * Holds one mobile number per booking; only its size is used, to compute the list height.
     */
    ArrayList<String> tokentable;

    public Admin_Patients_Reports_3() {
        // Required empty public constructor
    }

    RecyclerView.ViewHolder viewHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.admin_patients_reports3, container, false);

        // Preferences and parser must exist before refresh, since the task touches both as soon as
        // it runs.
        File = getActivity().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        jsonParser = new JSONParser();

        tokentable = new ArrayList<>();
        listview = (ListView) v.findViewById(R.id.listview);

        // The first load happens here, because the visibility hint below does nothing until a view
        // exists.
        refresh();
        initialize();

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before onCreateView, when listview and File are still unset; the
        // getView check skips refreshing in that case.
        if (isVisibleToUser && getView() != null) {
            refresh();
        }

    }

    public void refresh() {


        // Each call creates a new task instance, because an AsyncTask can only be executed once.
        new ShowTokenReports().execute();

    }


    /**
     * Left empty; nothing depends on it running after refresh.
     */
    public void initialize() {

    }


    @SuppressLint("StaticFieldLeak")
    private class ShowTokenReports extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Detaching the adapter empties the list while the arrays it read from are rebuilt in
            // the background.
            listview.setAdapter(null);

        }

        @Override
        protected String doInBackground(String... strings) {
            // Clearing first keeps a reload from appending rows to the previous ones, since
            // tokentable's size sets the list height; cleared here, on the thread that fills it.
            tokentable.clear();

            List<NameValuePair> values = new ArrayList<NameValuePair>();

            values.add(new BasicNameValuePair("action_perform", "show_token_reports"));
            // Absent keys are sent as empty strings rather than failing locally.
            values.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            values.add(new BasicNameValuePair("from_date", File.getString("from_date", "")));
            values.add(new BasicNameValuePair("to_date", File.getString("to_date", "")));


            JSONObject jsonObject = jsonParser.makeHttpRequest("https://api.example/handle.php", "POST", values);

            try {


                // A null response or a null "value" falls to the else branch, so the UI shows the
                // connection toast.
                if (jsonObject != null && !jsonObject.isNull("value")) {

                    value = jsonObject.getInt("value");

                    JSONArray app_bookings = jsonObject.getJSONArray("app_bookings");

                    // All arrays share the booking count as length, so index i names the same
                    // booking in each; web holds the index as text and every row gets the same
                    // drawable.
                    imageId = new Integer[app_bookings.length()];
                    web = new String[app_bookings.length()];
                    token_mobnum = new String[app_bookings.length()];
                    token_num = new String[app_bookings.length()];
                    token_code = new String[app_bookings.length()];
                    doc_code = new String[app_bookings.length()];
                    comp_timing = new String[app_bookings.length()];

                    for (int i = 0; i < app_bookings.length(); i++){

                        JSONObject objcet = app_bookings.getJSONObject(i);
                        web[i] =  i+ "";
                        token_mobnum[i] = objcet.getString("token_mobnum");
                        token_num[i] = objcet.getString("token_num");
                        token_code[i] = objcet.getString("token_code");
                        doc_code[i] = objcet.getString("doc_code");
                        comp_timing[i] = objcet.getString("comp_timing");

                        tokentable.add(token_mobnum[i]);
                        imageId[i] = R.drawable.newtoken;

                    }

                } else {

                    value = 0;
                }

            } catch (Exception e) {

                // A missing booking field throws here and forces value 0, so partly filled arrays
                // are never bound.
                Log.d("ERROR", e.getMessage());
                value = 0;
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The fragment may have been detached while the request ran; without an activity there
            // is nothing to update.
            if (getActivity() == null) return;

            if (value == 1) {

                // Stretch the list so every row is shown without scrolling
                int lheight = tokentable.size()*220;
                // Each row is allowed 220 pixels, e.g. 4 bookings give a height of 880; the new
                // height only applies after requestLayout.
                ViewGroup.LayoutParams listViewParams = listview.getLayoutParams();
                listViewParams.height = lheight;
                listview.requestLayout();

                // Four parallel arrays plus the image ids are passed; doc_code and web are filled
                // but not given to the adapter.
                Token_Reports_adapter adapterss = new Token_Reports_adapter(getActivity(), token_num, token_mobnum, token_code, comp_timing, imageId);
                listview.setAdapter(adapterss);

            } else {

                Toast.makeText(getActivity(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }

        }
    }

}
