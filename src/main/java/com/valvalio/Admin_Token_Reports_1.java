/*
 * Shows a shop's token counts for a date range. Both date fields start at today's date, and each
 * can be changed through a date-picker dialog. On search, both dates are stored under from_date
 * and to_date in the shopuser preferences and posted, with the stored sphonenumber, to the token
 * server. A background task reads a status number and four counts from the JSON reply, then the
 * UI-thread step shows the counts or a toast chosen by that status. Four bottom views each open
 * another activity through one reused Intent.
 */
package com.valvalio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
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
import android.widget.Toast;

import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Admin_Token_Reports_1 extends Fragment {
    /**
     * Preferences named shopuser, opened in onCreateView. They supply shop_name and sphonenumber
     * and hold the chosen date range, which the request reads back rather than reading the fields.
     */
    SharedPreferences File;
    String token_date;

    TextView shopname,cancel,comp,miscall,app;
    JSONParser jsonParser;
    /**
     * Status of the last request: 1 means counts arrived and 2 means no results. Anything else is
     * shown as a connection failure; 0 is set for a null reply, a missing value key or any
     * exception.
     */
    int value;
    ListView listview;
    View dashboard,profile,settings,credits;
    BottomNavigationView bottomNavigationView;
    String[] ids,times,description,tokennumber,web,dates,codes,mobiles,token_mobnum,token_num,token_code,doc_code,comp_timing,doc_timing,code;
    EditText date,date1;
    Button searchbtn;
    Button manage_tokens;
    TimePicker timepicker;
    DatePicker picker;
    /**
     * Count strings copied from the reply in doInBackground and shown in onPostExecute. They are
     * not reset, so after a failed search they still hold the previous search's values.
     */
    String app_tokens,tokens_cancelled,tokens_completed,miscall_tokens;
    Integer[] imageId;
    ArrayList<String> tokentable;
    private Intent changeview = new Intent();
    /**
     * One Intent shared by all four bottom listeners; each setClass replaces the target class
     * before startActivity.
     */
    private Intent Changeactivity = new Intent();
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.admin_token_reports1,container,false);
        File =getActivity().getSharedPreferences("shopuser",Context.MODE_PRIVATE);
        shopname = (TextView) v.findViewById(R.id.shopname);
        jsonParser= new JSONParser();
        tokentable = new ArrayList<String>();
        // Shows an empty name when no shop_name has been stored.
        shopname.setText(File.getString("shop_name",""));

        date = (EditText) v.findViewById(R.id.date);
        date1 = (EditText) v.findViewById(R.id.date1);
        searchbtn =(Button) v.findViewById(R.id.searchbtn);
        miscall=(TextView) v.findViewById(R.id.miscall);
        comp =(TextView) v.findViewById(R.id.comp);
        cancel =(TextView) v.findViewById(R.id.cancelled);
        app =(TextView) v.findViewById(R.id.app);
        dashboard = v.findViewById(R.id.dashboard);
        profile = v.findViewById(R.id.profile);
        settings = v.findViewById(R.id.settings);
        credits = v.findViewById(R.id.credits);
        // Order matters: bottom, todaydate and initialize all use the views bound above, and
        // todaydate also writes through File, which must already be opened.
        bottom();
        todaydate();
        initialize();
        return v;
    }

    public void bottom(){
        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(getActivity(), Shop_Dashboard.class);
                startActivity(Changeactivity);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api =Build.VERSION_CODES.KITKAT )
            @Override
            public void onClick(View _v) {

                Changeactivity.setClass(getActivity(), Generate_Tokens.class);
                startActivity(Changeactivity);
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(getActivity(), Waiting_Tokens.class);
                startActivity(Changeactivity);
            }
        });
        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(getActivity(), Doctor_Details.class);
                startActivity(Changeactivity);
            }
        });
    }
    private void todaydate()
    {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(calendar.YEAR);
        int month = calendar.get(calendar.MONTH);
        int day = calendar.get(calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so one is added to get the calendar month number.
        month = month+1;
        // Day and month are zero-padded to two digits, and the four branches differ only in where
        // a leading 0 goes. For example, day 5 with month index 2 becomes month 3 and gives 05/03/
        // followed by the year.
        if(day>=10)
        {
            if(month>=10)
            {   date.setText(day+"/"+month+"/"+year);
                date1.setText(day+"/"+month+"/"+year);
            }
            else
            {   date.setText(day+"/0"+month+"/"+year);
                date1.setText(day+"/0"+month+"/"+year);
            }
        }
        else
        {
            if(month>=10)
            {
                date.setText("0"+day+"/"+month+"/"+year);
                date1.setText("0"+day+"/"+month+"/"+year);
            }
            else
            {
                date.setText("0"+day+"/0"+month+"/"+year);
                date1.setText("0"+day+"/0"+month+"/"+year);
            }
        }
        // Stores today as the range so the preferences match the fields before any search.
        // Admin_Token_Reports_2 reads these same keys.
        File.edit().putString("from_date",date.getText().toString()).apply();
        File.edit().putString("to_date",date1.getText().toString()).apply();
    }
    public void initialize()
    {
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                // Each tap builds a fresh DatePicker into the shared picker field and wires its
                // change listener before the dialog is shown. Both buttons have no listener, so
                // they only close the dialog, and the field keeps whatever date was last picked.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                picker = new DatePicker(getActivity());
                picker.setCalendarViewShown(false);
                builder.setTitle("Choose Date");
                builder.setView(picker);
                Datepickers();
                builder.setNegativeButton("Cancel", null);
                builder.setPositiveButton("SET", null);
                builder.show();
            }
        });
        date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                // Same dialog as for date, but Datepickers2 makes changes land in date1, the end
                // of the range.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                picker = new DatePicker(getActivity());
                picker.setCalendarViewShown(false);
                builder.setTitle("Choose Date");
                builder.setView(picker);
                Datepickers2();
                builder.setNegativeButton("Cancel", null);
                builder.setPositiveButton("SET", null);
                builder.show();
            }
        });
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are saved first because ShowTokenReports sends the range read from
                // preferences, not the text in the fields.
                File.edit().putString("from_date",date.getText().toString()).apply();
                File.edit().putString("to_date",date1.getText().toString()).apply();
                new ShowTokenReports().execute();
            }
        });
    }

    // The picked date is written to the field as soon as it changes in the picker
    private void Datepickers() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date. The listener ignores its arguments and reads day,
        // month and year back from the picker field, applying the same +1 month and zero padding
        // as todaydate.
        picker.init(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int month=picker.getMonth()+1;
                if(picker.getDayOfMonth()>=10)
                {
                    if(month>=10)
                        date.setText(picker.getDayOfMonth()+"/"+month+"/"+picker.getYear());
                    else
                        date.setText(picker.getDayOfMonth()+"/0"+month+"/"+picker.getYear());
                }
                else
                {
                    if(month>=10)
                        date.setText("0"+picker.getDayOfMonth()+"/"+month+"/"+picker.getYear());
                    else
                        date.setText("0"+picker.getDayOfMonth()+"/0"+month+"/"+picker.getYear());
                }
            }
        });
    }

    private void Datepickers2() {
        Calendar calendar = Calendar.getInstance();
        // Identical to Datepickers except that the formatted date goes into date1.
        picker.init(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int month=picker.getMonth()+1;
                if(picker.getDayOfMonth()>=10)
                {
                    if(month>=10)
                        date1.setText(picker.getDayOfMonth()+"/"+month+"/"+picker.getYear());
                    else
                        date1.setText(picker.getDayOfMonth()+"/0"+month+"/"+picker.getYear());
                }
                else
                {
                    if(month>=10)
                        date1.setText("0"+picker.getDayOfMonth()+"/"+month+"/"+picker.getYear());
                    else
                        date1.setText("0"+picker.getDayOfMonth()+"/0"+month+"/"+picker.getYear());
                }
            }
        });
    }

    /**
     * Runs one count request; the fields written in doInBackground are read in onPostExecute after
     * the background step finishes.
     */
    private class ShowTokenReports extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tokentable.clear();
        }
        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "show_token_reports_count"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("from_date", File.getString("from_date", "")));
            params.add(new BasicNameValuePair("to_date", File.getString("to_date", "")));
            // The parameters carry the action name, the stored phone number as session_num and the
            // saved range. A null reply falls into the else branch below and becomes status 0.
            JSONObject jsonObject = jsonParser.makeHttpRequest("https://tokens.example/handle.php", "POST", params);
            try {

                if (jsonObject != null && !jsonObject.isNull("value")) {
                    value = jsonObject.getInt("value");
                    // getString throws if any of these four keys is missing. Control then goes to
                    // the catch, which resets value to 0 even though it was just set to 1 above.
                    tokens_completed = jsonObject.getString("tokens_completed");
                    tokens_cancelled = jsonObject.getString("tokens_cancelled");
                    app_tokens = jsonObject.getString("app_booking");
                    miscall_tokens = jsonObject.getString("miss_call_booking");
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                value = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The task can finish after the fragment has left its activity; getActivity is then
            // null and every branch below needs it for the toast.
            if (getActivity() == null) return;
            if (value == 1) {
               // Only a status-1 reply fills the four summary views with this search's counts.
               miscall.setText(""+miscall_tokens);
               comp.setText(""+tokens_completed);
               cancel.setText(""+tokens_cancelled);
               app.setText(""+app_tokens);
                StyleableToast.makeText(getActivity(),"Token Reports Showed..!",Toast.LENGTH_LONG,R.style.MyToast).show();
            } else if (value == 2) {
                StyleableToast.makeText(getActivity(),"No Results Fount..!",Toast.LENGTH_LONG,R.style.Dangertoast).show();
            }
            else {
                StyleableToast.makeText(getActivity(),"Connect To Internet..!",Toast.LENGTH_LONG,R.style.Dangertoast).show();

            }
        }
    }

}
