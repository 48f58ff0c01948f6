/*
 * Shows a shop's cancelled tokens, fetched from a server, in a list, and lets the user move a
 * chosen token back to completed. onCreateView builds the list and attaches a tap handler, and
 * each time the fragment becomes visible DisplayAllTask posts the shop's session values and fills
 * parallel arrays that back the adapter. Tapping a row opens a popup whose action copies that
 * row's code, number and mobile into shared preferences, then runs recompletetoken, which reads
 * them back and posts them. On success it reloads the list. Both tasks report their outcome
 * through the shared `value` field, set in doInBackground and read in onPostExecute.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Admin_TabFragment3 extends Fragment  {

    /**
     * Preferences named "shopuser", read by both tasks for the session number, doc code, token
     * date and timestamp, and written by the popup with the chosen token's details.
     */
    SharedPreferences File;
    private Intent Changeactivity = new Intent();
    Button view_token,Completetokenbtn,Generatetokenbtn,change_timing,give_announce;
    TextView next_token,next_token_code,todaytokensview,completedtokview,creditsavail,autocomplete,shoptitle;
    EditText tokenmobilenumber;
    View view_layout,dashboard,profile,settings,credits,optionslayout;
    BottomNavigationView bottomNavigationView;
    ListView gridview;
    ProgressDialog progressDialog;
    JSONParser jsonParser;
    /**
     * Status code from the last server reply: 1 is success, 2 (listing only) means nothing to
     * show, and 0 covers no reply, a missing "value" key or a parse error.
     */
    int value;
    Button options;
    String[] web;
    Integer[] imageId,alert_count,alert_voice,sms2s;
    /**
     * Parallel arrays filled by DisplayAllTask, where index i is row i of the adapter, so the
     * popup reads the tapped token as mobiles[positions], tokennumber[positions] and
     * codes[positions].
     */
    String[] mobiles,dates,times,tokennumber,code,codes,ids;
    Typeface facess,facesss;
    ArrayList contacts;
    ArrayList<String> tokentable;
    View view_tokens_layout;
    TextView date;
    String tokencount,tcompcount;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.Adapter mAdapter;
    RecyclerView.ViewHolder viewHolder;
    String min_token,min_mobile,min_time,min_code;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the recycler_view and title ids looked up below, or findViewById
        // returns null.
        View v = inflater.inflate(R.layout.shop_dashboard_tab3_cancelled, container, false);

        File = getActivity().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        jsonParser = new JSONParser();

        contacts = new ArrayList();
        tokentable = new ArrayList<String>();
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        final TextView title = v.findViewById(R.id.title);
        facess =Typeface.createFromAsset(getActivity().getAssets(),"font/Cronos-Pro-Semibold.ttf");
        facesss =Typeface.createFromAsset(getActivity().getAssets(),"font/Cronos-Pro-Subhead.ttf");
        title.setTypeface(facess);


        // Rows are laid out in one vertical column; fixed size lets the RecyclerView skip
        // re-measuring itself when the adapter's data changes.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);//Setting the Layout Manager

        // The tap listener is added once here and stays across reloads, because each reload only
        // swaps the adapter.
        initialize();

        // The tab bar is looked up in the host activity, so this fragment needs an activity whose
        // layout has tab_layout.
        final TabLayout tabLayout = getActivity().findViewById(R.id.tab_layout);

        tabLayout.setVisibility(View.VISIBLE);


        // Fade out and hide the tab bar after three seconds
        new CountDownTimer(3000, 3000) {
            // Because the interval equals the whole duration, this runs once right at start, so
            // the fade begins at once and onFinish removes the bar from layout three seconds
            // later.
            public void onTick(long millisUntilFinished) {
                Animation icoanim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out);
                tabLayout.startAnimation(icoanim);

            }

            public void onFinish() {
                tabLayout.setVisibility(View.GONE);

            }
        }.start();

        return v;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && getView() != null) {
            refresh();
        }
    }
    /**
     * Starts a fresh listing task each time, so every return to this tab triggers a new request.
     */
    public void refresh(){
        new DisplayAllTask().execute();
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
            @Override
            public void onClick(View _v) {

                view_layout.setVisibility(View.VISIBLE);

            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {


                Changeactivity.setClass(getActivity(),Shop_Change_Timing.class);
                startActivity(Changeactivity);

            }
        });
        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {

                Changeactivity.setClass(getActivity(),Shop_Give_Announce.class);
                startActivity(Changeactivity);

            }
        });
    }

    public void initialize(){

        // The position passed in is the adapter position, which indexes straight into the arrays
        // from the last successful listing.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int positions) {

                PopupMenu popup = new PopupMenu(getActivity(), view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.recompletetoken, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only the removetnkbtn item acts; any other item is still reported as
                        // handled by returning true.
                        if (item.getItemId() == R.id.removetnkbtn) {
                            // apply() updates the in-memory preferences at once, so
                            // recompletetoken's background read sees these values even before they
                            // reach disk. Example: tapping row 2 stores codes[2], tokennumber[2]
                            // and mobiles[2].
                            File.edit().putString("token_code", codes[positions]).apply();
                            File.edit().putString("token_num", tokennumber[positions]).apply();
                            File.edit().putString("token_mobile", mobiles[positions]).apply();
                            new recompletetoken().execute();
                        }
                        return true;
                    }
                });

                popup.show();

            }
        }));

    }

    /**
     * Posts the token chosen in the popup to the server so it counts as completed again, with a
     * blocking progress dialog shown meanwhile.
     */
    private class recompletetoken extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(getActivity());
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();
        }

        protected String doInBackground(String... args) {
            // Reset first so that a null reply or an error leaves 0, which onPostExecute shows as
            // a connection message.
            value = 0;
            List params = new ArrayList(); // Post parameters
            params.add(new BasicNameValuePair("action_perform", "recompletetoken"));
            // Besides the token's own three values, the request carries the shop's session number,
            // doc code, date and timing, which this class only reads.
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));//Mobile Number
            params.add(new BasicNameValuePair("token_code", File.getString("token_code", "")));
            params.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            params.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            params.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));
            params.add(new BasicNameValuePair("token_num", File.getString("token_num", "")));
            params.add(new BasicNameValuePair("token_mobile", File.getString("token_mobile", "")));
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/handle/handle.php", "POST", params);

            try {
                if (json != null) {
                    // Only a reply with a non-null "value" changes the result; any other number
                    // than 1 falls through to the connection message.
                    if (!json.isNull("value")) {
                        value = json.getInt("value");
                    }
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // If the fragment is detached the task stops here, since every Toast below needs an
            // activity context.
            if (getActivity() == null) return;
            progressDialog.dismiss();
            if (value == 1) {
                Toast.makeText(getActivity(), "Token Moved to Completed...", Toast.LENGTH_LONG).show();
                // A success reloads the list, so the moved token drops out of the cancelled rows.
                new DisplayAllTask().execute();
            } else {
                Toast.makeText(getActivity(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class DisplayAllTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing the list and dropping the adapter before the request means taps during the
            // reload reach no rows, and no stale positions index into arrays that are about to be
            // replaced.
            tokentable.clear();
            mRecyclerView.setAdapter(null);
            Toast.makeText(getActivity(), "Please Wait..", Toast.LENGTH_SHORT).show();

        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        protected String doInBackground(String... args) {
            List params = new ArrayList(); // Post parameters
            params.add(new BasicNameValuePair("action_perform", "show_cancelled_tokens"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));//Mobile Number
            params.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            params.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            params.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/handle.php", "POST", params);
            try {
                // If the reply is missing or has no "value", the result is forced to 0; any other
                // value is kept as given, so 2 shows the empty message.
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                    if (value == 1) {
                        // A success without a "tokenlists" array, or an item missing one of the
                        // keys read below, throws into the catch, which sets the result to 0.
                        final JSONArray tokenlist = json.getJSONArray("tokenlists");
                        // All arrays are sized to the reply's length, but the loop fills only
                        // mobiles, tokennumber and codes.
                        imageId = new Integer[tokenlist.length()];
                        mobiles = new String[tokenlist.length()];
                        web = new String[tokenlist.length()];
                        dates = new String[tokenlist.length()];
                        times = new String[tokenlist.length()];
                        tokennumber = new String[tokenlist.length()];
                        code = new String[tokenlist.length()];
                        codes = new String[tokenlist.length()];
                        alert_count = new Integer[tokenlist.length()];
                        alert_voice = new Integer[tokenlist.length()];
                        sms2s = new Integer[tokenlist.length()];

                        for (int i = 0; i < tokenlist.length(); i++) {
                            final JSONObject objcet1 = tokenlist.getJSONObject(i);
                            mobiles[i] = objcet1.getString("Mobile");
                            tokennumber[i] = objcet1.getString("tokennumber");
                            codes[i] = objcet1.getString("code");
                            // tokentable collects the same mobiles in order, one entry per row.
                            tokentable.add(mobiles[i]);
                        }

                    }
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                value = 0;
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (getActivity() == null) return;
            // The adapter is built only on success, so after a failed reload the list stays empty
            // because onPreExecute removed the adapter.
            if(value==1){
                // The adapter gets the token numbers, mobiles and codes (codes passed twice) in
                // the same index order the popup later reads them.
                mAdapter = new HLVAdapter2_waiting_tokens(getActivity(), tokennumber, mobiles, codes,codes);
                mRecyclerView.setAdapter(mAdapter);
                Toast.makeText(getActivity(), "Tokens Listed", Toast.LENGTH_SHORT).show();
            }else if(value==2){
                Toast.makeText(getActivity(), "No Tokens Cancelled", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(getActivity(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }

        }
    }
}
