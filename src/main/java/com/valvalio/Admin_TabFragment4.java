/*
 * Lists a shop's completed tokens in a tab and lets a row's token code be picked from a popup
 * menu. When the tab becomes visible, refresh starts DisplayAllTask. It posts the session number,
 * token date, doc code and timing from the "shopuser" preferences to the server with action
 * show_completed_tokens. It fills parallel arrays in fragment fields from the returned tokenlists
 * array, which onPostExecute passes to Token_list_Adapter. The row click listener reads the same
 * codes array by position, so rows and codes stay aligned only while both come from the latest
 * load.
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
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The array fields are shared between DisplayAllTask, which replaces them on every successful
 * load, and the row click listener, which reads codes by list position.
 */
public class Admin_TabFragment4 extends Fragment {
    BottomNavigationView bottomNavigationView;
    View dashboard,profile,settings,credits;
    View view_layout,optionslayout,view_tokens_layout;
    ArrayList contacts;
    RecyclerView.ViewHolder viewHolder;
    SharedPreferences File;
    JSONParser jsonParser;
    TextView date,todaytokensview,completedtokview,autocomplete,shoptitle, next_token,next_token_code;
    TextView creditsavail;
    Button Generatetokenbtn,Completetokenbtn, view_token,options,  change_timing, give_announce;
    String tcompcount,tokencount,min_code, min_time,min_mobile,min_token;
    EditText tokenmobilenumber;
    ProgressDialog progressDialog;
    String[] ids;
    String[] dates;
    /**
     * codes keeps each row's raw token code for the popup menu, in the same order as the rows
     * handed to the adapter.
     */
    String[] times,codes;
    String[] mobiles;
    /**
     * web holds each row's raw alert_count string. code first holds the raw alert_voice string and
     * is then overwritten with the "time - code" text shown in the row.
     */
    String[] web,code;
    Integer[] imageId,sms2s;
    Integer[] alert_count,alert_voice;
    String[] tokennumber;
    /**
     * Result of the last load as onPostExecute reads it: 1 means rows were parsed, 2 means no
     * completed tokens, and any other value, including the 0 set for a null or value-less
     * response, is reported as a connection problem.
     */
    int value;
    ListView gridview;
    ArrayList<String> tokentable;
    /**
     * One Intent is reused by every navigation click, and setClass replaces its target each time.
     */
    private Intent Changeactivity=new Intent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.shop_dashboard_tab4_completed,container,false);
        // This preferences file is also where the selected token code is written from the popup menu.
        File = getActivity().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        jsonParser = new JSONParser();
        contacts=new ArrayList();
        tokentable=new ArrayList<String>();
        gridview = (ListView)v.findViewById(R.id.gridview);
        TextView text = (TextView) v.findViewById(R.id.text);
        Typeface faces = Typeface.createFromAsset(getActivity().getAssets(), "font/Myriad-Pro-Semibold.ttf");
        text.setTypeface(faces);
        // Must run after gridview is looked up, since it attaches the row click listener to it.
        initialize();
        final TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        // With the interval equal to the duration, onTick runs once right at start and starts the
        // alpha_out animation. onFinish then hides the tab strip after 3000 ms.
        new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Animation icoanim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out);
                tabLayout.startAnimation(icoanim);
            }

            public void onFinish() {
                tabLayout.setVisibility(View.GONE);
            }
        }.start();
        return  v;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before onCreateView. Without the getView check, the
        // task's onPreExecute would touch a null gridview.
        if (isVisibleToUser && getView() != null) {
          refresh();
        }
    }
    public void refresh()
    {
        // Each call starts a new independent task. Earlier tasks are not cancelled and all of them
        // write the same fragment fields.
        new DisplayAllTask().execute();
    }
    public void bottom() {
        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(getActivity(), Shop_Dashboard.class);
                startActivity(Changeactivity);

            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other three buttons, profile only reveals view_layout and starts no
                // activity.
                view_layout.setVisibility(View.VISIBLE);

            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(getActivity(), Shop_Change_Timing.class);
                startActivity(Changeactivity);

            }
        });

        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(getActivity(), Shop_Give_Announce.class);
                startActivity(Changeactivity);
            }
        });
    }
    public void initialize() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int postion, long l) {
                PopupMenu popup = new PopupMenu(getActivity(), gridview);
                popup.getMenuInflater().inflate(R.menu.gridviewmenu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.removetnkbtn) {
                            // Only the remove item stores anything. It writes the tapped row's
                            // code, for example codes[2] for the third row, into the shared
                            // preferences under token_code.
                            File.edit().putString("token_code", codes[postion]).apply();
                        }
                        // Returning true marks every menu item as handled, including items that
                        // store nothing.
                        return true;
                    }
                });
                popup.show();

            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private class DisplayAllTask extends AsyncTask<String, String, String> {
        /**
         * This list shadows the fragment's own tokentable. onPostExecute uses its size only to
         * work out the list height.
         */
        ArrayList<String> tokentable = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task fills its own tokentable in doInBackground, so a load started meanwhile can't
            // change its rows. The old adapter is detached so stale rows are not shown while loading.
            tokentable.clear();
            gridview.setAdapter(null);
            Toast.makeText(getActivity(),"Please Wait..",Toast.LENGTH_SHORT).show();
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "show_completed_tokens"));
            // Each missing preference key is sent as an empty string rather than left out.
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            params.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            params.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));
            JSONObject json = jsonParser.makeHttpRequest("https://tokens.example/handle.php", "POST", params);
            try {
                // A null response or a missing value field goes to the else branch, so value
                // becomes 0 and the user sees the connection message.
                if (json != null&&!json.isNull("value")) {
                    value = json.getInt("value");
                    // For any value other than 1, the arrays from the previous load are left as
                    // they were.
                    if (value == 1) {
                        JSONArray shopList = json.getJSONArray("tokenlists");
                        // All arrays are sized to the list length, so index i refers to the same
                        // token in every array.
                        imageId = new Integer[shopList.length()];
                        mobiles = new String[shopList.length()];
                        web = new String[shopList.length()];
                        dates = new String[shopList.length()];
                        times = new String[shopList.length()];
                        tokennumber=new String[shopList.length()];
                        code=new String[shopList.length()];
                        codes=new String[shopList.length()];
                        alert_count = new Integer[shopList.length()];
                        alert_voice = new Integer[shopList.length()];
                        sms2s = new Integer[shopList.length()];
                        for (int i = 0; i < shopList.length(); i++) {
                            JSONObject objcet = shopList.getJSONObject(i);
                            dates[i] = objcet.getString("date");
                            times[i]=objcet.getString("time");
                            mobiles[i] = objcet.getString("Mobile");
                            tokennumber[i]=objcet.getString("tokennumber");
                            codes[i]=objcet.getString("code");
                            web[i] = objcet.getString("alert_count");
                            code[i]=objcet.getString("alert_voice");

                            // An alert_count of "1" sets only the alert_count icon, and "2" sets
                            // both alert_count and sms2s to the message icon. Any other string
                            // stores 0 in both.
                            if (Objects.equals("1", web[i]))
                            {
                                alert_count[i] = R.drawable.message_icon;
                                sms2s[i] = 0;
                            }
                            else
                            if (Objects.equals("2", web[i]))
                            {
                                alert_count[i] = R.drawable.message_icon;
                                sms2s[i] = R.drawable.message_icon;
                            } else
                            {
                                sms2s[i]=0;
                                alert_count[i] =  0;
                            }
                            // alert_voice is compared before code[i] is overwritten below; only
                            // "1" gets the phone icon.
                            if (Objects.equals("1", code[i])) {
                                alert_voice[i] = R.drawable.ic_phone_black_48dp;

                            } else {

                                alert_voice[i] = 0;
                            }

                            // For time "10:30" and code "A12", the row text becomes "10:30 - A12".
                            code[i]=objcet.getString("time")+" - "+objcet.getString("code");
                            tokentable.add(tokennumber[i]);
                            imageId[i] = R.drawable.tokensicons;
                        }
                    }
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                // value keeps whatever it held when the exception was thrown. If getInt already
                // returned 1, onPostExecute still builds the adapter from these arrays.
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // When the fragment has been detached before the result arrives, getActivity is null
            // and no view or toast is touched.
            if (getActivity() == null) return;
            if (value == 1) {
                // Each row is given 210 px, so 4 tokens set the ListView height to 840 px and all
                // rows are laid out at once.
                int lheight = tokentable.size()*210;
                ViewGroup.LayoutParams listViewParams = gridview.getLayoutParams();
                listViewParams.height = lheight;
                gridview.requestLayout();
                Token_list_Adapter adapterss = new Token_list_Adapter(getActivity(), tokennumber,mobiles,code,imageId,alert_count,sms2s,alert_voice);
                gridview.setAdapter(adapterss);
                Toast.makeText(getActivity(),"Tokens Listed",Toast.LENGTH_SHORT).show();
            } else if(value==2){
                Toast.makeText(getActivity(), "No Tokens Completed" , Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Connect To Internet..." , Toast.LENGTH_LONG).show();
            }
        }
    }
}
