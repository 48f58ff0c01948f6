/*
 * Runs the main dashboard of a shop account. It shows the cached shop name and city, refreshes
 * credits from the server, and turns taps on tiles, the bottom bar, the options menu and the
 * navigation drawer into new activities or into dialogs whose lists come from background tasks.
 * Every network task posts form fields through the shared jsonParser to one endpoint, picks the
 * operation with action_perform and names the account with the stored sphonenumber preference.
 * Each task's background half fills activity fields (a status code, parallel String arrays,
 * counters), and its main-thread half reads them to build an adapter or set text, so the views a
 * task writes must be bound before it is executed. The "shopuser" SharedPreferences is the common
 * store: onCreate writes today's token_date, click handlers write changeview and blank customer
 * keys, and ShowCredits caches credits, shop name and city there.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class Shop_Dashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    TextView credits_text,missed_calls_text,next_token_num,next_token_mobile,next_token_time,next_token_code;
    View doctordetails,credits_view,doctor_details;
    View three, tokenreports, settings, manage_tokens, credits, patients, credits_reports;
    View generate_tokens;
    View reports_view, profile, misscall, dashboard, waiting, alert_setting;
    TextView shopname, shopname3, title;
    EditText date;
    Button button, button2, button3;
    Typeface facess;
    View one, two, four;
    /**
     * The dialog most recently opened from a dashboard tile. Each tile click replaces it, and the
     * close buttons read this field when tapped, so a close button dismisses whichever dialog the
     * field holds at that moment.
     */
    Dialog dialog;
    String hos_name,city;
    String credits_value,tokencount,tokencompleted,sms_spent,voice_spent,missedcalls_count;
    /**
     * Recycler views bound from inside the open dialog. The alerts, manage and missed-call lists
     * reuse mRecyclerView3, the reports dialog uses 4 and 7, and the generate list uses 5. The
     * tasks write into these fields, so each must be assigned before the task that fills it is
     * executed.
     */
    RecyclerView mRecyclerView, mRecyclerView3, mRecyclerView4,mRecyclerView5,mRecyclerView7,mRecyclerView6;
    RecyclerView.Adapter mAdapter, mAdapter3, mAdapter4, mAdapter5, mAdapter7;
    RecyclerView.LayoutManager mLayoutManager, mLayoutManager3, mLayoutManager4,mLayoutManager5,mLayoutManager7;
    Animation animation, animation_out;
    DatePicker picker;
    TimePicker timepicker;
    String token_date;
    Animation moveanim, animbounce;
    /**
     * Parallel arrays filled by the background tasks. Each doctor-list task assigns fresh arrays
     * to the same fields, so after several runs the fields hold the data of the last task that
     * parsed a response.
     */
    String[] code, codes, times, mobiles, doc_namess, doc_timingss, session1, session2, doc_name, doc_desc, token_cost, timestamp1, doc_names, completeds;
    String[] timestamp2, doc_codes, descriptions, sessions1, sessions2, doc_timing, doc_timing2, tokennumber, dates;
    String[] web, doc_photo;
    String[] sms_logs,sms_count;
    Integer[] sms2s, imageId,alert_count,alert_voice;
    /**
     * Status code shared by ShowCredits and the four doctor-list tasks. 1 means the response was
     * parsed, 7 makes ShowCredits open the update dialog, and the doctor-list tasks treat anything
     * other than 1 as a failure.
     */
    int value;
    ArrayList<Integer> alImage;
    ArrayList<String> alName, tokentable;
    JSONParser jsonParser;
    /**
     * The "shopuser" preferences, opened in onCreate. The tasks read the session phone number,
     * version and token_date from it on their background threads, and several handlers write to it
     * before opening a dialog.
     */
    SharedPreferences File;
    ListView listview;
    String[] ids;
    BottomNavigationView bottomNavigationView;
    private Intent changeview = new Intent();
    /**
     * One Intent reused by the click and menu handlers. Each handler calls setClass before
     * startActivity and no extras are added, so nothing from an earlier tap carries into the next
     * launch.
     */
    private Intent Changeactivity = new Intent();
    /**
     * Progress dialog shared by the doctor-list tasks. onPreExecute creates and shows a new one,
     * and onPostExecute dismisses the one the field holds at that time.
     */
    ProgressDialog progressDialog;
    /**
     * Builds the screen and starts the first credits request. The order matters: prefs and parser
     * come first because the task reads them, fonts come before initialize2 and bottom because
     * both apply facess, and todaydate stores the date that later list requests send.
     */
    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen_activity2);
        // The preferences and the parser must exist before ShowCredits is executed below, since
        // its doInBackground reads both of them.
        File = getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        jsonParser = new JSONParser();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the toolbar's navigation icon to the drawer. syncState sets the icon to match
        // whether the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setTitle(null);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Fonts are loaded from the app's assets. facess must be set here, because initialize2 and
        // bottom apply it to many views and would otherwise pass null.
        Typeface Aharonis = Typeface.createFromAsset(getAssets(), "font/Aharoni Bold.ttf");
        title = (TextView) findViewById(R.id.title);
        title.setTypeface(Aharonis);
        shopname3 = (TextView) findViewById(R.id.shopname3);
        shopname = (TextView) findViewById(R.id.shopname);
        TextView tabhere = (TextView) findViewById(R.id.tabhere);
        facess = Typeface.createFromAsset(getAssets(), "font/Cronos-Pro-Semibold.ttf");
        shopname.setTypeface(facess);
        tabhere.setTypeface(facess);
        // Shows the values cached by an earlier ShowCredits run right away. The request started
        // below replaces them only when it succeeds.
        shopname.setText(File.getString("shop_name", ""));
        shopname3.setText(""+File.getString("city",""));
        // The task's onPostExecute is posted to the main thread, so it cannot run until onCreate
        // has returned. initialize2 therefore binds credits_text before the result is written into
        // it.
        new ShowCredits().execute();
        initialize2();
        bottom();
        // Stores today's token_date. The doctor-list tasks that send it only start from later
        // taps, so the date is already stored by then.
        todaydate();
    }
    /**
     * Stores today's date under token_date as a zero-padded dd/MM/yyyy string. Calendar.MONTH is
     * zero-based, hence the +1. For example, day 7 with Calendar.MONTH 8 gives month 9 and the
     * text 07/09/ followed by the four-digit year. The four branches only decide whether day and
     * month get a leading zero.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void todaydate(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        month = month+1;
        //00/00/0000
        if(day>=10){
            if(month>=10){
                File.edit().putString("token_date",""+day+"/"+month+"/"+year).apply();
            }else{
                File.edit().putString("token_date",""+day+"/0"+month+"/"+year).apply();
            }
        }else{
            if(month>=10){
                File.edit().putString("token_date","0"+day+"/"+month+"/"+year).apply();
            }else{
                File.edit().putString("token_date","0"+day+"/0"+month+"/"+year).apply();
            }
        }
    }
    /**
     * Binds the dashboard tiles, applies the font and installs the click handlers. Each list tile
     * builds a fresh Dialog, fills its header with shop name and city from prefs, binds a
     * RecyclerView inside it, starts the task that fills that view and then shows the dialog. It
     * needs facess and shopname3, which onCreate sets before calling it.
     */
    public void initialize2(){
        TextView ico1 = (TextView)findViewById(R.id.ico1);
        TextView ico2 = (TextView)findViewById(R.id.ico2);
        TextView ico3 = (TextView)findViewById(R.id.ico3);
        TextView ico4 = (TextView)findViewById(R.id.ico4);
        TextView ico5 = (TextView)findViewById(R.id.ico5);
        TextView ico6 = (TextView)findViewById(R.id.ico6);
        // These local TextViews shadow the Button fields of the same names. Only the locals
        // receive listeners, and the Button fields stay unassigned here.
        TextView button = (TextView)findViewById(R.id.button);
        TextView button2 = (TextView)findViewById(R.id.button2);
        TextView button3 = (TextView)findViewById(R.id.button3);
        TextView button4 = (TextView)findViewById(R.id.button4);
        ico1.setTypeface(facess);
        ico2.setTypeface(facess);
        ico3.setTypeface(facess);
        ico4.setTypeface(facess);
        ico5.setTypeface(facess);
        ico6.setTypeface(facess);
        // credits_text is kept in a field because ShowCredits writes the balance into it after its
        // request returns.
        credits_text = (TextView)findViewById(R.id.credits_text);
        TextView shopname2 = (TextView)findViewById(R.id.shopname2);
        credits_text.setTypeface(facess);
        shopname2.setTypeface(facess);
        shopname3.setTypeface(facess);
        alert_setting = findViewById(R.id.alert_setting);
        patients = findViewById(R.id.patients);
        doctor_details = findViewById(R.id.doctor_details);
        alert_setting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                // Records under changeview which action opened the doctor list, before the list is
                // loaded.
                File.edit().putString("changeview","ALERTS").apply();
                dialog = new Dialog(Shop_Dashboard.this);
                dialog.setContentView(R.layout.dialog_generate2);
                TextView hos_names = (TextView) dialog.findViewById(R.id.hos_name);
                TextView address = (TextView) dialog.findViewById(R.id.address);
                TextView select1 = (TextView) dialog.findViewById(R.id.select1);
                select1.setTypeface(facess);
                address.setTypeface(facess);
                hos_names.setTypeface(facess);
                View closing = dialog.findViewById(R.id.closing);
                closing.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View _v) {
                        dialog.dismiss();
                    }
                });
                address.setText(File.getString("city", ""));
                hos_names.setText(File.getString("shop_name", ""));
                // The RecyclerView must be bound before execute. AsyncTask.execute runs
                // onPreExecute synchronously on this thread, and that method clears the adapter of
                // mRecyclerView3.
                mRecyclerView3 = (RecyclerView) dialog.findViewById(R.id.recycler_view3);
                mRecyclerView3.setHasFixedSize(true);
                mLayoutManager3 = new LinearLayoutManager(Shop_Dashboard.this, LinearLayoutManager.VERTICAL, false);
                mRecyclerView3.setLayoutManager(mLayoutManager3);
                // Loads the full doctor records, which ShowDoctorscodealerts shows through
                // RecyclerAdapter2.
                new ShowDoctorscodealerts().execute();
                dialog.show();
            }
        });
        patients.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Dashboard.this, Admin_DashboardPatients.class);
                startActivity(Changeactivity);
            }
        });
        doctor_details.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Dashboard.this, Doctor_Details.class);
                startActivity(Changeactivity);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                // Empties the stored customer and timing keys so that no values from a previous
                // entry remain under them when the generate list opens. changeview is then set to
                // GENERATE.
                File.edit().putString("customer_num","").apply();
                File.edit().putString("email","").apply();
                File.edit().putString("age","").apply();
                File.edit().putString("address","").apply();
                File.edit().putString("name","").apply();
                File.edit().putString("gender","").apply();
                File.edit().putString("timestamp","").apply();
                File.edit().putString("doc_timing","").apply();
                File.edit().putString("changeview","GENERATE").apply();
                dialog = new Dialog(Shop_Dashboard.this);
                dialog.setContentView(R.layout.dialog_generate2);
                TextView hos_names = (TextView) dialog.findViewById(R.id.hos_name);
                TextView address = (TextView) dialog.findViewById(R.id.address);
                TextView select1 = (TextView) dialog.findViewById(R.id.select1);
                select1.setTypeface(facess);
                address.setTypeface(facess);
                hos_names.setTypeface(facess);
                select1.setTypeface(facess);
                View closing =dialog.findViewById(R.id.closing);
                closing.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View _v) {
                        dialog.dismiss();
                    }
                });
                TextView textviews = (TextView) dialog.findViewById(R.id.textviews);
                textviews.setTypeface(facess);
                address.setText(File.getString("city", ""));
                hos_names.setText(File.getString("shop_name", ""));
                // The generate list binds the layout's recycler_view3 to mRecyclerView5, because
                // that is the field ShowDoctorscode clears and fills.
                mRecyclerView5 = (RecyclerView) dialog.findViewById(R.id.recycler_view3);
                mRecyclerView5.setHasFixedSize(true);
                mLayoutManager5 = new LinearLayoutManager(Shop_Dashboard.this, LinearLayoutManager.VERTICAL, false);
                mRecyclerView5.setLayoutManager(mLayoutManager5);
                new ShowDoctorscode().execute();
                dialog.show();
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                // Marks the list as opened for managing, then loads it like the alerts list but
                // with a different adapter.
                File.edit().putString("changeview","MANAGE").apply();
                dialog = new Dialog(Shop_Dashboard.this);
                dialog.setContentView(R.layout.dialog_generate2);
                TextView hos_names = (TextView) dialog.findViewById(R.id.hos_name);
                TextView address = (TextView) dialog.findViewById(R.id.address);
                TextView select1 = (TextView) dialog.findViewById(R.id.select1);
                View closing =dialog.findViewById(R.id.closing);
                closing.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View _v) {
                        dialog.dismiss();
                    }
                });
                TextView textviews = (TextView) dialog.findViewById(R.id.textviews);
                textviews.setTypeface(facess);
                select1.setTypeface(facess);
                address.setTypeface(facess);
                hos_names.setTypeface(facess);
                address.setText(File.getString("city", ""));
                hos_names.setText(File.getString("shop_name", ""));
                mRecyclerView3 = (RecyclerView) dialog.findViewById(R.id.recycler_view3);
                mRecyclerView3.setHasFixedSize(true);
                mLayoutManager3 = new LinearLayoutManager(Shop_Dashboard.this, LinearLayoutManager.VERTICAL, false);
                mRecyclerView3.setLayoutManager(mLayoutManager3);
                // Same request as the alerts list. ShowDoctorsmanage presents the result with
                // RecyclerAdapter instead of RecyclerAdapter2.
                new ShowDoctorsmanage().execute();
                dialog.show();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                dialog = new Dialog(Shop_Dashboard.this);
                // The missed-call dialog has its own layout. It loads the reduced doctor list from
                // ShowDoctorscode2 into mRecyclerView3 and writes no changeview value.
                dialog.setContentView(R.layout.dialog_generate_misscall);
                TextView hos_names = (TextView) dialog.findViewById(R.id.hos_name);
                TextView address = (TextView) dialog.findViewById(R.id.address);
                TextView select1 = (TextView) dialog.findViewById(R.id.select1);
                TextView textviews = (TextView) dialog.findViewById(R.id.textviews);
                textviews.setTypeface(facess);
                select1.setTypeface(facess);
                address.setTypeface(facess);
                hos_names.setTypeface(facess);
                View closing =dialog.findViewById(R.id.closing);
                closing.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View _v) {
                        dialog.dismiss();
                    }
                });
                address.setText(File.getString("city", ""));
                hos_names.setText(File.getString("shop_name", ""));
                mRecyclerView3 = (RecyclerView) dialog.findViewById(R.id.recycler_view3);
                mRecyclerView3.setHasFixedSize(true);
                mLayoutManager3 = new LinearLayoutManager(Shop_Dashboard.this, LinearLayoutManager.VERTICAL, false);
                mRecyclerView3.setLayoutManager(mLayoutManager3);
                new Shop_Dashboard.ShowDoctorscode2().execute();
                dialog.show();
            }
        });
        button4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                dialog = new Dialog(Shop_Dashboard.this);
                dialog.setContentView(R.layout.dialog_dashboard_reports);
                TextView hos_names = (TextView) dialog.findViewById(R.id.hos_name);
                TextView address = (TextView) dialog.findViewById(R.id.address);
                View closing = dialog.findViewById(R.id.closing);
                TextView select1 = (TextView) dialog.findViewById(R.id.select1);
                TextView textviews = (TextView) dialog.findViewById(R.id.textviews);
                // The report text views are kept in fields because Showtokendetails writes its
                // counters into them after its request completes. They are assigned before that
                // task is executed.
                missed_calls_text = (TextView) dialog.findViewById(R.id.missed_calls_text);
                TextView text1 = (TextView) dialog.findViewById(R.id.text1);
                TextView text2 = (TextView) dialog.findViewById(R.id.text2);
                TextView text3 = (TextView) dialog.findViewById(R.id.text3);
                TextView text4 = (TextView) dialog.findViewById(R.id.text4);
                TextView text5 = (TextView) dialog.findViewById(R.id.text5);
                text1.setTypeface(facess);
                text2.setTypeface(facess);
                text3.setTypeface(facess);
                text4.setTypeface(facess);
                text5.setTypeface(facess);
                missed_calls_text.setTypeface(facess);
                textviews.setTypeface(facess);
                select1.setTypeface(facess);
                next_token_num = (TextView) dialog.findViewById(R.id.next_token_num);
                next_token_mobile = (TextView) dialog.findViewById(R.id.next_token_mobile);
                next_token_time = (TextView) dialog.findViewById(R.id.next_token_time);
                next_token_code = (TextView) dialog.findViewById(R.id.next_token_code);
                next_token_num.setTypeface(facess);
                next_token_mobile.setTypeface(facess);
                next_token_time.setTypeface(facess);
                next_token_code.setTypeface(facess);
                closing.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View _v) {
                        dialog.dismiss();
                    }
                });
                address.setTypeface(facess);
                hos_names.setTypeface(facess);
                address.setText(File.getString("city",""));
                hos_names.setText(File.getString("shop_name",""));
                // Both report lists scroll horizontally. mRecyclerView4 takes the per-doctor token
                // summary and mRecyclerView7 takes the SMS reasons.
                mRecyclerView4 = (RecyclerView) dialog.findViewById(R.id.recycler_view4);
                mRecyclerView4.setHasFixedSize(true);
                mLayoutManager4 = new LinearLayoutManager(Shop_Dashboard.this, LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView4.setLayoutManager(mLayoutManager4);
                mRecyclerView7 = (RecyclerView) dialog.findViewById(R.id.recycler_view5);
                mRecyclerView7.setHasFixedSize(true);
                mLayoutManager7 = new LinearLayoutManager(Shop_Dashboard.this, LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView7.setLayoutManager(mLayoutManager7);
                // Both tasks start together. Under execute's default serial executor, the SMS
                // reasons request finishes its background work before the token details request
                // begins, and each task then fills its own view.
                new Showsmsreasons().execute();
                new Showtokendetails().execute();
                dialog.show();
            }});
    }
    /**
     * Wires the four bottom-bar items and styles their labels. Like initialize2, it needs facess
     * to be loaded already.
     */
    public void bottom(){
        credits_view = findViewById(R.id.credits_view);
        dashboard = findViewById(R.id.dashboard);
        profile = findViewById(R.id.profile);
        credits = findViewById(R.id.credits);
        waiting = findViewById(R.id.waiting);
        TextView textview1 = (TextView)findViewById(R.id.textview1);
        TextView textview2 = (TextView)findViewById(R.id.textview2);
        TextView textview3 = (TextView)findViewById(R.id.textview3);
        TextView textview4 = (TextView)findViewById(R.id.textview4);
        textview1.setTypeface(facess);
        textview2.setTypeface(facess);
        textview3.setTypeface(facess);
        textview4.setTypeface(facess);
        waiting.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Dashboard.this, Shop_Credits.class);
                startActivity(Changeactivity);
            }
        });
        dashboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                // Starts this same activity again through the shared intent.
                Changeactivity.setClass(Shop_Dashboard.this, Shop_Dashboard.class);
                startActivity(Changeactivity);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                // Repeats the generate flow of the first dashboard tile: customer keys are
                // blanked, changeview is set to GENERATE, and ShowDoctorscode loads the list into
                // mRecyclerView5.
                File.edit().putString("customer_num","").apply();
                File.edit().putString("email","").apply();
                File.edit().putString("age","").apply();
                File.edit().putString("address","").apply();
                File.edit().putString("name","").apply();
                File.edit().putString("gender","").apply();
                File.edit().putString("timestamp","").apply();
                File.edit().putString("doc_timing","").apply();
                File.edit().putString("changeview","GENERATE").apply();
                // This handler keeps its dialog in a local variable, so its close button dismisses
                // this dialog and not the one held in the field.
                Dialog dialog = new Dialog(Shop_Dashboard.this);
                dialog.setContentView(R.layout.dialog_generate2);
                TextView hos_names = (TextView) dialog.findViewById(R.id.hos_name);
                TextView address = (TextView) dialog.findViewById(R.id.address);
                TextView select1 = (TextView) dialog.findViewById(R.id.select1);
                select1.setTypeface(facess);
                address.setTypeface(facess);
                hos_names.setTypeface(facess);
                select1.setTypeface(facess);
                View closing =dialog.findViewById(R.id.closing);
                closing.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View _v) {
                        dialog.dismiss();
                    }
                });
                TextView textviews = (TextView) dialog.findViewById(R.id.textviews);
                textviews.setTypeface(facess);
                address.setText(File.getString("city", ""));
                hos_names.setText(File.getString("shop_name", ""));
                mRecyclerView5 = (RecyclerView) dialog.findViewById(R.id.recycler_view3);
                mRecyclerView5.setHasFixedSize(true);
                mLayoutManager5 = new LinearLayoutManager(Shop_Dashboard.this, LinearLayoutManager.VERTICAL, false);
                mRecyclerView5.setLayoutManager(mLayoutManager5);
                // mRecyclerView5 was bound just above, which ShowDoctorscode's onPreExecute needs
                // when execute calls it.
                new ShowDoctorscode().execute();
                dialog.show();
            }
        });
        credits.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                Changeactivity.setClass(Shop_Dashboard.this,Doctor_Details.class);
                startActivity(Changeactivity);
            }
        });

    }
    /**
     * Opens the update dialog, shown by ShowCredits when the server answers with status 7. It
     * looks up its font itself rather than using the field. Its only button opens a fixed store
     * page through ACTION_VIEW and does not dismiss the dialog.
     */
    public void updateapp(){
        Dialog dialog = new Dialog(Shop_Dashboard.this);
        dialog.setContentView(R.layout.dialog_update);
        TextView updatetext = (TextView)dialog.findViewById(R.id.updatetext);
        TextView title_details_view = (TextView)dialog.findViewById(R.id.title_details_view);
        Button cancel_button = (Button)dialog.findViewById(R.id.cancel_button);
        Typeface facess = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/Cronos-Pro-Semibold.ttf");
        updatetext.setTypeface(facess);
        title_details_view.setTypeface(facess);
        cancel_button.setTypeface(facess);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.tokenapp"));
                startActivity(i);

            }
        });
        dialog.show();

    }
    /**
     * Applies the font to the token summary and bottom-bar labels, and makes manage_tokens open
     * Generate_Tokens with changeview set to MANAGE. It dereferences title, the four next_token
     * fields and manage_tokens, so those fields must be assigned before it is called.
     */
    public void initialize(){
        TextView text1 = (TextView)findViewById(R.id.text1);
        TextView text2 = (TextView)findViewById(R.id.text2);
        TextView text3 = (TextView)findViewById(R.id.text3);
        TextView text4 = (TextView)findViewById(R.id.text4);
        text1.setTypeface(facess);
        text2.setTypeface(facess);
        text3.setTypeface(facess);
        text4.setTypeface(facess);
        next_token_num.setTypeface(facess);
        next_token_mobile.setTypeface(facess);
        next_token_time.setTypeface(facess);
        next_token_code.setTypeface(facess);
        title.setTypeface(facess);


        TextView textview1 = (TextView)findViewById(R.id.textview1);
        TextView  textview2 = (TextView)findViewById(R.id.textview2);
        TextView textview3 = (TextView)findViewById(R.id.textview3);
        TextView   textview4 = (TextView)findViewById(R.id.textview4);
        textview1.setTypeface(facess);
        textview2.setTypeface(facess);
        textview3.setTypeface(facess);
        textview4.setTypeface(facess);
        manage_tokens.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                File.edit().putString("changeview","MANAGE").apply();
                Changeactivity.setClass(Shop_Dashboard.this,Generate_Tokens.class);
                startActivity(Changeactivity);
            }
        });

    }
    /**
     * Maps options-menu ids to activities through the shared intent. A recognised id returns true
     * to mark the event as consumed, and any other id goes to the superclass. manage_tokens and
     * generate_tokens both open Generate_Tokens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.manage_tokens) {
            Changeactivity.setClass(Shop_Dashboard.this, Generate_Tokens.class);
            startActivity(Changeactivity);
        } else if (id == R.id.generate_tokens) {
            Changeactivity.setClass(Shop_Dashboard.this, Generate_Tokens.class);
            startActivity(Changeactivity);
        } else if (id == R.id.alert) {
            Changeactivity.setClass(Shop_Dashboard.this, Shop_Alert_Settings.class);
            startActivity(Changeactivity);
        }else if (id == R.id.miscall) {
            Changeactivity.setClass(Shop_Dashboard.this, Shop_Missed_call_settings.class);
            startActivity(Changeactivity);
        }
        else if (id == R.id.tokenreports) {
            Changeactivity.setClass(Shop_Dashboard.this, Admin_Dashboard_TokenReports.class);
            startActivity(Changeactivity);
        }
        else if (id == R.id.patients) {
            Changeactivity.setClass(Shop_Dashboard.this, Admin_DashboardPatients.class);
            startActivity(Changeactivity);
        }else if (id == R.id.doctor) {
            Changeactivity.setClass(Shop_Dashboard.this,Doctor_Details.class);
            startActivity(Changeactivity);
        } else if (id == R.id.profile) {
            Changeactivity.setClass(Shop_Dashboard.this, Shop_profile.class);
            startActivity(Changeactivity);
        } else if (id == R.id.credits) {
            Changeactivity.setClass(Shop_Dashboard.this, Shop_Credits.class);
            startActivity(Changeactivity);
        } else if (id == R.id.action_settings) {
            Changeactivity.setClass(Shop_Dashboard.this, Shop_Notifications.class);
            startActivity(Changeactivity);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
    /**
     * Handles drawer items. Most ids start an activity through a local Intent that shadows the
     * Changeactivity field. Share, logout and unmatched ids fall into the last branch, which is
     * the only path that closes the drawer. It returns true on every path, so the tapped item is
     * shown as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent Changeactivity = new Intent();
        if (id == R.id.manage_tokens) {
            Changeactivity.setClass(Shop_Dashboard.this, Generate_Tokens.class);
            startActivity(Changeactivity);
        } else if (id == R.id.generate_tokens) {
            Changeactivity.setClass(Shop_Dashboard.this, Generate_Tokens.class);
            startActivity(Changeactivity);
        } else if (id == R.id.alert) {
            Changeactivity.setClass(Shop_Dashboard.this, Shop_Alert_Settings.class);
            startActivity(Changeactivity);
        }
        else if (id == R.id.miscall) {
            Changeactivity.setClass(Shop_Dashboard.this, Shop_Missed_call_settings.class);
            startActivity(Changeactivity);
        }
        else if (id == R.id.tokenreports) {
            Changeactivity.setClass(Shop_Dashboard.this, Admin_Dashboard_TokenReports.class);
            startActivity(Changeactivity);
        }
        else if (id == R.id.patients) {
            Changeactivity.setClass(Shop_Dashboard.this, Admin_DashboardPatients.class);
            startActivity(Changeactivity);
        } else if (id == R.id.doctor) {
            Changeactivity.setClass(Shop_Dashboard.this,Doctor_Details.class);
            startActivity(Changeactivity);
        } else if (id == R.id.profile) {
            Changeactivity.setClass(Shop_Dashboard.this, Shop_profile.class);
            startActivity(Changeactivity);
        } else if (id == R.id.credits) {
            Changeactivity.setClass(Shop_Dashboard.this, Shop_Credits.class);
            startActivity(Changeactivity);
        } else if (id == R.id.action_settings) {
            Changeactivity.setClass(Shop_Dashboard.this, Shop_Notifications.class);
            startActivity(Changeactivity);
        } else if (id == R.id.credits_reports) {
            Changeactivity.setClass(Shop_Dashboard.this, Credits_Reports.class);
            startActivity(Changeactivity);
        } else if (id == R.id.patients_lists) {
            Changeactivity.setClass(Shop_Dashboard.this, Shop_Patients_Lists.class);
            startActivity(Changeactivity);
        } else if (id == R.id.location) {
            Changeactivity.setClass(Shop_Dashboard.this, Location.class);
            startActivity(Changeactivity);
        } else if (id == R.id.about_us) {
            Changeactivity.setClass(Shop_Dashboard.this, Shop_About_us.class);
            startActivity(Changeactivity);
        } else if (id == R.id.contact_us) {
            Changeactivity.setClass(Shop_Dashboard.this, Shop_Contact_us.class);
            startActivity(Changeactivity);
        }
        else {
            if (id == R.id.nav_send) {
                Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();
                // Shares the store address as plain text through a chooser, so the user picks
                // which app sends it.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "TokenApp");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.tokenapp");
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }  else if (id == R.id.nav_logout) {
                // Logout blanks the session keys that the tasks use to name the account. NEW_TASK
                // with CLEAR_TASK then starts IntroActivity in a task cleared of this dashboard,
                // so Back cannot return to it.
                File.edit().putString("sphonenumber", "").apply();
                File.edit().putString("uphonenumber", "").apply();
                File.edit().putString("usertype", "").apply();
                Changeactivity.setClass(Shop_Dashboard.this,IntroActivity.class);
                Changeactivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(Changeactivity);
                StyleableToast.makeText(getApplicationContext(),"Logged Out..!", Toast.LENGTH_SHORT,R.style.MyToast).show();
            }
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    /**
     * Back does not close the screen directly but asks for confirmation. No passes a null
     * listener, so the dialog just closes with no further action.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes brings up the home screen, finishes this activity and then ends the
                        // whole process with System.exit(0). Any task still running stops with the
                        // process.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        System.exit(0);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
    /**
     * Loads the reports dialog's token counters and per-doctor token list. Its own value field
     * shadows the activity's shared one, so it leaves ShowCredits and the doctor-list tasks alone,
     * and each new instance starts at 0.
     */
    @SuppressLint("StaticFieldLeak")
    private class Showtokendetails extends AsyncTask<String, String, String> {
        int value;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... strings) {
            // Every task posts to this one endpoint. They differ only in action_perform and the
            // extra fields they add.
            String insert2url = "https://clinic-api.example/handle.php";
            List<NameValuePair> params2 = new ArrayList<>();
            params2.add(new BasicNameValuePair("action_perform", "show_hospital_dashboard"));
            // The stored session phone number and app version tell the server which account and
            // client is asking.
            params2.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params2.add(new BasicNameValuePair("version", File.getString("version", "")));
            JSONObject json2 = jsonParser.makeHttpRequest(insert2url, "POST", params2);
            try {
                if(json2!=null) {
                    // A null response or a missing value key sets value to 0, which makes
                    // onPostExecute show the placeholder list.
                    if (!json2.isNull("value")) {
                        value = json2.getInt("value");
                        tokencount = json2.getString("tokencount");
                        tokencompleted = json2.getString("tokencompleted");
                        sms_spent = json2.getString("sms_spent");
                        voice_spent = json2.getString("voice_spent");
                        missedcalls_count = json2.getString("missedcalls");
                        JSONArray tokenlists = json2.getJSONArray("tokenlists");
                        // Five parallel arrays sized to tokenlists, so index i in each describes
                        // the same entry. HLVAdapter receives them in this order.
                        doc_names = new String[tokenlists.length()];
                        session1 = new String[tokenlists.length()];
                        session2 = new String[tokenlists.length()];
                        completeds = new String[tokenlists.length()];
                        doc_desc = new String[tokenlists.length()];
                        for (int i = 0; i < tokenlists.length(); i++) {
                            JSONObject objcet = tokenlists.getJSONObject(i);
                            doc_names[i] = objcet.getString("doc_names");
                            doc_desc[i] = objcet.getString("doc_desc");
                            session1[i] = objcet.getString("session1");
                            session2[i] = objcet.getString("session2");
                            completeds[i] = objcet.getString("completeds");
                        }
                    } else {
                        value = 0;
                    }
                }else{
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR",e.getMessage());
            }
            return null;
        }
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Writes into the views bound by the reports dialog's click handler. That handler
            // assigns them before executing this task.
            if (value == 1) {
                next_token_num.setText(""+tokencount);
                next_token_mobile.setText(""+tokencompleted);
                next_token_time.setText(""+sms_spent);
                next_token_code.setText(""+voice_spent);
                missed_calls_text.setText(""+missedcalls_count);
                mRecyclerView4.setAdapter(null);
                mAdapter4 = new HLVAdapter(Shop_Dashboard.this, doc_names, doc_desc,session1,session2,completeds);
                mRecyclerView4.setAdapter(mAdapter4);

            } else {
                // On any status other than 1, a fixed two-row placeholder labelled NAME with zero
                // counts is shown. The counters from the dialog's layout are left as they are.
                mRecyclerView4.setAdapter(null);
                String []Categorys = {"NAME","NAME"};
                String []Categoryss = {"0","0"};
                String []Categoryss2 = {"0","0"};
                String []Categoryss3 = {"0","0"};
                String []Categoryss4 = {"0","0"};
                mAdapter4 = new HLVAdapter(Shop_Dashboard.this, Categorys, Categoryss,Categoryss2,Categoryss3,Categoryss4);
                mRecyclerView4.setAdapter(mAdapter4);
            }
        }
    } @SuppressLint("StaticFieldLeak")
    private class ShowCredits extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * ShowCredits fetches the shop's credit balance, name and city. Unlike the report tasks,
         * it writes the activity's shared value field. A null response or a missing value key sets
         * value to 0, which onPostExecute ignores.
         */
        @Override
        protected String doInBackground(String... strings) {
            String insert2url = "https://clinic-api.example/handle.php";
            List<NameValuePair> params2 = new ArrayList<>();
            params2.add(new BasicNameValuePair("action_perform", "show_credits"));
            params2.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params2.add(new BasicNameValuePair("version", File.getString("version", "")));
            JSONObject json2 = jsonParser.makeHttpRequest(insert2url, "POST", params2);
            try {
                if(json2!=null){
                    if (!json2.isNull("value")) {
                        value = json2.getInt("value");
                        hos_name = json2.getString("shop_name");
                        credits_value = json2.getString("credits");
                        city = json2.getString("city");
                    } else {
                        value = 0;
                    }
                }else{
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR",e.getMessage());
            }
            return null;
        }
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            // On status 1 the result is cached in prefs first, then the header views are filled
            // from prefs, so the next onCreate shows the same values at once. Credits get a
            // leading dollar sign, so a server value of 120 is stored and shown as $120.
            super.onPostExecute(s);
            if (value == 1) {
                File.edit().putString("credits","$"+credits_value).apply();
                File.edit().putString("shop_name",hos_name).apply();
                File.edit().putString("city",city).apply();
                credits_text.setText(""+File.getString("credits",""));
                shopname.setText(File.getString("shop_name", ""));
                shopname3.setText(""+File.getString("city",""));
            }else if(value==7){
                updateapp();
                StyleableToast.makeText(getApplicationContext(),"Update Found.!", Toast.LENGTH_SHORT,R.style.MyToast).show();
            }
        }
    }
    /**
     * Loads the SMS log reasons and their counts for the second list in the reports dialog. Like
     * Showtokendetails, it keeps a private value field that starts at 0. This request sends no
     * version field.
     */
    @SuppressLint("StaticFieldLeak")
    private class Showsmsreasons extends AsyncTask<String, String, String> {
        int value;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {
            String insert2url = "https://clinic-api.example/handle.php";
            List<NameValuePair> params2 = new ArrayList<>();
            params2.add(new BasicNameValuePair("action_perform", "show_sms_logs_reports"));
            params2.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            JSONObject json2 = jsonParser.makeHttpRequest(insert2url, "POST", params2);
            try {
                if(json2!=null){
                    // Parsing happens only when the value key is present. Otherwise, and for a
                    // null response, value stays at its initial 0.
                    if (!json2.isNull("value")) {
                        value = json2.getInt("value");
                        JSONArray tokenlists = json2.getJSONArray("tokenlists");
                        // sms_logs and sms_count are parallel, with one slot per tokenlists entry,
                        // and are passed to the adapter in that pairing.
                        sms_count = new String[tokenlists.length()];
                        sms_logs = new String[tokenlists.length()];
                        for (int i = 0; i < tokenlists.length(); i++) {
                            JSONObject objcet = tokenlists.getJSONObject(i);
                            sms_logs[i] = objcet.getString("sms_logs");
                            sms_count[i] = objcet.getString("sms_count");
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("ERROR",e.getMessage());
            }
            return null;
        }
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (value == 1) {
                mRecyclerView7.setAdapter(null);
                mAdapter7 = new HLVAdapter_Recycler_smslogs(Shop_Dashboard.this,sms_logs,sms_count);
                mRecyclerView7.setAdapter(mAdapter7);
            }else {
                // On failure a two-row placeholder labelled REASON with zero counts is shown in
                // place of the log list.
                mRecyclerView7.setAdapter(null);
                String []Categorys = {"REASON","REASON"};
                String []Categoryss = {"0","0"};
                mAdapter7 = new HLVAdapter_Recycler_smslogs(Shop_Dashboard.this,Categorys,Categoryss);
                mRecyclerView7.setAdapter(mAdapter7);
            }
        }
    }
    /**
     * Loads the full doctor list for the alerts dialog into mRecyclerView3 through
     * RecyclerAdapter2. It shares the value field, progressDialog and doctor arrays with the other
     * doctor-list tasks, so those fields hold whichever task parsed last.
     */
    @SuppressLint("StaticFieldLeak")
    public class ShowDoctorscodealerts extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the calling thread inside execute, which is why mRecyclerView3 must already
            // point at the dialog's view.
            progressDialog = new ProgressDialog(Shop_Dashboard.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            mRecyclerView3.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... strings) {
            String tokenurl = "https://clinic-api.example/handle.php";
            List<NameValuePair> params3 = new ArrayList<>();
            params3.add(new BasicNameValuePair("action_perform", "show_doctors"));
            // token_date is the dd/MM/yyyy string written by todaydate in onCreate. If it was
            // never stored, the empty default is sent.
            params3.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            params3.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            JSONObject json3 = jsonParser.makeHttpRequest(tokenurl, "POST", params3);

            try {
                if(json3!=null) {
                    if (!json3.isNull("value")) {

                        value = json3.getInt("value");
                        JSONArray doc_lists = json3.getJSONArray("doc_lists");
                        // Eleven parallel arrays, all sized to doc_lists, so one index describes
                        // one doctor across all of them in the order the adapter expects.
                        doc_namess = new String[doc_lists.length()];
                        doc_codes = new String[doc_lists.length()];
                        descriptions = new String[doc_lists.length()];
                        sessions1 = new String[doc_lists.length()];
                        sessions2 = new String[doc_lists.length()];
                        timestamp1 = new String[doc_lists.length()];
                        timestamp2 = new String[doc_lists.length()];
                        token_cost = new String[doc_lists.length()];
                        doc_timingss = new String[doc_lists.length()];
                        doc_timing2 = new String[doc_lists.length()];
                        doc_photo = new String[doc_lists.length()];
                        for (int i = 0; i < doc_lists.length(); i++) {
                            JSONObject objcet = doc_lists.getJSONObject(i);
                            doc_namess[i] = objcet.getString("doc_name");
                            doc_codes[i] = objcet.getString("code");
                            descriptions[i] = objcet.getString("description");
                            sessions1[i] = objcet.getString("session1");
                            sessions2[i] = objcet.getString("session2");
                            doc_timingss[i] = objcet.getString("doc_timing");
                            doc_timing2[i] = objcet.getString("doc_timing2");
                            token_cost[i] = objcet.getString("token_cost");
                            timestamp1[i] = objcet.getString("timestamp1");
                            timestamp2[i] = objcet.getString("timestamp2");
                            doc_photo[i] = objcet.getString("doc_photo");
                        }
                    } else {
                        value = 0;
                    }
                }else{
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR",e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is dismissed before the status check, so it closes on success
            // and on failure alike.
            progressDialog.dismiss();
            if (value == 1) {
                mAdapter3 = new RecyclerAdapter2(mRecyclerView3, doc_namess, doc_codes, descriptions, sessions1, sessions2,token_cost,timestamp1, timestamp2,doc_timingss,doc_timing2,doc_photo);
                mRecyclerView3.setAdapter(mAdapter3);
            } else {
                // Any status other than 1 is reported with the same connection toast, whatever the
                // cause.
                Toast.makeText(Shop_Dashboard.this, "Connect To Internet...", Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Loads a reduced doctor list for the missed-call dialog. Only name, code, description, cost
     * and photo are parsed, and RecyclerAdapterss is given four of them.
     */
    @SuppressLint("StaticFieldLeak")
    public class ShowDoctorscode2 extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Shop_Dashboard.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            mRecyclerView3.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The shared value is reset first. This task has no branch that sets 0 when the
            // response is null or lacks a value key, so without the reset a status left by another
            // task could pass as success.
            value = 0;
            String tokenurl = "https://clinic-api.example/handle.php";
            List<NameValuePair> params3 = new ArrayList<>();
            params3.add(new BasicNameValuePair("action_perform", "show_doctors"));
            params3.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            params3.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            JSONObject json3 = jsonParser.makeHttpRequest(tokenurl, "POST", params3);
            try {
                if(json3!=null) {
                    if (!json3.isNull("value")) {

                        value = json3.getInt("value");
                        JSONArray doc_lists = json3.getJSONArray("doc_lists");
                        // Five parallel arrays sized to doc_lists. The longer session and timing
                        // arrays filled by the other doctor tasks are left as they were.
                        doc_namess = new String[doc_lists.length()];
                        doc_codes = new String[doc_lists.length()];
                        descriptions = new String[doc_lists.length()];
                        token_cost = new String[doc_lists.length()];
                        doc_photo = new String[doc_lists.length()];
                        for (int i = 0; i < doc_lists.length(); i++) {
                            JSONObject objcet = doc_lists.getJSONObject(i);
                            doc_namess[i] = objcet.getString("doc_name");
                            doc_codes[i] = objcet.getString("code");
                            descriptions[i] = objcet.getString("description");
                            token_cost[i] = objcet.getString("token_cost");
                            doc_photo[i] = objcet.getString("doc_photo");
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("ERROR",e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (value == 1) {
                mAdapter3 = new RecyclerAdapterss(mRecyclerView3, doc_namess, doc_codes, descriptions,doc_photo);
                mRecyclerView3.setAdapter(mAdapter3);
            } else {
                Toast.makeText(Shop_Dashboard.this, "Connect To Internet...", Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Uses the same request and parsing as ShowDoctorscodealerts, but the manage dialog's list is
     * built with RecyclerAdapter. It fills the same shared arrays.
     */
    @SuppressLint("StaticFieldLeak")
    public class ShowDoctorsmanage extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Shop_Dashboard.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            // Clears the adapter of mRecyclerView3, so the manage click handler binds that field
            // before calling execute.
            mRecyclerView3.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... strings) {
            String tokenurl = "https://clinic-api.example/handle.php";
            List<NameValuePair> params3 = new ArrayList<>();
            params3.add(new BasicNameValuePair("action_perform", "show_doctors"));
            params3.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            params3.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            JSONObject json3 = jsonParser.makeHttpRequest(tokenurl, "POST", params3);

            try {
                if(json3!=null) {
                    if (!json3.isNull("value")) {

                        // value is read before doc_lists. If doc_lists is missing, the exception
                        // is only logged and value keeps the server's status.
                        value = json3.getInt("value");
                        JSONArray doc_lists = json3.getJSONArray("doc_lists");
                        doc_namess = new String[doc_lists.length()];
                        doc_codes = new String[doc_lists.length()];
                        descriptions = new String[doc_lists.length()];
                        sessions1 = new String[doc_lists.length()];
                        sessions2 = new String[doc_lists.length()];
                        timestamp1 = new String[doc_lists.length()];
                        timestamp2 = new String[doc_lists.length()];
                        token_cost = new String[doc_lists.length()];
                        doc_timingss = new String[doc_lists.length()];
                        doc_timing2 = new String[doc_lists.length()];
                        doc_photo = new String[doc_lists.length()];
                        for (int i = 0; i < doc_lists.length(); i++) {
                            JSONObject objcet = doc_lists.getJSONObject(i);
                            doc_namess[i] = objcet.getString("doc_name");
                            doc_codes[i] = objcet.getString("code");
                            descriptions[i] = objcet.getString("description");
                            sessions1[i] = objcet.getString("session1");
                            sessions2[i] = objcet.getString("session2");
                            doc_timingss[i] = objcet.getString("doc_timing");
                            doc_timing2[i] = objcet.getString("doc_timing2");
                            token_cost[i] = objcet.getString("token_cost");
                            timestamp1[i] = objcet.getString("timestamp1");
                            timestamp2[i] = objcet.getString("timestamp2");
                            doc_photo[i] = objcet.getString("doc_photo");
                        }
                    } else {
                        value = 0;
                    }
                }else{
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR",e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // On status 1 the eleven parallel arrays go to RecyclerAdapter together with the
            // RecyclerView. Otherwise the connection toast is shown.
            if (value == 1) {
                mAdapter3 = new RecyclerAdapter(mRecyclerView3, doc_namess, doc_codes, descriptions, sessions1, sessions2,token_cost,timestamp1, timestamp2,doc_timingss,doc_timing2,doc_photo);
                mRecyclerView3.setAdapter(mAdapter3);
            } else {
                Toast.makeText(Shop_Dashboard.this, "Connect To Internet...", Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Loads the full doctor list for the generate dialog into mRecyclerView5 with
     * HLVAdapter_Recycler. It is started by both the first dashboard tile and the bottom profile
     * item.
     */
    @SuppressLint("StaticFieldLeak")
    public class ShowDoctorscode extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Shop_Dashboard.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            // Clears mRecyclerView5, so the caller must bind that field before execute. Both
            // callers assign it just before.
            mRecyclerView5.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... strings) {
            String tokenurl = "https://clinic-api.example/handle.php";
            List<NameValuePair> params3 = new ArrayList<>();
            params3.add(new BasicNameValuePair("action_perform", "show_doctors"));
            params3.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            params3.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            JSONObject json3 = jsonParser.makeHttpRequest(tokenurl, "POST", params3);

            try {
                if(json3!=null) {
                    if (!json3.isNull("value")) {

                        // The status and doc_lists are parsed as in the other full-list tasks. A
                        // null response or a missing value key sets value to 0, which leads to the
                        // connection toast.
                        value = json3.getInt("value");
                        JSONArray doc_lists = json3.getJSONArray("doc_lists");
                        doc_namess = new String[doc_lists.length()];
                        doc_codes = new String[doc_lists.length()];
                        descriptions = new String[doc_lists.length()];
                        sessions1 = new String[doc_lists.length()];
                        sessions2 = new String[doc_lists.length()];
                        timestamp1 = new String[doc_lists.length()];
                        timestamp2 = new String[doc_lists.length()];
                        token_cost = new String[doc_lists.length()];
                        doc_timingss = new String[doc_lists.length()];
                        doc_timing2 = new String[doc_lists.length()];
                        doc_photo = new String[doc_lists.length()];
                        for (int i = 0; i < doc_lists.length(); i++) {
                            JSONObject objcet = doc_lists.getJSONObject(i);
                            doc_namess[i] = objcet.getString("doc_name");
                            doc_codes[i] = objcet.getString("code");
                            descriptions[i] = objcet.getString("description");
                            sessions1[i] = objcet.getString("session1");
                            sessions2[i] = objcet.getString("session2");
                            doc_timingss[i] = objcet.getString("doc_timing");
                            doc_timing2[i] = objcet.getString("doc_timing2");
                            token_cost[i] = objcet.getString("token_cost");
                            timestamp1[i] = objcet.getString("timestamp1");
                            timestamp2[i] = objcet.getString("timestamp2");
                            doc_photo[i] = objcet.getString("doc_photo");
                        }
                    } else {
                        value = 0;
                    }
                }else{
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR",e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // On success the adapter gets the RecyclerView itself plus the eleven parallel arrays,
            // in the same order as the alerts and manage lists.
            if (value == 1) {
                mAdapter5 = new HLVAdapter_Recycler(mRecyclerView5,doc_namess,doc_codes,descriptions,sessions1,sessions2,token_cost,timestamp1, timestamp2,doc_timingss,doc_timing2,doc_photo);
                mRecyclerView5.setAdapter(mAdapter5);
            } else {
                Toast.makeText(Shop_Dashboard.this, "Connect To Internet...", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
