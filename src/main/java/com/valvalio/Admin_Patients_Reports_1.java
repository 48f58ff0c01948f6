/*
 * Shows token counts for a chosen date range. Both date fields start at today's date. Tapping a
 * field opens a picker dialog that rewrites the field as the user scrolls. The search button saves
 * both fields to the "shopuser" preferences as from_date and to_date, then runs a background POST.
 * The server's four counts go into the completed, cancelled, app and missed-call labels. The other
 * reports fragment reads the same two preference keys, so the dates saved here also set the range
 * its list loads.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Admin_Patients_Reports_1 extends Fragment {
    String[] web;
    Integer[] imageId;
    ListView listview;
    DatePicker picker;
    TimePicker timepicker;
    JSONParser jsonParser;
    ArrayList<String> tokentable;
    private Intent changeview =new Intent();
    private Intent Changeactivity =new Intent();
    View dashboard,settings,profile,credits;
    String[] tokennumber,mobiles,code,times,ids,doc_code,doc_timing,codes,description,comp_timing,token_mobnum,token_num,token_code,dates;
    TextView shopname;
    /**
     * Result code from the last count request. It holds whatever integer the server sent, and it
     * is forced to 0 when there is no usable response or parsing fails. Only 1 updates the labels.
     */
    int value;
    EditText date,date1;
    /**
     * Preferences named "shopuser". From them this fragment reads shop_name and sphonenumber, and
     * it writes from_date and to_date.
     */
    SharedPreferences File;
    /**
     * The count fields are kept as the server's strings and shown as-is, with no numeric parsing.
     */
    String token_date,app_tokens,tokens_completed,tokens_cancelled,miscall_tokens;
    Button manage_tokens,searchbtn;
    TextView comp,miscall,app,cancel;

    public Admin_Patients_Reports_1() {}

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be looked up before todaydate and initialize run, because both use the
        // date fields directly.
        View v=inflater.inflate(R.layout.admin_patients_reports1,container,false);
        File = getActivity().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        shopname=(TextView)v.findViewById(R.id.shopname);
        jsonParser=new JSONParser();
        tokentable=new ArrayList<>();
        // An empty name is shown when shop_name was never stored.
        shopname.setText(File.getString("shop_name",""));
        date=(EditText)v.findViewById(R.id.date);
        date1=(EditText)v.findViewById(R.id.date1);
        searchbtn=(Button)v.findViewById(R.id.searchbtn);
        miscall = (TextView)v.findViewById(R.id.miscall);
        comp = (TextView)v.findViewById(R.id.comp);
        cancel = (TextView)v.findViewById(R.id.cancelled);
        app = (TextView)v.findViewById(R.id.app);
        todaydate();
        initialize();
        return v;
    }
    /**
     * Fills both fields with today's date as dd/MM/yyyy and saves it as the range. For example,
     * day 5 with Calendar month index 2 becomes "05/03/" followed by the four-digit year.
     */
    private void todaydate(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so January arrives as 0 and must be shifted to 1 before
        // display.
        month=month+1;
        if(day>=10){
            if(month>=10){
                date.setText(day+"/"+month+"/"+year);
                date1.setText(day+"/"+month+"/"+year);
            }
            else{
                date.setText(day+"/0"+month+"/"+year);
                date1.setText(day+"/0"+month+"/"+year);
            }
        }
        else{
            if(month>=10){
                date.setText("0"+day+"/"+month+"/"+year);
                date1.setText("0"+day+"/"+month+"/"+year);
            }
            else{
                date.setText("0"+day+"/0"+month+"/"+year);
                date1.setText("0"+day+"/0"+month+"/"+year);
            }
        }
        // Saving here means a stored range exists from the start, even if the user never presses
        // search. The other fragment's first load then has today's range to use.
        File.edit().putString("from_date",date.getText().toString()).apply();
        File.edit().putString("to_date",date1.getText().toString()).apply();
    }
    public void initialize() {
        // Each tap builds a fresh picker that starts at the current date, not at the date already
        // in the field. The field text changes as the picker moves, so Cancel and SET both just
        // close the dialog, and Cancel does not restore the earlier text.
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                picker=new DatePicker(getActivity());
                picker.setCalendarViewShown(false);
                builder.setTitle("Choose Date");
                builder.setView(picker);
                // This must come after picker is assigned, because Datepickers initializes and
                // listens on that shared field.
                Datepickers();
                builder.setNegativeButton("Cancel",null);
                builder.setPositiveButton("SET",null);
                builder.show();
            }
        });
        // The same dialog flow as the first field, but the picker is wired through Datepickers2 so
        // that it writes the end date instead.
        date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                picker=new DatePicker(getActivity());
                picker.setCalendarViewShown(false);
                builder.setTitle("Choose Date");
                builder.setView(picker);
                Datepickers2();
                builder.setNegativeButton("Cancel",null);
                builder.setPositiveButton("SET",null);
                builder.show();
            }
        });

        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The background task reads the range from preferences, not from the text fields.
                // Both values must therefore be stored before execute, or the request would use
                // the previous range.
                File.edit().putString("from_date",date.getText().toString()).apply();
                File.edit().putString("to_date",date1.getText().toString()).apply();
                // A new task is created on every click because an AsyncTask instance can run only
                // once.
                new ShowTokenReports().execute();
            }
        });
    }

    /**
     * Starts the picker at today and, on every change, writes the picked day into the first field.
     * It zero-pads day and month to two digits to match todaydate's dd/MM/yyyy format. The values
     * are read back from picker rather than from the callback arguments, and both describe the
     * same date.
     */
    private void Datepickers() {
        Calendar calendar=Calendar.getInstance();
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                int month=picker.getMonth();
                month=month+1;
                if(picker.getDayOfMonth()>=10){
                    if(month>=10){
                        date.setText(picker.getDayOfMonth()+"/"+month+"/"+picker.getYear());
                    }
                    else{
                        date.setText(picker.getDayOfMonth()+"/0"+month+"/"+picker.getYear());
                    }
                }
                else{
                    if(month>=10){
                        date.setText("0"+picker.getDayOfMonth()+"/"+month+"/"+picker.getYear());
                    }
                    else{
                        date.setText("0"+picker.getDayOfMonth()+"/0"+month+"/"+picker.getYear());
                    }
                }
            }
        });
    }
    /**
     * The mirror of Datepickers for the end-date field.
     */
    private void Datepickers2() {
        Calendar calendar=Calendar.getInstance();
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                int month=picker.getMonth();
                month=month+1;
                if(picker.getDayOfMonth()>=10){
                    if(month>=10){
                        date1.setText(picker.getDayOfMonth()+"/"+month+"/"+picker.getYear());
                    }
                    else{
                        date1.setText(picker.getDayOfMonth()+"/0"+month+"/"+picker.getYear());
                    }
                }
                else{
                    if(month>=10){
                        date1.setText("0"+picker.getDayOfMonth()+"/"+month+"/"+picker.getYear());
                    }
                    else{
                        date1.setText("0"+picker.getDayOfMonth()+"/0"+month+"/"+picker.getYear());
                    }
                }
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private class ShowTokenReports extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tokentable.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            String url = "https://tokens.example/handle.php";
            params.add(new BasicNameValuePair("action_perform", "show_token_reports_count"));
            // The stored phone number is sent as session_num; it is an empty string when none is
            // saved.
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("from_date", File.getString("from_date","")));
            params.add(new BasicNameValuePair("to_date", File.getString("to_date","")));
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
            try {
                // A response with no "value" key, or with a JSON null there, is treated as a
                // failure code of 0.
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                    // getString throws when a key is missing. The catch then resets value to 0
                    // even though it was just set from the server.
                    tokens_completed=json.getString("tokens_completed");
                    tokens_cancelled=json.getString("tokens_cancelled");
                    app_tokens=json.getString("app_booking");
                    miscall_tokens=json.getString("miss_call_booking");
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
            // Any result other than 1 leaves the labels showing their previous text.
            if(value==1) {
                miscall.setText(""+miscall_tokens);
                comp.setText(""+tokens_completed);
                cancel.setText(""+tokens_cancelled);
                app.setText(""+app_tokens);
            } else if(value==2) {
            }
        }

    }
}
