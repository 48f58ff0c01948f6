/*
 * Shows a shop's token alert settings and lets the user change them through popup menus. Every
 * choice and every server reply is stored in the private "shopuser" SharedPreferences. onCreate
 * fills the header from stored and intent data, wires six popups in menuslist, then starts
 * Displayalertstatus. Displayalertstatus posts a displaysettings request, caches the returned
 * settings under server-prefixed keys and, on success, has viewtexts copy them into the labels.
 * Each popup choice is written to its own preference key, then a matching AsyncTask reads that key
 * back and posts it with the stored phone number and doc_code. All tasks share the progressDialog
 * and value fields, and a reply whose value is 1 starts another Displayalertstatus so the labels
 * show what the server now holds.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Screen for the token settings of one doc_code. The only intent input it reads is the optional
 * Base64 "doc_photo" extra; everything else comes from the "shopuser" preferences or the server.
 */
public class Shop_Alert_Settings2 extends AppCompatActivity {

    View dashboard,credits,profile,settings;
    String shopnumber,userid,name,voice_secs,sms_alert_status,voice_alert_status,
            autocompletestatus,server_bill_sms,serveravailcredits,completingtoken_view;
    /**
     * Shared by the UI thread and the background tasks. It holds two kinds of keys: pending user
     * choices such as "time_token", and mirrors of the server state such as "server_timepertoken",
     * which are the only ones the labels show.
     */
    SharedPreferences File;
    /**
     * One dialog slot reused by every task. Each onPreExecute replaces it with a new dialog, so a
     * later dismiss reaches only the most recently created one.
     */
    ProgressDialog progressDialog;
    JSONParser jsonParser;
    /**
     * Result flag of the task that ran last. doInBackground resets it to 0 and sets it from the
     * reply, and onPostExecute reads it; only 1 counts as success.
     */
    int value;
    TextView shoptitle, autocomplete, billsmsview, callingsecsview,completingtokenvew,odd_even_view,alert_after_view;
    CardView autocompletebtn,smsettingbtn,voice_call_btn,completetokennumsbtn,timepertoken,odd_even_btn,alert_after_btn;
    private Intent Changeactivity = new Intent();
    TextView doc_name,category;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_token_settings);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // Keys this screen only reads, such as "doc_name", "doc_timing", "sphonenumber" and
        // "doc_code", fall back to the empty string when absent, so requests are still sent, with
        // empty fields.
        File = getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        jsonParser = new JSONParser();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Up navigation is enabled here and handled by the android.R.id.home case in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // A null title leaves the toolbar to the layout's own views, such as shoptitle and
        // doc_name.
        getSupportActionBar().setTitle(null);
        autocompletebtn = (CardView)findViewById(R.id.autocompletebtn);
        smsettingbtn = (CardView)findViewById(R.id.smsettingbtn);
        alert_after_btn= (CardView)findViewById(R.id.alert_after_btn);
        timepertoken = (CardView)findViewById(R.id.timepertoken);
        odd_even_btn= (CardView)findViewById(R.id.odd_even_btn);
        voice_call_btn = (CardView)findViewById(R.id.voice_call_btn);
        autocomplete = (TextView)findViewById(R.id.autocomplete);
        odd_even_view = (TextView)findViewById(R.id.odd_even_view);
        alert_after_view = (TextView)findViewById(R.id.alert_after_view);
        completingtokenvew = (TextView)findViewById(R.id.completingtokenvew);
        billsmsview = (TextView)findViewById(R.id.billsmsview);
        callingsecsview = (TextView)findViewById(R.id.callingsecsview);
        shoptitle = (TextView)findViewById(R.id.shoptitle);
        doc_name= (TextView)findViewById(R.id.doc_name);
        category = (TextView)findViewById(R.id.category);
        // The "" prefix only forces a String. With no stored "doc_timing" the label is blank
        // rather than keeping its layout text.
        category.setText("" +  File.getString("doc_timing",""));
        ImageView doc_image = (ImageView) findViewById(R.id.doc_image);
        // The ternary guards against an intent started without any extras, which would otherwise
        // throw when getString is called on a null Bundle.
        String items = getIntent().getExtras() == null ? "" : getIntent().getExtras().getString("doc_photo", "");
        // With no photo the ImageView keeps whatever the layout gives it.
        if(!items.isEmpty())
        {
            // The extra must be valid Base64 of encoded image bytes. decodeByteArray returns null
            // for bytes it cannot decode, and setting a null bitmap clears the image.
            doc_image.setImageBitmap(BitmapFactory.decodeByteArray(Base64.decode(items, Base64.DEFAULT), 0, Base64.decode(items, Base64.DEFAULT).length));
        }
        TextView section1 = (TextView)findViewById(R.id.section1);
        TextView section2 = (TextView)findViewById(R.id.section2);
        TextView section3= (TextView)findViewById(R.id.section3);
        TextView section4 = (TextView)findViewById(R.id.section4);
        TextView section5= (TextView)findViewById(R.id.section5);
        TextView section6= (TextView)findViewById(R.id.section6);

        TextView content1 = (TextView)findViewById(R.id.content1);
        TextView content2 = (TextView)findViewById(R.id.content2);
        TextView content3= (TextView)findViewById(R.id.content3);
        TextView content4 = (TextView)findViewById(R.id.content4);
        TextView content5= (TextView)findViewById(R.id.content5);
        TextView content6= (TextView)findViewById(R.id.content6);

        // Section headings use the semi-bold face and the matching content texts use the regular
        // face loaded below. Both are read from the app's assets folder by path.
        Typeface facess = Typeface.createFromAsset(getAssets(), "font/SourceSansPro-SemiBold.ttf");
        section1.setTypeface(facess);
        section2.setTypeface(facess);
        section3.setTypeface(facess);
        section4.setTypeface(facess);
        section5.setTypeface(facess);
        section6.setTypeface(facess);

        Typeface facesss = Typeface.createFromAsset(getAssets(), "font/CamphorPro-Regular.ttf");
        content1.setTypeface(facesss);
        content2.setTypeface(facesss);
        content3.setTypeface(facesss);
        content4.setTypeface(facesss);
        content5.setTypeface(facesss);
        content6.setTypeface(facesss);

        doc_name.setText("" +  File.getString("doc_name",""));
        // The listeners are wired before the first fetch, but the non-cancelable dialog shown by
        // Displayalertstatus keeps the user from opening a popup until the settings have loaded.
        menuslist();
        // Initial load: this fills the labels from the server rather than from earlier cached
        // values.
        new Displayalertstatus().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item other than home is passed to the superclass, and its result is returned
        // unchanged.
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow behaves like the back button; the activity closes and the enter
                // animation set in onCreate does not apply to leaving.
                onBackPressed();
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window, so any
        // dialog from a running task is closed here.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Copies the server-mirrored preference values into the labels. The mapping is by code, not by
     * view name: billsmsview shows the time-per-token value, completingtokenvew the SMS setting
     * and callingsecsview the voice setting. Missing keys show as empty text.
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
     * Wires each settings card to a popup. Every popup follows the same two steps: store the
     * picked option under one preference key, then start the task that posts that key. The labels
     * are not touched here; they change only after the server confirms and Displayalertstatus
     * reloads.
     */
    private void menuslist(){
        autocompletebtn .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // instantiate the popup.menu
                PopupMenu popup = new PopupMenu(Shop_Alert_Settings2.this,autocompletebtn );

                // The menu resource decides which item ids exist. Only the ids tested below start
                // a request; any other item closes the popup with nothing stored or sent.
                popup.getMenuInflater().inflate(R.menu.autocompletemenu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.auto0) {
                            // apply() updates the in-memory preferences at once and writes to disk
                            // later, so the task started next already reads "autocompleteoff" in
                            // doInBackground. For example, picking auto15 stores "autocomplete15",
                            // and the task posts autocomplete=autocomplete15.
                            File.edit().putString("autocompletestatus", "autocompleteoff").apply();
                            new autocompletesettingtask().execute();
                        } else if (id == R.id.auto5) {
                            File.edit().putString("autocompletestatus","autocomplete5").apply();
                            new autocompletesettingtask().execute();
                        } else if (id == R.id.auto15) {
                            File.edit().putString("autocompletestatus", "autocomplete15").apply();
                            new autocompletesettingtask().execute();
                        } else if (id == R.id.auto30) {
                            File.edit().putString("autocompletestatus", "autocomplete30").apply();
                            new autocompletesettingtask().execute();
                        }
                        // The click is always reported as handled, including items no branch
                        // matched.
                        return true;
                    }
                });
                popup.show();
            }
        });

        smsettingbtn .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // instantiate the popup.menu
                PopupMenu popup = new PopupMenu(Shop_Alert_Settings2.this,smsettingbtn );

                // Options map to fixed strings under "smsalertstatus": sms0 gives "smsalertoff",
                // sms2 gives "smsalert2", and so on up to sms10 giving "smsalert10".
                // smsalertsettingtask sends that string as alert_sms.
                popup.getMenuInflater().inflate(R.menu.smssettingmenu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.sms0) {
                            File.edit().putString("smsalertstatus", "smsalertoff").apply();
                            new smsalertsettingtask().execute();
                        } else if (id == R.id.sms2) {
                            File.edit().putString("smsalertstatus", "smsalert2").apply();
                            new smsalertsettingtask().execute();
                        } else if (id == R.id.sms3) {
                            File.edit().putString("smsalertstatus","smsalert3").apply();
                            new smsalertsettingtask().execute();
                        } else if (id == R.id.sms5) {
                            File.edit().putString("smsalertstatus", "smsalert5").apply();
                            new smsalertsettingtask().execute();
                        } else if (id == R.id.sms10) {
                            File.edit().putString("smsalertstatus", "smsalert10").apply();
                            new smsalertsettingtask().execute();
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });


        voice_call_btn .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // instantiate the popup.menu
                PopupMenu popup = new PopupMenu(Shop_Alert_Settings2.this,voice_call_btn );

                // Ten options store "voicealertoff" or "voicealert2" through "voicealert10" under
                // "voicealertstatus". For example, voice4 gives "voicealert4", which
                // voicealertsettingtask posts as alert_voice.
                popup.getMenuInflater().inflate(R.menu.voicesettingmenu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.voice0) {
                            File.edit().putString("voicealertstatus", "voicealertoff").apply();
                            new voicealertsettingtask().execute();
                        } else if (id == R.id.voice2) {
                            File.edit().putString("voicealertstatus", "voicealert2").apply();
                            new voicealertsettingtask().execute();
                        } else if (id == R.id.voice3) {
                            File.edit().putString("voicealertstatus","voicealert3").apply();
                            new voicealertsettingtask().execute();
                        } else if (id == R.id.voice4) {
                            File.edit().putString("voicealertstatus", "voicealert4").apply();
                            new voicealertsettingtask().execute();
                        } else if (id == R.id.voice5) {
                            File.edit().putString("voicealertstatus", "voicealert5").apply();
                            new voicealertsettingtask().execute();
                        }else if (id == R.id.voice6) {
                            File.edit().putString("voicealertstatus", "voicealert6").apply();
                            new voicealertsettingtask().execute();
                        }else if (id == R.id.voice7) {
                            File.edit().putString("voicealertstatus", "voicealert7").apply();
                            new voicealertsettingtask().execute();
                        }else if (id == R.id.voice8) {
                            File.edit().putString("voicealertstatus", "voicealert8").apply();
                            new voicealertsettingtask().execute();
                        }else if (id == R.id.voice9) {
                            File.edit().putString("voicealertstatus", "voicealert9").apply();
                            new voicealertsettingtask().execute();
                        }else if (id == R.id.voice10) {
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
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(Shop_Alert_Settings2.this,timepertoken );
                // Minutes per token are kept as decimal strings, not ints. The choices run from
                // "1" to "10", then "15", "20", "30" and "45", and each is stored under
                // "time_token" and posted unchanged.
                popup.getMenuInflater().inflate(R.menu.time_per_token_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.mins1) {
                            File.edit().putString("time_token", "1").apply();
                            new  time_per_token_task().execute();
                        } else if (id == R.id.mins2) {
                            File.edit().putString("time_token", "2").apply();
                            new  time_per_token_task().execute();
                        } else if (id == R.id.mins3) {
                            File.edit().putString("time_token","3").apply();
                            new  time_per_token_task().execute();
                        } else if (id == R.id.mins4) {
                            File.edit().putString("time_token", "4").apply();
                            new  time_per_token_task().execute();
                        } else if (id == R.id.mins5) {
                            File.edit().putString("time_token", "5").apply();
                            new  time_per_token_task().execute();
                        }else if (id == R.id.mins6) {
                            File.edit().putString("time_token", "6").apply();
                            new  time_per_token_task().execute();
                        }else if (id == R.id.mins7) {
                            File.edit().putString("time_token", "7").apply();
                            new  time_per_token_task().execute();
                        }else if (id == R.id.mins8) {
                            File.edit().putString("time_token", "8").apply();
                            new  time_per_token_task().execute();
                        }else if (id == R.id.mins9) {
                            File.edit().putString("time_token", "9").apply();
                            new  time_per_token_task().execute();
                        }else if (id == R.id.mins10) {
                            File.edit().putString("time_token", "10").apply();
                            new  time_per_token_task().execute();
                        }else if (id == R.id.mins15) {
                            File.edit().putString("time_token", "15").apply();
                            new  time_per_token_task().execute();
                        }else if (id == R.id.mins20) {
                            File.edit().putString("time_token", "20").apply();
                            new  time_per_token_task().execute();
                        }else if (id == R.id.mins30) {
                            File.edit().putString("time_token", "30").apply();
                            new  time_per_token_task().execute();
                        }else if (id == R.id.mins45) {
                            File.edit().putString("time_token", "45").apply();
                            new  time_per_token_task().execute();
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });


        odd_even_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(Shop_Alert_Settings2.this,odd_even_btn );
                // Only two values are possible, the uppercase strings "ODD" and "EVEN".
                // odd_even_task sends them under the alert_type field, not under odd_even.
                popup.getMenuInflater().inflate(R.menu.odd_even_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.odd) {
                            File.edit().putString("odd_even", "ODD").apply();
                            new     odd_even_task().execute();
                        } else if (id == R.id.even) {
                            File.edit().putString("odd_even", "EVEN").apply();
                            new     odd_even_task().execute();
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

        alert_after_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(Shop_Alert_Settings2.this,alert_after_btn);
                // Stores one of "0", "1", "2", "3", "5", "8", "10" or "12" under "alert_after".
                // alert_after_task posts it under the same field name.
                popup.getMenuInflater().inflate(R.menu.alertaftermenu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.after0) {
                            File.edit().putString("alert_after", "0").apply();
                            new  alert_after_task().execute();
                        } else if (id == R.id.after1) {
                            File.edit().putString("alert_after", "1").apply();
                            new  alert_after_task().execute();
                        } else if (id == R.id.after2) {
                            File.edit().putString("alert_after", "2").apply();
                            new  alert_after_task().execute();
                        } else if (id == R.id.after3) {
                            File.edit().putString("alert_after", "3").apply();
                            new  alert_after_task().execute();
                        }else if (id == R.id.after5) {
                            File.edit().putString("alert_after", "5").apply();
                            new  alert_after_task().execute();
                        }else if (id == R.id.after8) {
                            File.edit().putString("alert_after", "8").apply();
                            new  alert_after_task().execute();
                        }else if (id == R.id.after10) {
                            File.edit().putString("alert_after", "10").apply();
                            new  alert_after_task().execute();
                        }else if (id == R.id.after12) {
                            File.edit().putString("alert_after", "12").apply();
                            new  alert_after_task().execute();
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

    }


    /**
     * The task classes are inner classes, so each running task holds a reference to this activity
     * until onPostExecute has run, which lets it update the dialog and show toasts.
     */
    @SuppressLint("StaticFieldLeak")
    private class time_per_token_task extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog replaces whatever progressDialog held before. Because it is not
            // cancelable, the user cannot start a second request while this one runs.
            progressDialog = new ProgressDialog(Shop_Alert_Settings2.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Reset first so that a missing, null or unparsable reply leaves the failure value 0
            // rather than the previous task's 1.
            value = 0;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "time_per_token_setting"));
            // Every request carries action_perform, session_num from "sphonenumber" and doc_code;
            // only the action name and the one setting field differ between tasks.
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            params.add(new BasicNameValuePair("time_token", File.getString("time_token","")));
            params.add(new BasicNameValuePair("doc_code",File.getString("doc_code","")));
            // Runs on the background thread. A null result is treated the same as a reply without
            // "value".
            JSONObject json = jsonParser.makeHttpRequest("https://shopapi.example/handle.php", "POST", params);
            try {
                if (json != null) {
                    // isNull covers both an absent key and an explicit JSON null. A non-numeric
                    // value makes getInt throw, which is caught below and leaves value at 0.
                    if (!json.isNull("value")) {
                        value = json.getInt("value");
                    }
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            // The String result is unused; the outcome reaches onPostExecute only through the
            // value field.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Dismiss happens before the reload, because Displayalertstatus.onPreExecute
            // overwrites progressDialog with its own dialog.
            progressDialog.dismiss();
            if (value == 1) {
                // On success the server is queried again, so the labels show the stored server
                // state and not the local choice. On failure nothing is reloaded, and the new
                // "time_token" stays in preferences while the label keeps its old text.
                new Displayalertstatus().execute();
                StyleableToast.makeText(Shop_Alert_Settings2.this, "Complete Token Numbers Updated...", Toast.LENGTH_LONG, R.style.MyToast)
                        .show();
            } else {
                StyleableToast.makeText(Shop_Alert_Settings2.this, "Error Not Updated...", Toast.LENGTH_LONG, R.style.MyToast)
                        .show();
            }
        }

    }



    private class odd_even_task extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Shop_Alert_Settings2.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            value = 0;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Same flow as the time-per-token task, but posting the stored "ODD" or "EVEN" choice
            // under the odd_even_setting action.
            params.add(new BasicNameValuePair("action_perform", "odd_even_setting"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            params.add(new BasicNameValuePair("alert_type", File.getString("odd_even","")));
            params.add(new BasicNameValuePair("doc_code",File.getString("doc_code","")));
            JSONObject json = jsonParser.makeHttpRequest("https://shopapi.example/handle.php", "POST", params);
            try {
                if (json != null) {
                    if (!json.isNull("value")) {
                        value = json.getInt("value");
                    }
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.dismiss();
            // Only a reply value of exactly 1 counts; any other integer shows the error toast.
            if (value == 1) {
                new Displayalertstatus().execute();
                StyleableToast.makeText(Shop_Alert_Settings2.this, "Updated...", Toast.LENGTH_LONG, R.style.MyToast)
                        .show();
            } else {
                StyleableToast.makeText(Shop_Alert_Settings2.this, "Error Not Updated...", Toast.LENGTH_LONG, R.style.MyToast)
                        .show();
            }
        }

    }


    private class alert_after_task extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Shop_Alert_Settings2.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            value = 0;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Posts the minutes stored under "alert_after" with the alert_after_setting action.
            params.add(new BasicNameValuePair("action_perform", "alert_after_setting"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            params.add(new BasicNameValuePair("alert_after", File.getString("alert_after","")));
            params.add(new BasicNameValuePair("doc_code",File.getString("doc_code","")));
            JSONObject json = jsonParser.makeHttpRequest("https://shopapi.example/handle.php", "POST", params);
            try {
                if (json != null) {
                    if (!json.isNull("value")) {
                        value = json.getInt("value");
                    }
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.dismiss();
            // On success the labels are refreshed from the server before the toast appears, and
            // Displayalertstatus shows its own dialog in the meantime.
            if (value == 1) {
                new Displayalertstatus().execute();
                StyleableToast.makeText(Shop_Alert_Settings2.this, "Voice Alert Status Updated...", Toast.LENGTH_LONG, R.style.MyToast)
                        .show();
            } else {
                StyleableToast.makeText(Shop_Alert_Settings2.this, "Error Not Updated...", Toast.LENGTH_LONG, R.style.MyToast)
                        .show();
            }
        }

    }


    private class voicealertsettingtask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Shop_Alert_Settings2.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            value = 0;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Posts the "voicealertstatus" string, for example "voicealert10", as alert_voice with
            // the voicealertsetting action.
            params.add(new BasicNameValuePair("action_perform", "voicealertsetting"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            params.add(new BasicNameValuePair("alert_voice", File.getString("voicealertstatus","")));
            params.add(new BasicNameValuePair("doc_code",File.getString("doc_code","")));
            JSONObject json = jsonParser.makeHttpRequest("https://shopapi.example/handle.php", "POST", params);
            try {
                if (json != null) {
                    if (!json.isNull("value")) {
                        value = json.getInt("value");
                    }
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.dismiss();
            // A failed update keeps the new choice in "voicealertstatus", but callingsecsview
            // still shows the old server value because viewtexts is not called here.
            if (value == 1) {
                new Displayalertstatus().execute();
                StyleableToast.makeText(Shop_Alert_Settings2.this, "Voice Alert Status Updated...", Toast.LENGTH_LONG, R.style.MyToast)
                        .show();
            } else {
                StyleableToast.makeText(Shop_Alert_Settings2.this, "Error Not Updated...", Toast.LENGTH_LONG, R.style.MyToast)
                        .show();
            }
        }

    }

    private class smsalertsettingtask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Shop_Alert_Settings2.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            value = 0;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Posts the "smsalertstatus" string, for example "smsalert5", as alert_sms with the
            // smsalertsetting action.
            params.add(new BasicNameValuePair("action_perform", "smsalertsetting"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            params.add(new BasicNameValuePair("alert_sms", File.getString("smsalertstatus","")));
            params.add(new BasicNameValuePair("doc_code",File.getString("doc_code","")));
            JSONObject json = jsonParser.makeHttpRequest("https://shopapi.example/handle.php", "POST", params);
            try {
                if (json != null) {
                    if (!json.isNull("value")) {
                        value = json.getInt("value");
                    }
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.dismiss();
            // Success reloads the settings before showing the toast.
            if (value == 1) {
                new Displayalertstatus().execute();
                StyleableToast.makeText(Shop_Alert_Settings2.this, "smsalertstatus updated...", Toast.LENGTH_LONG, R.style.MyToast)
                        .show();
            } else {
                StyleableToast.makeText(Shop_Alert_Settings2.this, "Auto complete error...", Toast.LENGTH_LONG, R.style.MyToast)
                        .show();
            }
        }

    }


    private class autocompletesettingtask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Shop_Alert_Settings2.this);
            progressDialog = new ProgressDialog(Shop_Alert_Settings2.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            value = 0;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Posts the "autocompletestatus" string under both the action name and the field name
            // autocomplete.
            params.add(new BasicNameValuePair("action_perform", "autocomplete"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            params.add(new BasicNameValuePair("autocomplete", File.getString("autocompletestatus","")));
            params.add(new BasicNameValuePair("doc_code",File.getString("doc_code","")));
            JSONObject json = jsonParser.makeHttpRequest("https://shopapi.example/handle.php", "POST", params);
            try {
                if (json != null) {
                    if (!json.isNull("value")) {
                        value = json.getInt("value");
                    }
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.dismiss();
            // Unlike the other tasks, the toast comes before the reload here. The toast does not
            // depend on the dialog, so the order only changes what is queued first on screen.
            if (value == 1) {
                StyleableToast.makeText(Shop_Alert_Settings2.this, "autocompleteupdated...", Toast.LENGTH_LONG, R.style.MyToast)
                        .show();
                new Displayalertstatus().execute();
            } else {
                StyleableToast.makeText(Shop_Alert_Settings2.this, "Auto complete error...", Toast.LENGTH_LONG, R.style.MyToast)
                        .show();
            }

        }

    }


    /**
     * Loads every setting of the current doc_code from the server into preference keys, then fills
     * the labels through viewtexts. It runs on screen start and after every confirmed change.
     */
    private class Displayalertstatus extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Shop_Alert_Settings2.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            value = 0;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Only the session number and doc_code are sent; this action takes no setting field.
            params.add(new BasicNameValuePair("action_perform", "displaysettings"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber","")));
            params.add(new BasicNameValuePair("doc_code",File.getString("doc_code","")));
            JSONObject json = jsonParser.makeHttpRequest("https://shopapi.example/handle.php", "POST", params);
            try {
                if (json != null) {
                    if (!json.isNull("value")) {
                        // value is set before the remaining fields are read. If any later key is
                        // missing, getString throws, the keys after it keep their earlier stored
                        // values, and value is still 1, so viewtexts shows a mix of new and old
                        // data.
                        value = json.getInt("value");
                        String description = json.getString("description");
                        // "description", "servername" and "servershopmiscallnum" are cached here
                        // but not shown by viewtexts.
                        File.edit().putString("description", description).apply();

                        String name = json.getString("name");
                        File.edit().putString("servername", name).apply();

                        String mis = json.getString("mis_cal_num");
                        File.edit().putString("servershopmiscallnum", mis).apply();

                        String autocompletestatus = json.getString("auto_comp");
                        // Server field names differ from the preference keys: auto_comp becomes
                        // "serverautocompletestatus", sms_setting becomes "serversms_alert_status"
                        // and voice_setting becomes "servervoicealertstatus".
                        File.edit().putString("serverautocompletestatus", autocompletestatus).apply();

                        String serverodd_even = json.getString("odd_even");
                        File.edit().putString("serverodd_even", serverodd_even).apply();

                        String server_timepertoken = json.getString("time_per_token");
                        // time_per_token is stored as the text of the JSON value, so a numeric 5
                        // arrives as "5", matching the strings the popup sends.
                        File.edit().putString("server_timepertoken", server_timepertoken).apply();

                        String alert_after_status= json.getString("alert_after");
                        File.edit().putString("serveralert_after", alert_after_status).apply();

                        String smsalertstatus = json.getString("sms_setting");
                        File.edit().putString("serversms_alert_status", smsalertstatus).apply();

                        String voicealertstatus = json.getString("voice_setting");
                        File.edit().putString("servervoicealertstatus", voicealertstatus).apply();

                    }
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.dismiss();
            // The labels are updated only on success. On failure they keep their previous text, or
            // the layout's text on the first load, while the preferences may already hold partly
            // updated values.
            if (value == 1) {
                viewtexts();
            } else {
                StyleableToast.makeText(Shop_Alert_Settings2.this, "Not Executed...", Toast.LENGTH_LONG, R.style.MyToast)
                        .show();
            }
        }

    }

}
