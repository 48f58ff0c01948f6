/*
 * Lets the shop user pick a new token time and send it to the server for the stored token date.
 * Tapping the addname field opens a 12-hour time picker, and the chosen time is written back into
 * that field as text. The submit button then starts ChangeTiming_task, which sends that text along
 * with the session, date, doctor code and timestamp values from the "shopuser" preferences. The
 * task stores the server's numeric reply in the value field, and onPostExecute turns it into
 * navigation or a toast. The four bottom views open other screens through one shared Intent.
 */
package com.valvalio;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import org.json.JSONObject;

public class Shop_Change_Timing extends AppCompatActivity {
    /**
     * One Intent is reused by every navigation handler and by the task; each setClass call
     * overwrites its target component, so a caller must set the class before each startActivity.
     */
    private Intent Changeactivity = new Intent();
    /**
     * Preferences named "shopuser"; the task reads the session number, token date, doctor code and
     * timestamp from them.
     */
    SharedPreferences File;

    Button addcustomerbtn, patients_lists;
    EditText addname, addmobilenum;
    ListView customers;
    ArrayList<String> customerslists;
    String[] customersnumber;
    String[] customersname;
    String userid;
    JSONParser jsonParser;
    /**
     * Result code written by the background task and read in onPostExecute; 0 means there was no
     * usable reply.
     */
    int value;
    String voice_alert_status, sms_alert_status, completingtoken_view, autocompletestatus, voice_secs;
    String shopnumber, server_bill_sms, serveravailcredits;
    int customercount;
    TextView odd_even_view, alert_after_view, completingtokenvew, callingsecsview, billsmsview, shoptitle, autocomplete;
    CardView voice_call_btn, smsettingbtn, alert_after_btn, completetokennumsbtn, autocompletebtn, odd_even_btn,timepertoken;
    EditText tokenmobilenumber;
    BottomNavigationView bottomNavigationView;
    View dashboard, profile, settings, credits;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_change_timing);

        // Must be opened before the task can run, because doInBackground reads four keys from it.
        File = getSharedPreferences("shopuser", MODE_PRIVATE);
        jsonParser = new JSONParser();
        customerslists = new ArrayList<>();
        addname = findViewById(R.id.addname);
        addcustomerbtn = findViewById(R.id.addcustomerbtn);
        dashboard = findViewById(R.id.dashboard);
        profile = findViewById(R.id.profile);
        settings = findViewById(R.id.settings);
        credits = findViewById(R.id.credits);
        // bottom() must run after the four bar views are looked up above, or its
        // setOnClickListener calls would hit null references.
        bottom();
        initialize();
    }

    /**
     * Wires the bar: dashboard opens Shop_Dashboard, profile opens Waiting_Tokens, settings opens
     * Shop_Alert_Settings and credits opens Shop_Credits.
     */
    public void bottom() {
        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Change_Timing.this, Shop_Dashboard.class);
                startActivity(Changeactivity);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Change_Timing.this, Waiting_Tokens.class);
                startActivity(Changeactivity);
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Change_Timing.this, Shop_Alert_Settings.class);
                startActivity(Changeactivity);
            }
        });
        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Change_Timing.this, Shop_Credits.class);
                startActivity(Changeactivity);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow acts as back and closes this screen; any other item falls
            // through to the default handling.
            case android.R.id.home: {
                this.onBackPressed();
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void initialize() {

        // Tapping the field opens a time picker, so the time is set from the dialog rather than by
        // typing.
        addname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts at the current time of day, and the false argument below puts
                // it in 12-hour mode.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(Shop_Change_Timing.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        String AM_PM, endHour, endMinute;
                        int hour12;
                        // Hours 0 to 11 get "Am" and keep their value, hours 12 to 23 get "Pm"
                        // with 12 subtracted, and single-digit hours get a leading zero.
                        if (selectedHour < 12) {
                            hour12 = selectedHour;
                            AM_PM = "Am";
                            if (hour12 < 10) {
                                endHour = "0" + hour12;
                            } else {
                                endHour = hour12 + "";
                            }
                        } else {
                            hour12 = selectedHour - 12;
                            AM_PM = "Pm";
                            if (hour12 < 10) {
                                endHour = "0" + hour12;
                            } else {
                                endHour = hour12 + "";
                            }
                        }
                        // Midnight and noon both reduce to hour12 = 0, so they are shown as 12.
                        // For example, 0:05 becomes "12:05:Am", 12:30 becomes "12:30:Pm", and
                        // 15:07 becomes "03:07:Pm".
                        if (selectedHour % 12 == 0) {
                            endHour = "12";
                        }
                        if (selectedMinute < 10) {
                            endMinute = "0" + selectedMinute;
                        } else {
                            endMinute = selectedMinute + "";
                        }
                        // A colon also goes before the suffix, as in "09:45:Am"; this exact string
                        // is sent as token_time.
                        String time = endHour + ":" + endMinute + ":" + AM_PM;
                        addname.setText(time);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Token Time");
                mTimePicker.show();
            }
        });

        addcustomerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text of two or more characters starts the request; shorter text shows a prompt
                // instead.
                if (addname.getText().length()>1) {
                    new ChangeTiming_task().execute();

                } else {
                    Toast.makeText(Shop_Change_Timing.this, "Select New Time...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Posts the change_timing action off the main thread and reports the outcome through the
     * shared value field rather than its return value.
     */
    private class ChangeTiming_task extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset first, so that a null response, a missing or null "value" key, or a parse
            // exception all leave 0 and end in the not-changed branch.
            value = 0;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "change_timing"));
            // A preference key that is absent is sent as an empty string rather than left out.
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            params.add(new BasicNameValuePair("token_time", addname.getText().toString()));
            params.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            params.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));


            // The JSON response is parsed only when makeHttpRequest returns non-null.
            JSONObject json = jsonParser.makeHttpRequest("https://tokens.example/handle.php", "POST", params);
            if (json != null) {
                try {
                    if (!json.isNull("value")) {
                        value = json.getInt("value");
                    }

                } catch (Exception exception) {
                    Log.d("ERROR", exception.getMessage());
                }
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Code 1 means success and opens Admin_DashboardActivity, code 2 is reported as an
            // existing entry, and any other code, including 0, is reported as not changed.
            if (value == 1) {
                Changeactivity.setClass(Shop_Change_Timing.this, Admin_DashboardActivity.class);
                startActivity(Changeactivity);
                Toast.makeText(Shop_Change_Timing.this, "Timing Changed For All Tokens...", Toast.LENGTH_LONG).show();

            } else if (value == 2) {

                Toast.makeText(Shop_Change_Timing.this, "Already Exists..", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(Shop_Change_Timing.this, "Token Time Not Changed...", Toast.LENGTH_LONG).show();
            }
        }

    }


}
