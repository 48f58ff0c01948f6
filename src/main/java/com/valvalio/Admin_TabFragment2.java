/*
 * Shows the waiting tokens for one doctor session and lets the user complete or cancel a token.
 * DisplayAllTask posts the stored date, doc_code and timestamp, then fills the tokennumber,
 * mobiles and codes arrays that back a RecyclerView. Tapping a row opens a dialog whose buttons
 * copy that row's token into the "shopuser" preferences and then start tokencompletetask2 or
 * gridtokenremovetask. Those tasks read the values back and post them. On success, each starts
 * DisplayAllTask again so the list is reloaded. All three tasks share the value status field and
 * the progressDialog field. The list loads only when the visibility hint arrives with the view
 * already created. The tab bar in the host activity is shown and then faded away each time the
 * view is built.
 */
package com.valvalio;

import android.app.Dialog;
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
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Admin_TabFragment2 extends Fragment {

    SharedPreferences File;
    JSONParser jsonParser;
    /**
     * Status code shared by all three tasks; each onPostExecute branches on whatever its own
     * background step last stored here.
     */
    int value;

    private Intent Changeactivity = new Intent();

    EditText tokenmobilenumber;
    ProgressDialog progressDialog;
    Button Generatetokenbtn,change_timing,Completetokenbtn,give_announce;
    TextView date, autocomplete;
    Button view_token, options;
    View view_tokens_layout, view_layout, optionslayout, dashboard, profile, credits, settings;
    String tokencount, tcompcount;
    TextView todaytokensview, creditsavail, next_token, completedtokview, shoptitle;
    TextView next_token_code;
    BottomNavigationView bottomNavigationView;
    ArrayList contacts;
    ListView gridview;
    /**
     * tokennumber, mobiles and codes are parallel arrays from the most recent successful load,
     * indexed by adapter position when a row is tapped.
     */
    String[] tokennumber;
    String[] mobiles;
    String[] times;
    String[] codes;
    String[] ids;
    String[] dates;
    String[] code;
    Integer[] sms2s;
    Integer[] alert_count;
    Integer[] alert_voice;
    String[] web;
    Integer[] imageId;
    /**
     * token, token_code and token_mobile receive fields from a completion response; none of them
     * is read on screen.
     */
    String token, token_code, token_mobile, min_time, min_mobile, min_token, min_code;

    ArrayList<String> tokentable;
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.ViewHolder viewHolder;
    /**
     * Two fonts from the app's assets, applied to the title and to the dialog labels and buttons.
     */
    Typeface facess, facesss;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.shop_dashboard_tab2_waitingtokens, container, false);

        File = getActivity().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        jsonParser = new JSONParser();

        tokentable = new ArrayList<>();
        // The item click handling is attached to this view in initialize.
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        TextView title = (TextView) v.findViewById(R.id.title);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        facess = Typeface.createFromAsset(getActivity().getAssets(), "font/Cronos-Pro-Semibold.ttf");
        facesss = Typeface.createFromAsset(getActivity().getAssets(), "font/Cronos-Pro-Subhead.ttf");

        title.setTypeface(facess);

        // The tab bar belongs to the activity layout, not this fragment's view, so it is looked up
        // through getActivity.
        final TabLayout tabLayout = getActivity().findViewById(R.id.tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        // Fade the tab bar out and hide it after three seconds
        new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With the interval equal to the total time, onTick runs once right at start, so
                // the fade begins immediately. The bar is hidden in onFinish three seconds later.
                Animation icoanim = AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_out);
                tabLayout.startAnimation(icoanim);
            }


            @Override
            public void onFinish() {
                // The fade animation does not change the view's visibility, so GONE is set here to
                // remove the bar from layout.
                tabLayout.setVisibility(View.GONE);

            }
        }.start();

        initialize();

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can come before onCreateView, when mRecyclerView and File are null; the getView
        // check prevents the load in that case.
        if (isVisibleToUser && getView() != null) {
            refresh();
        }

    }

    public void refresh() {

        new DisplayAllTask().execute();

    }

    public void initialize() {

        // Clicks are caught by a touch listener on the RecyclerView rather than by the adapter,
        // and only the tapped position is passed in.
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int positions) {

                        final Dialog dialog = new Dialog(getActivity());
                        dialog.setContentView(R.layout.dialog_complete);

                        TextView tok_num = (TextView) dialog.findViewById(R.id.tok_num);
                        TextView title_details_view = (TextView) dialog.findViewById(R.id.title_details_view);
                        TextView tok_code= (TextView) dialog.findViewById(R.id.tok_code);
                        TextView tnum = (TextView) dialog.findViewById(R.id.tnum);
                        TextView tcode = (TextView) dialog.findViewById(R.id.tcode);
                        Button cancel_button = (Button) dialog.findViewById(R.id.cancel_button);
                        Button Completetokenbtn = (Button) dialog.findViewById(R.id.Completetokenbtn);

                        title_details_view.setTypeface(facess);
                        tok_code.setTypeface(facess);
                        tok_num.setTypeface(facess);
                        cancel_button.setTypeface(facess);
                        Completetokenbtn.setTypeface(facess);
                        tnum.setTypeface(facesss);
                        tcode.setTypeface(facesss);

                        // positions indexes the arrays from the last load; they are replaced only
                        // when a later load returns value 1.
                        tok_num.setText(tokennumber[positions]);
                        tok_code.setText(codes[positions]);

                        cancel_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // apply updates the in-memory preferences at once, so the remove
                                // task started just after reads these values. The mobile number
                                // goes under "token_mobile", the key that gridtokenremovetask
                                // sends.
                                File.edit().putString("token_num", tokennumber[positions]).apply();
                                File.edit().putString("token_mobile", mobiles[positions]).apply();
                                File.edit().putString("token_code", codes[positions]).apply();
                                // The dialog is dismissed right after the task starts; the result
                                // arrives later as a toast.
                                new gridtokenremovetask().execute();
                                dialog.dismiss();
                            }
                        });

                        Completetokenbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                File.edit().putString("token_num", tokennumber[positions]).apply();
                                // The mobile number is stored under "token_mobnum" here, the key
                                // tokencompletetask2 reads, unlike the cancel path.
                                File.edit().putString("token_mobnum", mobiles[positions]).apply();
                                File.edit().putString("token_code", codes[positions]).apply();
                                new Admin_TabFragment2.tokencompletetask2().execute();
                                dialog.dismiss();
                            }
                        });

                        dialog.show();

                    }
                })
        );
    }

    private class tokencompletetask2 extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the shared field so onPostExecute can dismiss the same dialog.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            List<NameValuePair> values = new ArrayList<NameValuePair>();

            values.add(new BasicNameValuePair("action_perform", "complete_separate_token"));
            values.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            // token_date, doc_code and timestamp are expected in preferences already; the
            // timestamp is sent under the name doc_timing.
            values.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            values.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            values.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));
            values.add(new BasicNameValuePair("token_num", File.getString("token_num", "")));
            values.add(new BasicNameValuePair("token_code", File.getString("token_code", "")));
            values.add(new BasicNameValuePair("token_mobnum", File.getString("token_mobnum", "")));

            JSONObject jsonObject = jsonParser.makeHttpRequest("https://api.example/handle/handle.php", "POST", values);

            try {


                if (jsonObject != null && !jsonObject.isNull("value")) {

                    // Codes read: 1 completed, 2 not completed, 6 no credits; any other code gets
                    // the connection toast.
                    value = jsonObject.getInt("value");
                    token = jsonObject.getString("token");
                    token_code = jsonObject.getString("token_code");
                    token_mobile = jsonObject.getString("token_mobile");

                } else {

                    value = 0;
                }


            } catch (Exception e) {

                Log.d("ERROR", e.getMessage());

            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Returning before dismiss means the progress dialog is never touched once the
            // activity is gone.
            if (getActivity() == null) return;
            progressDialog.dismiss();
            if (value == 1) {

                // The list is fetched again so it reflects the server after the completion.
                new DisplayAllTask().execute();

                StyleableToast.makeText(getActivity(), "Token Completed.!", Toast.LENGTH_SHORT, R.style.MyToast).show();
            } else if (value == 2) {

                StyleableToast.makeText(getActivity(), "Token Not Completed.!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();

            } else if (value == 6) {

                StyleableToast.makeText(getActivity(), "No Credits Token Completed..!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();
            } else {

                StyleableToast.makeText(getActivity(), "Connect To Internet..!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();
            }
        }
    }

    private class gridtokenremovetask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            List<NameValuePair> values = new ArrayList<NameValuePair>();

            values.add(new BasicNameValuePair("action_perform", "removetoken"));
            values.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            values.add(new BasicNameValuePair("token_code", File.getString("token_code", "")));
            values.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            values.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            values.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));
            values.add(new BasicNameValuePair("token_num", File.getString("token_num", "")));
            values.add(new BasicNameValuePair("token_mobile", File.getString("token_mobile", "")));

            // Same endpoint as the completion request; action_perform selects "removetoken".
            JSONObject jsonObject = jsonParser.makeHttpRequest("https://api.example/handle/handle.php", "POST", values);

            // Clear any result left over from an earlier task
            value = 0;

            try {


                // Only a response whose "value" is present can change the status from 0; value 1
                // alone counts as success.
                if (jsonObject != null) {

                    if (!jsonObject.isNull("value")) {
                        value = jsonObject.getInt("value");
                    }

                }

            } catch (Exception e) {

                Log.d("ERROR", e.getMessage());

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (getActivity() == null) return;
            progressDialog.dismiss();
            if (value == 1) {

                StyleableToast.makeText(getActivity(), "Token Moved to Cancel..!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();

                // Reloads the list so the cancelled token's row reflects the server's current
                // list.
                new DisplayAllTask().execute();

            } else {

                StyleableToast.makeText(getActivity(), "Connect To Internet..!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();

            }

        }
    }

    private class DisplayAllTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before the background pass adds one mobile per token.
            tokentable.clear();
            // Removing the adapter empties the view; a tap cannot reach the old arrays until a new
            // adapter is bound.
            mRecyclerView.setAdapter(null);

        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected String doInBackground(String... strings) {

            List<NameValuePair> values = new ArrayList<NameValuePair>();

            values.add(new BasicNameValuePair("action_perform", "getstokenlists"));
            values.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            values.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            values.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            values.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));

            JSONObject jsonObject = jsonParser.makeHttpRequest("https://api.example/handle.php", "POST", values);

            try {


                if (jsonObject != null && !jsonObject.isNull("value")) {

                    value = jsonObject.getInt("value");

                    // Only status 1 rebuilds the arrays; for 2 (no waiting tokens) they keep their
                    // previous contents, but no adapter is set.
                    if (value == 1) {

                        JSONArray tokenlists = jsonObject.getJSONArray("tokenlists");

                        mobiles = new String[tokenlists.length()];
                        tokennumber = new String[tokenlists.length()];
                        codes = new String[tokenlists.length()];

                        for (int i = 0; i < tokenlists.length(); i++) {

                            JSONObject objcet = tokenlists.getJSONObject(i);
                            mobiles[i] = objcet.getString("Mobile");
                            tokennumber[i] = objcet.getString("tokennumber");
                            codes[i] = objcet.getString("code");


                            tokentable.add(mobiles[i]);

                        }

                    }

                } else {

                    value = 0;
                }

            } catch (Exception e) {

                Log.d("ERROR", e.getMessage());

            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (getActivity() == null) return;

            if (value == 1) {

                // codes is passed for both of the last two parameters.
                mAdapter = new HLVAdapter2_waiting_tokens(getActivity(), tokennumber, mobiles, codes, codes);
                mRecyclerView.setAdapter(mAdapter);

                StyleableToast.makeText(getActivity(), "Tokens Listed..!", Toast.LENGTH_SHORT, R.style.MyToast).show();

            } else if (value == 2) {

                StyleableToast.makeText(getActivity(), "No Tokens Waiting..!", Toast.LENGTH_SHORT, R.style.MyToast).show();

            } else {

                // Covers 0 and any other code the server returns.
                StyleableToast.makeText(getActivity(), "Connect To Internet..!", Toast.LENGTH_SHORT, R.style.MyToast).show();
            }
        }
    }

}
