/*
 * Fetches the bookings made by missed call for the date range held in the "shopuser" preferences
 * and shows them in a list. onCreateView sets up the preferences, the parser and the list, then
 * calls refresh, which starts a new ShowTokenReports task; setUserVisibleHint calls refresh again
 * whenever the page becomes visible. The task fills the shared parallel arrays and value on a
 * background thread, and onPostExecute reads them on the main thread to build the adapter or to
 * show a toast.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Miscall Bookings" report page: the tokens booked by missed call for the date range in the
 * "shopuser" preferences. It loads when its view is created and again each time the page becomes
 * visible.
 */
public class Admin_Token_Reports_4 extends Fragment {

    /**
     * The "shopuser" preferences, which supply the session number and the from and to dates sent
     * with each request.
     */
    SharedPreferences File;
    JSONParser jsonParser;
    /**
     * Result code that doInBackground writes and onPostExecute reads; only 1 leads to the list
     * being shown.
     */
    int value;

    /**
     * Parallel arrays with one slot per booking, replaced on every load, so index i in each array
     * holds a field of booking i.
     */
    Integer[] imageId;
    String[] web;
    String[] token_num;
    String[] token_mobnum;
    String[] token_code;
    String[] doc_code;
    String[] comp_timing;

    ListView listview;
    /**
     * Mobile numbers of the loaded bookings; its size sets the list height in onPostExecute.
     */
    ArrayList<String> tokentable;

    public Admin_Token_Reports_4() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.admin_patients_reports3, container, false);

        File = getActivity().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        jsonParser = new JSONParser();

        tokentable = new ArrayList<>();
        listview = (ListView) v.findViewById(R.id.listview);

        refresh();

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // getView is null until onCreateView has run, and listview and File are not set before
        // then; onCreateView makes that first load itself.
        if (isVisibleToUser && getView() != null) {
            refresh();
        }

    }

    public void refresh() {

        new ShowTokenReports().execute();

    }


    /**
     * Posts show_token_reports and lists its miscall_bookings array, one row per booking. The
     * value field decides the result: 1 shows the list, and anything else shows the connection
     * toast.
     */
    @SuppressLint("StaticFieldLeak")
    private class ShowTokenReports extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the previous rows while the new request is running.
            listview.setAdapter(null);

        }

        @Override
        protected String doInBackground(String... strings) {
            // Emptied first so that a reload does not add its rows after those of the previous
            // load.
            tokentable.clear();

            List<NameValuePair> values = new ArrayList<NameValuePair>();

            values.add(new BasicNameValuePair("action_perform", "show_token_reports"));
            values.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            values.add(new BasicNameValuePair("from_date", File.getString("from_date", "")));
            values.add(new BasicNameValuePair("to_date", File.getString("to_date", "")));


            // The parser returns null on any network or parse failure, which takes the else branch
            // below.
            JSONObject jsonObject = jsonParser.makeHttpRequest("https://api.example/handle.php", "POST", values);

            try {

                if (jsonObject != null && !jsonObject.isNull("value")) {

                    value = jsonObject.getInt("value");

                    // If value is present but this array is missing, getJSONArray throws and the
                    // catch sets value to 0, so the toast is shown instead of a list.
                    JSONArray miscall_bookings = jsonObject.getJSONArray("miscall_bookings");

                    imageId = new Integer[miscall_bookings.length()];
                    web = new String[miscall_bookings.length()];
                    token_mobnum = new String[miscall_bookings.length()];
                    token_num = new String[miscall_bookings.length()];
                    token_code = new String[miscall_bookings.length()];
                    doc_code = new String[miscall_bookings.length()];
                    comp_timing = new String[miscall_bookings.length()];

                    for (int i = 0; i < miscall_bookings.length(); i++){

                        JSONObject objcet = miscall_bookings.getJSONObject(i);
                        web[i] =  i+ "";
                        token_mobnum[i] = objcet.getString("token_mobnum");
                        token_num[i] = objcet.getString("token_num");
                        token_code[i] = objcet.getString("token_code");
                        doc_code[i] = objcet.getString("doc_code");
                        comp_timing[i] = objcet.getString("comp_timing");

                        tokentable.add(token_mobnum[i]);
                        imageId[i] = R.drawable.newtoken;

                    }

                } else {

                    // No reply, or a reply without value, counts as a failed request.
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
            // The fragment may have been detached while the request ran, and without an activity
            // there is no context for the adapter or the toast.
            if (getActivity() == null) return;

            if (value == 1) {

                // Stretch the list so every row is shown without scrolling
                int lheight = tokentable.size()*220;
                // For example, 5 bookings give a height of 5 * 220 = 1100 pixels, and 0 bookings
                // give a height of 0.
                ViewGroup.LayoutParams listViewParams = listview.getLayoutParams();
                listViewParams.height = lheight;
                listview.requestLayout();

                Token_Reports_adapter adapterss = new Token_Reports_adapter(getActivity(), token_num, token_mobnum, token_code, comp_timing, imageId);
                listview.setAdapter(adapterss);

            } else {

                // Reached for every value other than 1, whether it came from the server or was set
                // by a failure above.
                Toast.makeText(getActivity(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }

        }
    }

}
