/*
 * Shows and edits one shop's miss-call and booking settings, loading them from a server and
 * posting edits back to it. onCreate reads the "shopuser" preferences and the "doc_photo" intent
 * extra to fill the header, attaches click handlers through menuslist, then starts
 * Displaymisscallsettings. That task sends the show_miss_call_settings action in the background,
 * parks the reply in String fields, and copies them into the views on the UI thread. The save
 * button runs savesettings, which reads the current view text, posts it as miss_call_settings, and
 * on success starts a fresh load. Both tasks report through the shared value field, which each
 * resets to 0 before its request.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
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

/**
 * The settings live in three places: the on-screen views (the values that get saved), the shopuser
 * preferences (identity and a few status flags), and the String fields that carry a loaded reply
 * from the background thread to the UI thread.
 */
public class Shop_Miscall_Settings extends AppCompatActivity {
    /**
     * Preferences opened in onCreate. This screen reads the keys TYPE, doc_name, sphonenumber and
     * doc_code, and writes bookingstatus and openstatus from the popup menus.
     */
    SharedPreferences File;
    /**
     * Used by both tasks for their POST requests. It is created in onCreate before the first task
     * starts.
     */
    JSONParser jsonParser;
    private Intent Changeactivity = new Intent();

    CardView miscallnumbtn, alert_mobilebtn, time1btn,time1stopbtn,time2btn,time2stopbtn,enable,alert_after_btn,odd_even_btn,voice_call_btn,autocompletebtn,timepertoken,smsettingbtn, completetokennumsbtn;
    /**
     * Held as a plain View because only its click listener is used; the status it picks is shown
     * in opened.
     */
    View openbooking;
    /**
     * These editable fields are posted as typed, so an empty field is sent as an empty string. The
     * loader overwrites every one of them except doc_name.
     */
    EditText miss_cal_num,alert_mobile,doc_name,sess1max,sess2max,session_text,max_text,booking_text,stopped_text;
    TextView time1start,time1stop,time2start,time2stop,alert_after_view,odd_even_view,callingsecsview,completingtokenvew,autocomplete,billsmsview;
    TextView twelve,opened,category,category2,booking, shoptitle;
    /**
     * Assigned in Displaymisscallsettings.doInBackground and read in its onPostExecute. They hold
     * meaningful data only after a reply with value 1.
     */
    String bookings, time1_max, time2_max, shopnumber,server_bill_sms, completingtoken_view, voice_secs,holidays,max_content,stopped_content,session_text_str, doctor_name,booking_text_str,name, openstatus, time1starts, time1stops, time2starts, time2stops,serveravailcredits, miss_cal_nums, alert_mobiles,autocompletestatus,sms_alert_status,voice_alert_status;

    Button savesettingsbtn;

    /**
     * Created fresh by each savesettings run and dismissed when that run finishes. The load task
     * does not use it.
     */
    ProgressDialog progressDialog;
    /**
     * Result code of the latest server reply. 1 means success, 2 means the load found no settings,
     * and 0 means no reply, no "value" key, or an exception while parsing.
     */
    int value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those calls return
        // null.
        setContentView(R.layout.shop_miscall_settings);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // Opened first because the header text, the doc_name field and both tasks' request
        // parameters read from it.
        File = getSharedPreferences("shopuser", MODE_PRIVATE);
        jsonParser = new JSONParser();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(null);

        // Cards act as tap targets. The time cards open pickers and enable opens the booking
        // popup.
        miscallnumbtn = (CardView) findViewById(R.id.miscallnumbtn);
        alert_mobilebtn = (CardView) findViewById(R.id.alert_mobilebtn);
        time1btn = (CardView) findViewById(R.id.time1btn);
        time1stopbtn = (CardView) findViewById(R.id.time1stopbtn);
        time2btn = (CardView) findViewById(R.id.time2btn);
        time2stopbtn = (CardView) findViewById(R.id.time2stopbtn);
        enable = (CardView) findViewById(R.id.enable);
        openbooking=findViewById(R.id.openbooking);


        miss_cal_num = (EditText) findViewById(R.id.miss_cal_num);
        alert_mobile = (EditText) findViewById(R.id.alert_mobile);
        time1start = (TextView) findViewById(R.id.time1start);
        time1stop = (TextView) findViewById(R.id.time1stop);
        time2start = (TextView) findViewById(R.id.time2start);
        time2stop = (TextView) findViewById(R.id.time2stop);
        twelve = (TextView) findViewById(R.id.twelve);

