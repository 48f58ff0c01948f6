/*
 * Builds a settings tab where an admin picks queue options from popup menus, and sends each choice
 * to one server endpoint. A pick first writes its code into the "shopuser" preferences. It then
 * starts an AsyncTask that reads the code back, posts it with the stored "sphonenumber" and
 * "doc_code", and records the reply's "value" number in a shared field. When that number is 1,
 * Displayalertstatus fetches every current setting and caches it under "server..." preference
 * keys, and viewtexts copies those into the text views. All tasks share the value and
 * progressDialog fields, so the order of store, execute and dismiss matters.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Every task below is a non-static inner class, which is how its methods reach File, jsonParser,
 * value, progressDialog and the view fields without taking them as parameters.
 */
public class Admin_TabFragment5 extends Fragment {
    View dashboard,profile,credits,settings;
    /**
     * Preference store "shopuser". Menus write the chosen setting codes here. Tasks read the
     * session number, doc code and chosen code from it. Displayalertstatus writes the server's
     * current settings back here under "server..." keys.
     */
    SharedPreferences File;
    private Intent Changeactivity = new Intent();
    /**
     * Created once in onCreateView and reused by every task for its POST request.
     */
    JSONParser jsonParser;
    /**
     * Points at the dialog of the most recently started task. Each onPreExecute replaces it, and
     * each onPostExecute dismisses whatever it points at at that moment.
     */
    ProgressDialog progressDialog;
    CardView autocompletebtn,smsettingbtn,alert_after_btn,timepertoken,odd_even_btn,voice_call_btn;
    TextView autocomplete,odd_even_view,alert_after_view,completingtokenvew,billsmsview,callingsecsview,shoptitle,doc_name,category;
    CardView completetokennumsbtn;
    String autocompletestatus,shopnumber,name,serveravailcredits;
    String userid,sms_alert_status,server_bill_sms,voice_secs,voice_alert_status,completingtoken_view;
    /**
     * Holds the last "value" number read from any server reply, where 1 means success. Each task
     * resets it to 0 before its request, so a reply that is null, or lacks a numeric "value", leaves
     * 0.
     */
    int value;
    /**
     * Inflates the layout, loads the preference store and parser, styles the headings, shows
     * cached doctor details and wires the menus. It starts no server fetch, so the six setting
     * texts keep their layout text until refresh runs.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.shop_dashboard_tab5_settings, container, false);

        File=getActivity().getSharedPreferences("shopuser",Context.MODE_PRIVATE);

        jsonParser=new JSONParser();

        // Cards that open the six popup menus wired in menuslist.
        autocompletebtn=v.findViewById(R.id.autocompletebtn);
        smsettingbtn=v.findViewById(R.id.smsettingbtn);
        alert_after_btn=v.findViewById(R.id.alert_after_btn);
        timepertoken=v.findViewById(R.id.timepertoken);
        odd_even_btn=v.findViewById(R.id.odd_even_btn);
        voice_call_btn=v.findViewById(R.id.voice_call_btn);


        // Text views that viewtexts fills from the cached server settings, plus the doctor name
        // and description set below.
        autocomplete=v.findViewById(R.id.autocomplete);
        odd_even_view=v.findViewById(R.id.odd_even_view);
        alert_after_view=v.findViewById(R.id.alert_after_view);
        completingtokenvew=v.findViewById(R.id.completingtokenvew);
        billsmsview=v.findViewById(R.id.billsmsview);
        callingsecsview=v.findViewById(R.id.callingsecsview);
        shoptitle=v.findViewById(R.id.shoptitle);
        doc_name=v.findViewById(R.id.doc_name);
        category=v.findViewById(R.id.category);

        // Section headings and their content texts only receive fonts here; no code in this class
        // sets their text.
        TextView section1=v.findViewById(R.id.section1);
        TextView section2=v.findViewById(R.id.section2);
        TextView section3=v.findViewById(R.id.section3);
        TextView section4=v.findViewById(R.id.section4);
        TextView section5=v.findViewById(R.id.section5);
        TextView section6=v.findViewById(R.id.section6);

        TextView content1=v.findViewById(R.id.content1);
        TextView content2=v.findViewById(R.id.content2);
        TextView content3=v.findViewById(R.id.content3);
        TextView content4=v.findViewById(R.id.content4);
        TextView content5=v.findViewById(R.id.content5);
        TextView content6=v.findViewById(R.id.content6);

        // One semibold face is created for the six headings and one regular face for the six
        // contents, each made once and shared by all six views.
        Typeface facess = Typeface.createFromAsset(getActivity().getAssets(), "font/Cronos-Pro-Semibold.ttf");
        section1.setTypeface(facess);
        section2.setTypeface(facess);
        section3.setTypeface(facess);
        section4.setTypeface(facess);
        section5.setTypeface(facess);
        section6.setTypeface(facess);

        Typeface facesss = Typeface.createFromAsset(getActivity().getAssets(), "font/Cronos-Pro.ttf");
        content1.setTypeface(facesss);
        content2.setTypeface(facesss);
        content3.setTypeface(facesss);
        content4.setTypeface(facesss);
        content5.setTypeface(facesss);
        content6.setTypeface(facesss);




        // Displayalertstatus stores its name and description under other keys, so these two lines
        // show what was saved under "doc_name" and "doc_desc" before the screen opened, or blank
        // when absent.
        doc_name.setText(File.getString("doc_name",""));
        category.setText(File.getString("doc_desc",""));

        // The tab bar belongs to the hosting activity's layout, so it is looked up there rather
        // than in v. It is final so the timer's anonymous class can use it.
        final TabLayout tabLayout=getActivity().findViewById(R.id.tab_layout);

        // Briefly shows the activity's tab bar with a fade-out, then hides it
        new CountDownTimer(3000, 3000) {
            // With the tick interval equal to the 3000 ms total, the tick that shows the bar and
            // starts the fade comes before onFinish. The bar therefore ends hidden about three
            // seconds after the view is built.
            public void onTick(long secondsinmilisec) {
                tabLayout.setVisibility(View.VISIBLE);

                Animation icoanim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out);
                tabLayout.startAnimation(icoanim);
            }

            public void onFinish() {
                // GONE removes the bar from layout instead of leaving its space empty, as
                // INVISIBLE would.
                tabLayout.setVisibility(View.GONE);
            }
        }.start();



        // Listeners are attached once per created view, and each tap builds a fresh popup menu.
        menuslist();


        return  v;
    }





    /**
     * A pager calls this when the tab becomes shown or hidden. A refresh runs only on becoming
     * shown, and only once the view exists, because the fetch ends in viewtexts, which writes to
     * text view fields assigned in onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            refresh();

        }
    }
    /**
     * Reloads every setting from the server by starting Displayalertstatus, which builds its
     * dialog from getActivity().
     */
    public void refresh(){
new Displayalertstatus().execute();

    }
    /**
     * Copies the six cached server values into their views: autocomplete status, SMS setting into
     * completingtokenvew, odd/even, time per token into billsmsview, alert-after, and voice
     * setting into callingsecsview. A key never stored shows as an empty string.
     */
    private void viewtexts(){
        autocomplete.setText(File.getString("serverautocompletestatus",""));
        completingtokenvew.setText(File.getString("serversms_alert_status",""));

        odd_even_view.setText(File.getString("serverodd_even",""));
        billsmsview.setText(File.getString("server_timepertoken",""));

        alert_after_view.setText(File.getString("serveralert_after",""));
        callingsecsview.setText(File.getString("servervoicealertstatus",""));

    }
    /**
     * The six click listeners follow one pattern: the tap inflates the card's menu anchored to
     * that card, and a pick stores a code in preferences before starting the task that sends it.
     * The store must come first, because each task's doInBackground reads the code back from
     * preferences instead of taking it as a parameter. apply updates the in-memory values at once,
     * so the background read sees the new code.
     */
    private void menuslist(){

        autocompletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getActivity(), autocompletebtn);
                popup.getMenuInflater()
                        .inflate(R.menu.autocompletemenu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {


                        int id = item.getItemId();
                          // Menu ids map to fixed codes that autocompletesettingtask sends as the
                          // "autocomplete" parameter; for example, auto5 stores "autocomplete5"
                          // and auto0 stores "autocompleteoff". An id outside these four leaves
                          // preferences untouched and starts no task.
                          if (id == R.id.auto0) {
                            File.edit().putString("autocompletestatus", "autocompleteoff").apply();
                            new autocompletesettingtask().execute();
                            Toast.makeText(getActivity(), "Please Wait : " + item.getTitle(), Toast.LENGTH_SHORT).show();
                        } else if (id == R.id.auto5) {
                            File.edit().putString("autocompletestatus", "autocomplete5").apply();
                            new autocompletesettingtask().execute();
                            Toast.makeText(getActivity(), "Please Wait: " + item.getTitle(), Toast.LENGTH_SHORT).show();
                        } else if (id == R.id.auto15) {
                            File.edit().putString("autocompletestatus", "autocomplete15").apply();
                            new autocompletesettingtask().execute();
                            Toast.makeText(getActivity(), "Please Wait : " + item.getTitle(), Toast.LENGTH_SHORT).show();
                        } else if (id == R.id.auto30) {
                            File.edit().putString("autocompletestatus", "autocomplete30").apply();
                            new autocompletesettingtask().execute();
                            Toast.makeText(getActivity(), "Please Wait: " + item.getTitle(), Toast.LENGTH_SHORT).show();
                        }
                                // Returning true marks the click as handled for every item,
                                // including ids that matched no branch.
                                return true;

                            }
                    });

                    popup.show();


            }
        });

        smsettingbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getActivity(), smsettingbtn);
                popup.getMenuInflater()
                        .inflate(R.menu.smssettingmenu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {


                        int id = item.getItemId();

                               // Picks become the "alert_sms" parameter. sms0 stores
                               // "smsalertoff", and sms2 through sms10 store "smsalert" plus the
                               // number in the id, such as "smsalert3" for sms3.
                               if (id == R.id.sms0) {
                                   File.edit().putString("smsalertstatus", "smsalertoff").apply();
                            new smsalertsettingtask().execute();
                        } else if (id == R.id.sms2) {
                           File.edit().putString("smsalertstatus", "smsalert2").apply();
                            new smsalertsettingtask().execute();
                        } else if (id == R.id.sms3) {
                            File.edit().putString("smsalertstatus", "smsalert3").apply();
                            new smsalertsettingtask().execute();
                        } else if (id == R.id.sms5) {
                           File.edit().putString("smsalertstatus", "smsalert5").apply();
                            new smsalertsettingtask().execute();
                        }  else if (id == R.id.sms10) {
                           File.edit().putString("smsalertstatus", "smsalert10").apply();
                            new smsalertsettingtask().execute();
                        }
                        return true;

                    }
                });

                popup.show();

            }

        });


        voice_call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getActivity(), voice_call_btn);
                popup.getMenuInflater()
                        .inflate(R.menu.voicesettingmenu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {


                        int id = item.getItemId();

                              // Uses the same scheme as the SMS menu under key "voicealertstatus":
                              // voice0 stores "voicealertoff" and voice4 stores "voicealert4".
                              // Among these picks, only voice8 also shows a toast.
                              if (id == R.id.voice0) {
                                  File.edit().putString("voicealertstatus", "voicealertoff").apply();
                            new voicealertsettingtask().execute();

                             }else if (id == R.id.voice2) {
                                 File.edit().putString("voicealertstatus", "voicealert2").apply();
                                 new voicealertsettingtask().execute();

                             }else if (id == R.id.voice3) {
                                 File.edit().putString("voicealertstatus", "voicealert3").apply();
                                 new voicealertsettingtask().execute();


                             }else if (id == R.id.voice4) {
                                 File.edit().putString("voicealertstatus", "voicealert4").apply();
                                 new voicealertsettingtask().execute();

                             } else if (id == R.id.voice5) {
                                 File.edit().putString("voicealertstatus", "voicealert5").apply();
                                 new voicealertsettingtask().execute();

                             }else if (id == R.id.voice8) {
                                 File.edit().putString("voicealertstatus", "voicealert8").apply();
                                 new voicealertsettingtask().execute();
                                 Toast.makeText(getActivity(), "Please Wait : " + item.getTitle(), Toast.LENGTH_SHORT).show();
                             } else if (id == R.id.voice10) {
                                 File.edit().putString("voicealertstatus", "voicealert10").apply();
                                 new voicealertsettingtask().execute();
                                        }

                        return true;

                    }
                });

                popup.show();

            }

        });

        timepertoken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(getActivity(), timepertoken);
                popup.getMenuInflater()
                        .inflate(R.menu.time_per_token_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {


                        int id =item.getItemId();

                         // Stores only the number as text, such as "15" for mins15, which
                         // time_per_token_task sends as "time_token". Eight choices run from "1"
                         // to "45".
                         if (id == R.id.mins1) {
                              File.edit().putString("time_token","1").apply();
                            new time_per_token_task().execute();
                        }else   if (id==R.id.mins2){
                            File.edit().putString("time_token","2").apply();
                            new time_per_token_task().execute();
                        }else   if (id==R.id.mins5){
                            File.edit().putString("time_token","5").apply();
                            new time_per_token_task().execute();
                        }else   if (id==R.id.mins10){
                            File.edit().putString("time_token","10").apply();
                            new time_per_token_task().execute();
                        }else   if (id==R.id.mins15){
                            File.edit().putString("time_token","15").apply();
                            new time_per_token_task().execute();
                        }else   if (id==R.id.mins20){
                            File.edit().putString("time_token","20").apply();
                            new time_per_token_task().execute();
                        }else   if (id==R.id.mins30){
                            File.edit().putString("time_token","30").apply();
                            new time_per_token_task().execute();
                        }else   if (id==R.id.mins45){
                            File.edit().putString("time_token","45").apply();
                            new time_per_token_task().execute();
                        }
                        return true;

                            }
                });

                popup.show();


            }
        });

        odd_even_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(getActivity(), odd_even_btn);
                popup.getMenuInflater()
                        .inflate(R.menu.odd_even_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {


                        int id =item.getItemId();


                        // Stores "ODD" or "EVEN" in upper case. odd_even_task sends it under the
                        // parameter name "alert_type", not "odd_even".
                        if (id == R.id.odd) {
                            File.edit().putString("odd_even","ODD").apply();
                            new odd_even_task().execute();
                        } else if  (id==R.id.even){
                            File.edit().putString("odd_even","EVEN").apply();

                            new odd_even_task().execute();
                        }


                        return true;

                    }
                });

                popup.show();


            }
        });

        alert_after_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getActivity(), alert_after_btn);
                popup.getMenuInflater()
                        .inflate(R.menu.alertaftermenu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {


                        int id =item.getItemId();

                        // Stores the bare count as text, one of eight choices from "0" to "12",
                        // which alert_after_task sends as "alert_after".
                        if (id == R.id.after0) {
                            File.edit().putString("alert_after","0").apply();
                            new alert_after_task().execute();
                        } else if (id == R.id.after1) {
                            File.edit().putString("alert_after","1").apply();
                            new alert_after_task().execute();

                        } else if (id ==R.id.after2) {
                            File.edit().putString("alert_after","2").apply();
                            new alert_after_task().execute();

                        } else if (id == R.id.after3) {
                            File.edit().putString("alert_after","3").apply();
                            new alert_after_task().execute();

                        }  else if (id == R.id.after5) {
                            File.edit().putString("alert_after","5").apply();
                            new alert_after_task().execute();

                        }  else if (id == R.id.after8) {
                            File.edit().putString("alert_after","8").apply();
                            new alert_after_task().execute();

                        } else if (id ==R.id.after10) {
                            File.edit().putString("alert_after","10").apply();
                            new alert_after_task().execute();

                        }  else if (id == R.id.after12) {
                            File.edit().putString("alert_after","12").apply();
                            new alert_after_task().execute();

                        }
                        return true;

                    }
                });

                popup.show();

            }
        });


    }

        /**
         * Posts action "time_per_token_setting" with the stored "time_token". On a value of 1, it
         * reloads all settings so billsmsview shows the server's copy.
         */
        @SuppressLint("StaticFieldLeak")
    private class time_per_token_task extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared progressDialog field. setCancelable(false) keeps Back from
            // closing the dialog, so it stays until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // The reset matters because value is shared: without it, a 1 left by an earlier task
            // would read as this request's success when the reply is null.
            value = 0;
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("action_perform", "time_per_token_setting"));
            // Session number and doc code are read from preferences this class never writes; a
            // missing key is sent as an empty string.
            parameters.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            parameters.add(new BasicNameValuePair("time_token",File.getString("time_token","")));
            parameters.add(new BasicNameValuePair("doc_code", File.getString("doc_code","")));
            // A null result skips parsing entirely, leaving value at 0.
            JSONObject json = jsonParser.makeHttpRequest("https://clinic-queue.example/handle.php", "POST", parameters);
            if (json != null) {
                try {
                    // isNull is true both when "value" is missing and when it is JSON null. Either
                    // way, value stays 0.
                    if(!json.isNull("value")){
                        value = json.getInt("value");


                    }
                } catch (Exception e) {
                    // Catches JSON errors, including a "value" that cannot be read as a number.
                    // value then stays 0, and onPostExecute shows the error toast.
                    Log.d("ERROR", e.getMessage());
                }
            }
            // Returns null because the outcome travels through the value field, which
            // onPostExecute reads on the main thread after this method finishes.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Stops when the fragment is no longer attached, since the toasts and the follow-up
            // task all need getActivity().
            if (getActivity() == null) return;
            // Dismiss has to come before starting Displayalertstatus. That task's onPreExecute
            // runs at once inside execute() and overwrites progressDialog, so reversing the order
            // would dismiss the new dialog and leave this one on screen.
            progressDialog.dismiss();
            // Only 1 counts as success. Any other number decides the toast shown here.
            if(value ==1){

                // Success triggers a full settings reload rather than setting one view directly,
                // so what is shown is what the server now holds.
                new Displayalertstatus().execute();
                Toast.makeText(getActivity(), "Complete Token Numbers Updated...", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(getActivity(), "Error Not Updated...", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Same flow as time_per_token_task, with action "odd_even_setting" and the stored "odd_even"
     * value sent as "alert_type". On success, the reload updates odd_even_view.
     */
    @SuppressLint("StaticFieldLeak")
    private class odd_even_task extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            value = 0;
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("action_perform", "odd_even_setting"));
            parameters.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            parameters.add(new BasicNameValuePair("alert_type",File.getString("odd_even","")));
            parameters.add(new BasicNameValuePair("doc_code", File.getString("doc_code","")));

            // Same endpoint and POST form as every other task; only action_perform and the setting
            // parameter differ between them.
            JSONObject json = jsonParser.makeHttpRequest("https://clinic-queue.example/handle.php", "POST", parameters);
            if (json != null) {
                try {
                    if(!json.isNull("value")){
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
            if (getActivity() == null) return;
            progressDialog.dismiss();
            if(value ==1){

                new Displayalertstatus().execute();
                Toast.makeText(getActivity(), "Updated...", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(getActivity(), "Error Not Updated...", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Sends action "alert_after_setting" with the stored count. On success, the reload updates
     * alert_after_view. Its success toast text matches the voice task's.
     */
    @SuppressLint("StaticFieldLeak")
    private class alert_after_task extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            value = 0;
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("action_perform", "alert_after_setting"));
            parameters.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            parameters.add(new BasicNameValuePair("alert_after",File.getString("alert_after","")));
            parameters.add(new BasicNameValuePair("doc_code", File.getString("doc_code","")));

            JSONObject json = jsonParser.makeHttpRequest("https://clinic-queue.example/handle.php", "POST", parameters);
            if (json != null) {
                try {
                    if(!json.isNull("value")){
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
            // If the fragment has been detached, the early return skips the dismiss and the reload
            // alike.
            if (getActivity() == null) return;
            progressDialog.dismiss();
            if(value ==1){

                new Displayalertstatus().execute();

                Toast.makeText(getActivity(), "Voice Alert Status Updated...", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(getActivity(), "Error Not Updated...", Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * Sends action "voicealertsetting" with the "voicealertstatus" code as "alert_voice". On
     * success, the reload shows the server's copy in callingsecsview.
     */
    @SuppressLint("StaticFieldLeak")
    private class voicealertsettingtask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            value = 0;
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("action_perform", "voicealertsetting"));
            parameters.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            parameters.add(new BasicNameValuePair("alert_voice",File.getString("voicealertstatus","")));
            parameters.add(new BasicNameValuePair("doc_code", File.getString("doc_code","")));

            JSONObject json = jsonParser.makeHttpRequest("https://clinic-queue.example/handle.php", "POST", parameters);
            if (json != null) {
                try {
                    if(!json.isNull("value")){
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
            if (getActivity() == null) return;
            progressDialog.dismiss();
            if(value ==1){

                new Displayalertstatus().execute();
                Toast.makeText(getActivity(), "Voice Alert Status Updated...", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(getActivity(), "Error Not Updated...", Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * Sends action "smsalertsetting" with the "smsalertstatus" code as "alert_sms". On success,
     * the reload shows the server's copy in completingtokenvew.
     */
    @SuppressLint("StaticFieldLeak")
    private class smsalertsettingtask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            value = 0;
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("action_perform", "smsalertsetting"));
            parameters.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
             parameters.add(new BasicNameValuePair("alert_sms",File.getString("smsalertstatus","")));
            parameters.add(new BasicNameValuePair("doc_code", File.getString("doc_code","")));

            JSONObject json = jsonParser.makeHttpRequest("https://clinic-queue.example/handle.php", "POST", parameters);
            if (json != null) {
                try {
                    if(!json.isNull("value")){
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
            if (getActivity() == null) return;
            progressDialog.dismiss();
            if(value ==1){

                new Displayalertstatus().execute();
                Toast.makeText(getActivity(), "smsalertstatus updated...", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(getActivity(), "Auto complete error...", Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * Sends action "autocomplete" with the stored "autocompletestatus" code. On success, the
     * reload updates the autocomplete view.
     */
    @SuppressLint("StaticFieldLeak")
    private class autocompletesettingtask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            value = 0;
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("action_perform", "autocomplete"));
            parameters.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            parameters.add(new BasicNameValuePair("autocomplete",File.getString("autocompletestatus","")));
            parameters.add(new BasicNameValuePair("doc_code", File.getString("doc_code","")));

            JSONObject json = jsonParser.makeHttpRequest("https://clinic-queue.example/handle.php", "POST", parameters);
            if (json != null) {
                try {
                    if(!json.isNull("value")){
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
            if (getActivity() == null) return;
            progressDialog.dismiss();
            if(value ==1){
                // This toast comes before the reload starts, which does not disturb the dialog
                // order because dismiss has already run.
                Toast.makeText(getActivity(), "autocompleteupdated...", Toast.LENGTH_LONG).show();
                new Displayalertstatus().execute();

            }else {
                Toast.makeText(getActivity(), "Auto complete error...", Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * Fetches the full current settings with action "displaysettings" and caches them in
     * preferences. It is the only task that writes the "server..." keys read by viewtexts. Both
     * refresh and every setting task's success path start it.
     */
    @SuppressLint("StaticFieldLeak")
    private class Displayalertstatus extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Sends no setting value, only the session number and doc code that identify whose
            // settings to read.
            value = 0;
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("action_perform", "displaysettings"));
            parameters.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            parameters.add(new BasicNameValuePair("doc_code", File.getString("doc_code","")));

            JSONObject json = jsonParser.makeHttpRequest("https://clinic-queue.example/handle.php", "POST", parameters);
            if (json != null) {
                try {
                    if(!json.isNull("value")){
                        // value is assigned before the key reads below. If a later key is missing,
                        // its getString throws, the keys stored so far stay, and onPostExecute can
                        // still see 1 and call viewtexts with a mix of new and older cached
                        // strings.
                        value = json.getInt("value");
                        // Each put uses its own editor and apply. description, name and
                        // mis_cal_num are stored, but viewtexts does not read them.
                        File.edit().putString("description",json.getString("description")).apply();
                        File.edit().putString("servername",json.getString("name")).apply();
                        File.edit().putString("servershopmiscallnum",json.getString("mis_cal_num")).apply();

                        // Response fields auto_comp, odd_even, time_per_token, alert_after,
                        // sms_setting and voice_setting become the six "server..." keys that
                        // viewtexts shows.
                        File.edit().putString("serverautocompletestatus",json.getString("auto_comp")).apply();
                        File.edit().putString("serverodd_even",json.getString("odd_even")).apply();
                        File.edit().putString("server_timepertoken",json.getString("time_per_token")).apply();
                        File.edit().putString("serveralert_after",json.getString("alert_after")).apply();
                        File.edit().putString("serversms_alert_status",json.getString("sms_setting")).apply();
                        File.edit().putString("servervoicealertstatus",json.getString("voice_setting")).apply();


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
            if (getActivity() == null) return;
            progressDialog.dismiss();
            // Only a value of 1 updates the views. A null reply, a reply without "value", or any
            // other number shows the failure toast and leaves the texts as they were.
            if(value ==1){


                viewtexts();
            }else {
                Toast.makeText(getActivity(), "Not Executed...", Toast.LENGTH_LONG).show();
            }

        }
    }


}
