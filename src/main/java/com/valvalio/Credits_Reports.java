/*
 * Shows a shop's credit usage report for a date range. Two text fields start at today's date in
 * dd/MM/yyyy, and tapping either one opens a date picker dialog that rewrites that field. Each
 * report run is a fresh ShowCreditsReports task: it posts the range and the stored session phone
 * number to the server, and fills per-row arrays and four totals from the JSON reply. Back on the
 * UI thread, it shows the totals and a list, or a toast. The task and the activity share the flag
 * value, the arrays and tokentable, written in the background and read afterwards. Bottom views
 * switch activities by retargeting one shared Intent.
 */
package com.valvalio;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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

public class Credits_Reports extends AppCompatActivity {
    private Intent changeview = new Intent();
    private Intent Changeactivity = new Intent();
    View dashboard,profile,settings,credits,doctor_details,credits_reports;
    Integer[] imageId;
    SharedPreferences File;
    JSONParser jsonParser;
    String[] web,Message;
    Button manage_tokens;
    TextView shopname;
    DatePicker picker;
    TimePicker timepicker;
    /**
     * Result flag for the last report run. doInBackground sets it to 0 when the reply is null,
     * lacks "value" or fails to parse, and onPostExecute fills the screen only when it is 1.
     */
    int value;
    EditText date,date1;
    Button searchbtn;
    ListView listview;
    /**
     * The task reallocates the per-row arrays it fills on every successful run, sized to the
     * length of credits_lists, so index j in each of them refers to the same server row.
     */
    String[] phone_numbers,reason,cost,msg_id,code,ids,tokennumber,times,description,mobiles,dates,doc_timing,codes;
    /**
     * Collects each row's phone number. onPreExecute clears it before every run, so repeated
     * searches do not pile up rows.
     */
    ArrayList<String> tokentable;
    /**
     * Totals are kept as the strings the server sent and are shown without any numeric conversion.
     */
    String token_date,sms_cost,sms_count,voice_cost,voice_count;
    TextView smscounts,smscosts,voicecounts,voicecosts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credits_reports);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // The "shopuser" file holds the shop name and the session phone number.
        File= getSharedPreferences("shopuser", MODE_PRIVATE);
        shopname=(TextView)findViewById(R.id.shopname);
        jsonParser=new JSONParser();
        tokentable=new ArrayList<String>();
        shopname.setText(File.getString("shop_name", ""));
        date=(EditText)findViewById(R.id.date);
        date1=(EditText)findViewById(R.id.date1);
        searchbtn=(Button)findViewById(R.id.searchbtn);

        listview=(ListView)findViewById(R.id.listview);

        dashboard=findViewById(R.id.dashboard);
        profile=findViewById(R.id.profile);
        settings=findViewById(R.id.settings);
        credits=findViewById(R.id.credits);
        smscounts=(TextView)findViewById(R.id.smscounts);
        smscosts=(TextView)findViewById(R.id.smscosts);
        voicecounts=(TextView)findViewById(R.id.voicecounts);
        voicecosts=(TextView)findViewById(R.id.voicecosts);
        // Must run before the task starts, because the task reads both date fields as the range,
        // so the first report covers today only.
        todaydate();
        // A new task instance is needed for every run, since an AsyncTask can execute only once.
        new ShowCreditsReports().execute();
        initialize();
        bottom();
    }
     /**
      * Each bottom view sets the target class on the shared Changeactivity intent and starts it.
      * This activity is not finished, so it stays on the back stack.
      */
     public void bottom(){

         dashboard.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Changeactivity.setClass(Credits_Reports.this, Shop_Dashboard.class);
                 startActivity(Changeactivity);

             }
         });
         profile.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Changeactivity.setClass(Credits_Reports.this, Waiting_Tokens.class);
                 startActivity(Changeactivity);
             }
         });
         settings.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Changeactivity.setClass(Credits_Reports.this, Shop_Alert_Settings.class);
                 startActivity(Changeactivity);
             }
         });
         credits.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Changeactivity.setClass(Credits_Reports.this, Shop_Credits.class);
                 startActivity(Changeactivity);
             }
         });

     }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // finish() runs after onBackPressed so the activity is closed even when the back
                // handling alone would not close it.
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    // Fills both date fields with today's date as dd/MM/yyyy
    private void todaydate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day=cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so 1 is added. Each part below 10 then gets a leading
        // zero: day 5 with MONTH 2 becomes "05/03/" plus the year.
        month=month+1;
        if(day>=10) {
            if(month>=10) {
                date.setText(String.valueOf(day) + "/" + String.valueOf(month) + "/" + String.valueOf(year));
                date1.setText(String.valueOf(day) + "/" + String.valueOf(month) + "/" + String.valueOf(year));
            }
            else{
                date.setText(String.valueOf(day) + "/0" + String.valueOf(month) + "/" + String.valueOf(year));
                date1.setText(String.valueOf(day) + "/0" + String.valueOf(month) + "/" + String.valueOf(year));
            }
        }
        else{
            if(month>=10) {
                date.setText("0"+String.valueOf(day) + "/" + String.valueOf(month) + "/" + String.valueOf(year));
                date1.setText("0"+String.valueOf(day) + "/" + String.valueOf(month) + "/" + String.valueOf(year));
            }
            else{
                date.setText("0"+String.valueOf(day) + "/0" + String.valueOf(month) + "/" + String.valueOf(year));
                date1.setText("0"+String.valueOf(day) + "/0" + String.valueOf(month) + "/" + String.valueOf(year));
            }
        }
    }




    public void initialize() {
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Credits_Reports.this);
                // A new picker is made on every click and stored in the shared picker field.
                // Datepickers reads that field, so it has to run after this assignment.
                picker = new DatePicker(Credits_Reports.this);
                picker.setCalendarViewShown(false);
                builder.setTitle("Choose Date");
                builder.setView(picker);
                // Datepickers sets the picker to today and writes into date on every change. SET
                // and Cancel have no listeners, so the field already holds the picked date when
                // the dialog closes, and Cancel does not restore the old text.
                Datepickers();
                builder.setNegativeButton("Cancel", null);
                builder.setPositiveButton("SET", null);
                builder.show();
            }
        });
        date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Credits_Reports.this);
                picker = new DatePicker(Credits_Reports.this);
                picker.setCalendarViewShown(false);
                builder.setTitle("Choose Date");
                builder.setView(picker);
                // Same flow as the first field, but Datepickers2 writes the change into date1, the
                // end of the range.
                Datepickers2();
                builder.setNegativeButton("Cancel", null);
                builder.setPositiveButton("SET", null);
                builder.show();
            }
        });
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-runs the report with whatever the two fields hold at the moment of the click.
                new ShowCreditsReports().execute();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int postion, long l) {
            }
        });
    }

    private void Datepickers() {
        Calendar cal = Calendar.getInstance();
        // The listener reads day, month and year back from the picker field rather than from the
        // callback arguments. It pads them like todaydate does: day 12 with month index 0 gives
        // "12/01/" plus the year.
        picker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view,int year, int monthOfYear, int dayOfMonth) {
                // getMonth is zero-based, so 1 is added to get the calendar month.
                int month=picker.getMonth()+1;
                if(picker.getDayOfMonth()>=10) {
                    if(month>=10) {
                        date.setText(String.valueOf(picker.getDayOfMonth()) + "/" + String.valueOf(month) + "/" + String.valueOf(picker.getYear()));
                    }
                    else{
                        date.setText(String.valueOf(picker.getDayOfMonth()) + "/0" + String.valueOf(month) + "/" + String.valueOf(picker.getYear()));
                    }
                }
                else{
                    if(month>=10) {
                        date.setText("0"+String.valueOf(picker.getDayOfMonth()) + "/" + String.valueOf(month) + "/" + String.valueOf(picker.getYear()));
                    }
                    else{
                        date.setText("0"+String.valueOf(picker.getDayOfMonth()) + "/0" + String.valueOf(month) + "/" + String.valueOf(picker.getYear()));
                    }
                }
            }
        });
    }
    /**
     * Mirrors Datepickers line for line, differing only in writing to date1.
     */
    private void Datepickers2() {
        Calendar cal = Calendar.getInstance();
        picker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view,int year, int monthOfYear, int dayOfMonth) {
                int month=picker.getMonth()+1;
                if(picker.getDayOfMonth()>=10) {
                    if(month>=10) {
                        date1.setText(String.valueOf(picker.getDayOfMonth()) + "/" + String.valueOf(month) + "/" + String.valueOf(picker.getYear()));
                    }
                    else{
                        date1.setText(String.valueOf(picker.getDayOfMonth()) + "/0" + String.valueOf(month) + "/" + String.valueOf(picker.getYear()));
                    }
                }
                else{
                    if(month>=10) {
                        date1.setText("0"+String.valueOf(picker.getDayOfMonth()) + "/" + String.valueOf(month) + "/" + String.valueOf(picker.getYear()));
                    }
                    else{
                        date1.setText("0"+String.valueOf(picker.getDayOfMonth()) + "/0" + String.valueOf(month) + "/" + String.valueOf(picker.getYear()));
                    }
                }
            }
        });
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs off it. Results
     * pass between them only through the activity fields value, sms_count, sms_cost, voice_count,
     * voice_cost and the arrays.
     */
    private class ShowCreditsReports extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing the list on the UI thread before the request starts hides the previous rows
            // while the new report loads.
            tokentable.clear();
            listview.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "show_credits_reports"));
            // Taken from the "shopuser" preferences, and empty if no session number was saved.
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            // Both dates are sent exactly as displayed, in dd/MM/yyyy.
            params.add(new BasicNameValuePair("from_date", date.getText().toString()));
            params.add(new BasicNameValuePair("to_date",date1.getText().toString()));

            // The reply is parsed as JSON by JSONParser, and a null result takes the failure
            // branch below.
            JSONObject json = jsonParser.makeHttpRequest("https://shop-tokens.example/handle.php", "POST", params);
            try {
                if (json != null) {
                    // Only the presence of "value" is checked here. The totals and credits_lists
                    // are read with throwing getters, so a missing key lands in the catch and
                    // resets value to 0.
                    if(!json.isNull("value")) {
                        value = json.getInt("value");
                        sms_count=json.getString("sms_count");
                        sms_cost=json.getString("sms_cost");
                        voice_count=json.getString("voice_count");
                        voice_cost=json.getString("voice_cost");
                        JSONArray jsonarray = json.getJSONArray("credits_lists");
                        // All arrays take the list's length, so an empty credits_lists yields
                        // zero-length arrays and an empty list view while the totals still show.
                        imageId=new Integer[jsonarray.length()];
                        web=new String[jsonarray.length()];
                        Message=new String[jsonarray.length()];
                        phone_numbers=new String[jsonarray.length()];
                        cost=new String[jsonarray.length()];
                        msg_id=new String[jsonarray.length()];
                        reason=new String[jsonarray.length()];
                        for (int j = 0; j < jsonarray.length(); j++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(j);
                            // web holds only the row index as text, so row 2 gets "2".
                            web[j]=j+"";
                            Message[j]=jsonobject.getString("Message");
                            phone_numbers[j]=jsonobject.getString("phone_numbers");
                            cost[j]=jsonobject.getString("cost");
                            reason[j]=jsonobject.getString("reason");
                            msg_id[j]=jsonobject.getString("msg_id");
                            // tokentable receives the same phone numbers as the phone_numbers
                            // array, in row order.
                            tokentable.add(phone_numbers[j]);
                        }
                    }
                    else{
                        value =0;
                    }
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR",e.getMessage());
                value = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // Only 1 counts as success. Any other server value gets the same "Connect To Internet"
            // toast as a network failure.
            if (value == 1) {
                smscounts.setText(sms_count);
                smscosts.setText(sms_cost);
                voicecounts.setText(voice_count);
                voicecosts.setText(voice_cost);
                // List_Patient receives parallel arrays that all have one entry per server row:
                // reason, phone_numbers, Message and imageId.
                listview.setAdapter(new List_Patient(Credits_Reports.this, reason, phone_numbers, Message, imageId));
                Toast.makeText(Credits_Reports.this, "Results Updated...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(Credits_Reports.this, "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }

}