        opened = (TextView) findViewById(R.id.opened);
        doc_name = (EditText) findViewById(R.id.doc_name);
        sess1max = (EditText) findViewById(R.id.sess1max);
        sess2max = (EditText) findViewById(R.id.sess2max);
        session_text = (EditText) findViewById(R.id.session_text);
        max_text = (EditText) findViewById(R.id.max_text);
        booking_text = (EditText) findViewById(R.id.booking_text);
        stopped_text = (EditText) findViewById(R.id.stopped_text);

        category = (TextView) findViewById(R.id.category);
        category2 = (TextView) findViewById(R.id.category2);

        booking=(TextView)findViewById(R.id.booking);
        savesettingsbtn = (Button) findViewById(R.id.savesettingsbtn);

        TextView one = (TextView) findViewById(R.id.one);
        TextView two = (TextView) findViewById(R.id.two);
        TextView three = (TextView) findViewById(R.id.three);
        TextView four = (TextView) findViewById(R.id.four);
        TextView five = (TextView) findViewById(R.id.five);
        TextView six = (TextView) findViewById(R.id.six);
        TextView seven = (TextView) findViewById(R.id.seven);
        TextView eight = (TextView) findViewById(R.id.eight);
        TextView nine = (TextView) findViewById(R.id.nine);
        TextView control = (TextView) findViewById(R.id.control);
        TextView thirteen = (TextView) findViewById(R.id.thirteen);

        TextView content1 = (TextView) findViewById(R.id.content1);
        TextView content2 = (TextView) findViewById(R.id.content2);
        TextView content3 = (TextView) findViewById(R.id.content3);
        TextView content4 = (TextView) findViewById(R.id.content4);
        TextView content5 = (TextView) findViewById(R.id.content5);
        TextView eleven = (TextView) findViewById(R.id.eleven);
        TextView twele= (TextView) findViewById(R.id.twele);

        // Two faces are loaded from assets: semibold for headings and value fields, and the
        // regular weight for descriptive text and the message fields.
        Typeface facess = Typeface.createFromAsset(getAssets(), "font/Cronos-Pro-Semibold.ttf");
        Typeface facesscam = Typeface.createFromAsset(getAssets(), "font/Cronos-Pro.ttf");


        one.setTypeface(facess);
        two.setTypeface(facess);
        three.setTypeface(facess);
        four.setTypeface(facess);
        five.setTypeface(facess);
        six.setTypeface(facess);
        seven.setTypeface(facess);
        eight.setTypeface(facess);
        nine.setTypeface(facess);

        content1.setTypeface(facesscam);
        content2.setTypeface(facesscam);
        content3.setTypeface(facesscam);
        content4.setTypeface(facesscam);
        content5.setTypeface(facesscam);
        control.setTypeface(facesscam);
        stopped_text.setTypeface(facesscam);
        max_text.setTypeface(facesscam);
        booking_text.setTypeface(facesscam);
        session_text.setTypeface(facesscam);

        miss_cal_num.setTypeface(facess);
        alert_mobile.setTypeface(facess);
        time1start.setTypeface(facess);
        time1stop.setTypeface(facess);
        time2start.setTypeface(facess);
        time2stop.setTypeface(facess);
        opened.setTypeface(facess);
        doc_name.setTypeface(facess);
        sess1max.setTypeface(facess);
        sess2max.setTypeface(facess);
        category.setTypeface(facess);
        category2.setTypeface(facess);
        booking.setTypeface(facess);
        savesettingsbtn.setTypeface(facess);
        twelve.setTypeface(facess);
        eleven.setTypeface(facess);
        twele.setTypeface(facess);
        thirteen.setTypeface(facess);


        // TYPE is both shown here and posted as "type" on save. Only the exact value TEMPORARY
        // gets the until-midnight note; any other value, including a missing key read as "", gets
        // the permanent note.
        category.setText(File.getString("TYPE", ""));
        if (File.getString("TYPE", "").equals("TEMPORARY")) {
            category2.setText("This Changes are Valid Till Today 12.00AM");
        } else {
            category2.setText("This Changes Are Permanent");
        }
        ImageView doc_image=(ImageView)findViewById(R.id.doc_image);
        // The "doc_photo" extra holds a Base64 image. An empty string skips decoding and leaves
        // the layout's image. The string is decoded twice, once for the bytes and once for their
        // length.
        String items=getIntent().getExtras().getString("doc_photo");
        if(!items.isEmpty()){
            // BitmapFactory.decodeByteArray returns null when the bytes are not an image, which
            // leaves the view blank.
            doc_image.setImageBitmap(BitmapFactory.decodeByteArray(Base64.decode(items, Base64.DEFAULT), 0, Base64.decode(items, Base64.DEFAULT).length));
        }
        // The loader stores the server's "name" in doctor_name but never writes it into this
        // field, so the field keeps the stored name until the user edits it.
        doc_name.setText(File.getString("doc_name",""));

