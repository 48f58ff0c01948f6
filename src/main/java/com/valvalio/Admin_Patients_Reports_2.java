/*
 * Lists the token report rows for the date range that the other reports fragment saves under
 * from_date and to_date in the "shopuser" preferences. A background POST fetches the rows when the
 * view is created and again each time the fragment becomes visible, so a range changed elsewhere
 * shows up on return. Each row's fields are parsed into parallel arrays indexed by row. The list
 * is then sized to fit every row and handed an adapter built from those arrays.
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

public class Admin_Patients_Reports_2 extends Fragment {
    TextView shoptitle;
    String[] web;
    Integer[] imageId,alert_voice,sms2s,alert_count;
    ListView listview;
    DatePicker picker;
    TimePicker timepicker;
    JSONParser jsonParser;
    ArrayList<String> tokentable;
    private Intent changeview =new Intent();
    private Intent Changeactivity =new Intent();
    View dashboard,settings,profile,credits,view_layout,optionslayout;
    String[] tokennumber,mobiles,code,times,ids,doc_code,doc_timing,codes,description,comp_timing,token_mobnum,token_num,token_code,dates;
    TextView shopname,next_token,creditsavail,todaytokensview,completedtokview,next_token_code;
    /**
     * The server's result code, or 0 when the response is missing or cannot be parsed. Only 1
     * fills the list.
     */
    int value;
    EditText date,date1;
    /**
     * The same "shopuser" preferences the other reports fragment writes. Here they are only read.
     */
    SharedPreferences File;
    RecyclerView.ViewHolder viewHolder;
    String token_date,min_time,min_token,min_mobile,min_code,tcompcount,tokencount;
    ArrayList contacts;
    Button manage_tokens,searchbtn,give_announce,view_token,Generatetokenbtn,options,Completetokenbtn,change_timing;
    EditText tokenmobilenumber;
    TextView autocomplete;
    View view_tokens_layout;
    ProgressDialog progressDialog;
    BottomNavigationView bottomNavigationView;

    public Admin_Patients_Reports_2() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.admin_patients_reports2,container,false);
        File = getActivity().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        jsonParser=new JSONParser();
        tokentable=new ArrayList<>();
        listview=(ListView)v.findViewById(R.id.listview);
        initialize();
        // The first load happens here because setUserVisibleHint skips refreshing while no view
        // exists yet.
        refresh();
        return v;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null)
        {
          refresh();
        }
    }
    public void refresh(){
        // A new task on each call, since an AsyncTask instance cannot be executed twice.
        new ShowTokenReports().execute();
    }
    public void initialize() {
    }
    @SuppressLint("StaticFieldLeak")
    private class ShowTokenReports extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Removes the previous adapter so old rows are not shown while the new range loads.
            listview.setAdapter(null);
            Toast.makeText(getActivity(), "Please Wait..", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Cleared before each load because its size sets the list height afterwards, and stale
            // entries would make the list too tall.
            tokentable.clear();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            String url = "https://tokens.example/handle.php";
            params.add(new BasicNameValuePair("action_perform", "show_token_reports"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("from_date", File.getString("from_date","")));
            params.add(new BasicNameValuePair("to_date", File.getString("to_date","")));
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
            try {
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                    // A missing token_details array throws, which leads to value 0.
                    JSONArray tokens = json.getJSONArray("token_details");
                    // All arrays are sized to the row count, so index i refers to the same server
                    // row in each one.
                    imageId = new Integer[tokens.length()];
                    web = new String[tokens.length()];
                    token_mobnum = new String[tokens.length()];
                    token_num = new String[tokens.length()];
                    token_code = new String[tokens.length()];
                    doc_code = new String[tokens.length()];
                    comp_timing = new String[tokens.length()];
                    for (int i = 0; i < tokens.length(); i++) {
                        JSONObject object = tokens.getJSONObject(i);
                        // web only stores the row position as text.
                        web[i] = i + "";
                        token_mobnum[i] = object.getString("token_mobnum");
                        token_num[i] = object.getString("token_num");
                        token_code[i] = object.getString("token_code");
                        doc_code[i] = object.getString("doc_code");
                        comp_timing[i] = object.getString("comp_timing");
                        tokentable.add(token_mobnum[i]);
                        imageId[i] = R.drawable.newtoken;
                    }
                } else value = 0;
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                value = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The fragment may have been detached while the request ran. Without an activity there
            // is no context for the adapter.
            if (getActivity() == null) return;
            if(value==1) {
                // Stretch the list so every row is shown without its own scrolling
                int rheight=tokentable.size()*220;
                // The height is in raw pixels, so 5 rows give 1100 pixels whatever the screen
                // density.
                ViewGroup.LayoutParams listViewParams = listview.getLayoutParams();
                listViewParams.height = rheight;
                listview.requestLayout();
                // The adapter receives the token number, mobile, code and completion time arrays.
                // doc_code and web are parsed but not passed to it.
                Token_Reports_adapter2 adapterss = new Token_Reports_adapter2(getActivity(), token_num, token_mobnum, token_code, comp_timing, imageId);
                listview.setAdapter(adapterss);
            }
        }


    }
}