        // Handlers are attached before the load starts, so the user can edit while the request is
        // running. Anything typed before the reply arrives is overwritten by onPostExecute when
        // value is 1.
        menuslist();

        // The first load happens on every creation of the activity, including recreation after a
        // configuration change.
        new Displaymisscallsettings().execute();

    }
    //ACTION BAR BACK KEY
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; every other item goes to the superclass and its
        // result is returned.
        boolean result=false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                result=true;
                break;
            default:
                result=super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    /**
     * Attaches every click handler on the screen. The two number cards do nothing when tapped,
     * because those numbers are typed straight into their EditTexts.
     */
    private void menuslist() {
        miscallnumbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        alert_mobilebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        time1btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current wall-clock time. The false passed at its end
                // selects 12-hour mode.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(Shop_Miscall_Settings.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        // Converts the picked 24-hour time to a zero-padded 12-hour string with
                        // the suffix after a third colon. For example, 14:05 gives "02:05:Pm",
                        // 9:30 gives "09:30:Am" and 0:10 gives "12:10:Am". The text is posted
                        // unchanged as time1start, so the server receives this format. Loading
                        // from the server later overwrites it with whatever the server returns.
                        String hours = "";
                        String mins = "";
                        String amsss = "";
                        if (selectedHour < 12) {
                            if (selectedHour < 10) {
                                hours = "0" + selectedHour;
                            } else {
                                hours = "" + selectedHour;
                            }
                        } else {
                            if (selectedHour - 12 < 10) {
                                hours = "0" + (selectedHour - 12);
                            } else {
                                hours = "" + (selectedHour - 12);
                            }
                        }
                        // Handles hours 0 and 12, for which the branches above yield "00". For
                        // example, 12:45 first gives "00" and then "12", producing "12:45:Pm".
                        if (selectedHour % 12 == 0) {
                            hours = "12";
                        }

                        if (selectedMinute < 10) {
                            mins = "0" + selectedMinute;
                        } else {
                            mins = "" + selectedMinute;
                        }
                        // The suffix comes from the raw 24-hour value, so 12:00 to 23:59 get Pm
                        // and 0:00 to 11:59 get Am.
                        if (selectedHour < 12) {
                            amsss = "Am";
                        } else {
                            amsss = "Pm";
                        }
                        String startads = hours + ":" + mins + ":" + amsss;
                        time1start.setText(startads);

                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();


            }
        });

        time1stopbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker setup as the first start-time card, but the result goes to
                // time1stop.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(Shop_Miscall_Settings.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        // Same conversion as the time1start picker. For example, 23:07 gives
                        // "11:07:Pm". The text is posted as time1stop.
                        String hours = "";
                        String mins = "";
                        String amsss = "";
                        if (selectedHour < 12) {
                            if (selectedHour < 10) {
                                hours = "0" + selectedHour;
                            } else {
                                hours = "" + selectedHour;
                            }
                        } else {
                            if (selectedHour - 12 < 10) {
                                hours = "0" + (selectedHour - 12);
                            } else {
                                hours = "" + (selectedHour - 12);
                            }
                        }
                        if (selectedHour % 12 == 0) {
                            hours = "12";
                        }

                        if (selectedMinute < 10) {
                            mins = "0" + selectedMinute;
                        } else {
                            mins = "" + selectedMinute;
                        }
                        if (selectedHour < 12) {
                            amsss = "Am";
                        } else {
                            amsss = "Pm";
                        }
                        String startads = hours + ":" + mins + ":" + amsss;
                        time1stop.setText(startads);

                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();


            }
        });

        time2btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a picker for the second session's start time, in 12-hour mode.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(Shop_Miscall_Settings.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        // Same conversion again, written to time2start. For example, 10:00 gives
                        // "10:00:Am".
                        String hours = "";
                        String mins = "";
                        String amsss = "";
                        if (selectedHour < 12) {
                            if (selectedHour < 10) {
                                hours = "0" + selectedHour;
                            } else {
                                hours = "" + selectedHour;
                            }

                        } else {
                            if (selectedHour - 12 < 10) {
                                hours = "0" + (selectedHour - 12);
                            } else {
                                hours = "" + (selectedHour - 12);
                            }
                        }
                        if (selectedHour % 12 == 0) {
                            hours = "12";
                        }

                        if (selectedMinute < 10) {
                            mins = "0" + selectedMinute;
                        } else {
                            mins = "" + selectedMinute;
                        }
                        if (selectedHour < 12) {
                            amsss = "Am";
                        } else {
                            amsss = "Pm";
                        }
                        String startads = hours + ":" + mins + ":" + amsss;
                        time2start.setText(startads);

                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();


            }
        });
        time2stopbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker for the second session's stop time. It starts at the current time, as the
                // others do.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(Shop_Miscall_Settings.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        // Same conversion, written to time2stop. For example, 0:00 gives "00",
                        // which the modulo check turns into "12:00:Am".
                        String hours = "";
                        String mins = "";
                        String amsss = "";
                        if (selectedHour < 12) {
                            if (selectedHour < 10) {
                                hours = "0" + selectedHour;
                            } else {
                                hours = "" + selectedHour;
                            }
                        } else {
                            if (selectedHour - 12 < 10) {
                                hours = "0" + (selectedHour - 12);
                            } else {
                                hours = "" + (selectedHour - 12);
                            }
                        }
                        if (selectedHour % 12 == 0) {
                            hours = "12";
                        }

                        if (selectedMinute < 10) {
                            mins = "0" + selectedMinute;
                        } else {
                            mins = "" + selectedMinute;
                        }
                        if (selectedHour < 12) {
                            amsss = "Am";
                        } else {
                            amsss = "Pm";
                        }
                        String startads = hours + ":" + mins + ":" + amsss;
                        time2stop.setText(startads);

                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();


            }
        });
        enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the booking label rather than to the tapped card, so it
                // appears beside the value it changes.
                PopupMenu popup= new PopupMenu(Shop_Miscall_Settings.this,booking);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.bookingmenu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.start:
                                 // apply() writes the preference asynchronously. The label text
                                 // set next is what savesettings posts as "booking"; the
                                 // preference itself is not read by this screen.
                                 File.edit().putString("bookingstatus", "ENABLED").apply();
                                 booking.setText("ENABLED");
                                break;
                            case R.id.stop:
                                // Any other menu item id matches neither case, so nothing changes,
                                // but the click is still reported as handled.
                                File.edit().putString("bookingstatus", "STOPPED").apply();
                                booking.setText("STOPPED");
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
        openbooking.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Also anchored to the booking label, although its choice updates the opened
                // label.
                PopupMenu popup= new PopupMenu(Shop_Miscall_Settings.this,booking);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.openbooking, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.start:
                                // The opened label's text, OPEN or CUSTOMERS, is posted as
                                // "openstatus" on save and is replaced by the server's value after
                                // each load.
                                File.edit().putString("openstatus", "OPEN").apply();
                                opened.setText("OPEN");
                                break;
                            case R.id.stop:
                                File.edit().putString("openstatus", "CUSTOMERS").apply();
                                opened.setText("CUSTOMERS");
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
        savesettingsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is created for each tap because an AsyncTask instance can run only
                // once. Several taps in a row start several saves.
                new savesettings().execute();
            }
        });
    }

    /**
     * The inner task holds a reference to the activity so it can read views and show toasts, which
     * is why the static-field lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class savesettings extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread before the background work starts, and it stays
            // up until onPostExecute.
            progressDialog = new ProgressDialog(Shop_Miscall_Settings.this);
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset so that a failed request leaves 0 rather than the result of an earlier task.
            value = 0;
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "miss_call_settings"));
            // session_num and doc_code select whose settings change. Both come from preferences
            // and default to "" when missing.
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            params.add(new BasicNameValuePair("miss_call_num", miss_cal_num.getText().toString()));
            params.add(new BasicNameValuePair("alert_mob", alert_mobile.getText().toString()));
            params.add(new BasicNameValuePair("time1start", time1start.getText().toString()));
            params.add(new BasicNameValuePair("time1stop", time1stop.getText().toString()));
            params.add(new BasicNameValuePair("time2start", time2start.getText().toString()));
            params.add(new BasicNameValuePair("time2stop", time2stop.getText().toString()));
            // Sends the label text of booking and opened, so whatever status was loaded or picked
            // last is saved.
            params.add(new BasicNameValuePair("booking", booking.getText().toString()));
            params.add(new BasicNameValuePair("openstatus", opened.getText().toString()));
            params.add(new BasicNameValuePair("time1_max", sess1max.getText().toString()));
            params.add(new BasicNameValuePair("time2_max", sess2max.getText().toString()));
            params.add(new BasicNameValuePair("doc_name", doc_name.getText().toString()));
            params.add(new BasicNameValuePair("type", File.getString("TYPE", "")));
            params.add(new BasicNameValuePair("session_text", session_text.getText().toString()));
            params.add(new BasicNameValuePair("max_text", max_text.getText().toString()));
            params.add(new BasicNameValuePair("booking_text", booking_text.getText().toString()));
            params.add(new BasicNameValuePair("stopped_text", stopped_text.getText().toString()));

            // Blocks this background thread until the reply arrives. A null result skips parsing
            // and leaves value at 0.
            JSONObject json = jsonParser.makeHttpRequest("https://shopbackend.example/handle.php", "POST", params);
            if (json != null) {
                try {
                    // isNull is true for a missing key and for a JSON null. getInt throws on a
                    // non-numeric value, which is caught and logged, and value stays 0.
                    if (!json.isNull("value")) {
                        value = json.getInt("value");
                    }
                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed first, so the dialog closes whatever the outcome.
            progressDialog.dismiss();
            if (value == 1) {
                // After a successful save, the settings are reloaded so the fields show what the
                // server now holds rather than the typed text.
                new Displaymisscallsettings().execute();
                StyleableToast.makeText(getApplicationContext(), "Settings Updated.!", Toast.LENGTH_SHORT, R.style.MyToast).show();
            } else {
                // Covers every outcome except 1, including no reply or an unparsable reply.
                StyleableToast.makeText(getApplicationContext(), "Error Not Updated.!", Toast.LENGTH_SHORT, R.style.MyToast).show();
            }
        }
    }
    @SuppressLint("StaticFieldLeak")
    private class Displaymisscallsettings extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // The load shows no progress dialog, so the fields keep their layout or previous
            // values until the reply arrives.
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset before the request so a failed load cannot reuse the save task's earlier 1.
            value = 0;
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "show_miss_call_settings"));
            // The same identity pair as the save request, so the settings read back are the ones
            // the save writes.
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            JSONObject json = jsonParser.makeHttpRequest("https://shopbackend.example/handle.php", "POST", params);
            if (json != null) {
                try {
                    if (!json.isNull("value")) {
                        value = json.getInt("value");
                        // value is set before these reads. If a later getString throws on a
                        // missing key, value stays 1 and onPostExecute copies whatever the fields
                        // hold, which includes keys read before the failure and older values after
                        // it.
                        if (value == 1) {
                            miss_cal_nums = json.getString("miss_cal_num");
                            alert_mobiles = json.getString("alert_mobile");
                            time1starts = json.getString("time1start");
                            time1stops = json.getString("time1stop");
                            time2starts = json.getString("time2start");
                            time2stops = json.getString("time2stop");
                            bookings = json.getString("booking");
                            openstatus = json.getString("openstatus");
                            doctor_name = json.getString("name");
                            time1_max = json.getString("time1_max");
                            time2_max = json.getString("time2_max");
                            max_content = json.getString("max_content");
                            // holidays, and doctor_name above, are stored but not put into any
                            // view by onPostExecute.
                            holidays = json.getString("holidays");
                            session_text_str = json.getString("session_text");
                            booking_text_str = json.getString("booking_text");
                            stopped_content = json.getString("stopped_content");


                        }
                    }
                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (value == 1) {
                // Concatenating with "" turns a null field into the literal text "null". On the
                // first load a field is null until its key has been read.
                miss_cal_num.setText("" + miss_cal_nums);
                alert_mobile.setText("" + alert_mobiles);
                time1start.setText("" + time1starts);
                time1stop.setText("" + time1stops);
                time2start.setText("" + time2starts);
                time2stop.setText("" + time2stops);
                booking.setText("" + bookings);
                opened.setText("" + openstatus);
                sess1max.setText("" + time1_max);
                sess2max.setText("" + time2_max);
                session_text.setText("" + session_text_str);
                max_text.setText("" + max_content);
                booking_text.setText("" + booking_text_str);
                stopped_text.setText("" + stopped_content);
            } else if (value == 2) {
                StyleableToast.makeText(getApplicationContext(), "No Results Found.!", Toast.LENGTH_SHORT, R.style.MyToast).show();
            } else {
                // Every other value lands here, including 0 from a null reply or a parse
                // exception, so any failure is reported as a connection problem.
                StyleableToast.makeText(getApplicationContext(), "Connect to Internet.!", Toast.LENGTH_SHORT, R.style.MyToast).show();
            }
        }
    }


}
