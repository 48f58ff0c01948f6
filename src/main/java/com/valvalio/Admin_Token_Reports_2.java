/*
 * Lists individual tokens for the date range stored under from_date and to_date in the shopuser
 * preferences, which Admin_Token_Reports_1 writes. A request runs when the view is created and
 * again whenever the fragment becomes visible with a view, so it picks up a range saved by that
 * search. The background task posts the range and sphonenumber and fills parallel arrays from
 * token_details. The UI step then sizes the list to its rows and binds a Token_Reports_adapter
 * over those arrays.
 */
package com.valvalio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Admin_Token_Reports_2 extends Fragment {
    SharedPreferences File;
    String token_date,tokencount,tcompcount;
    String min_token,min_time,min_code,min_mobile;
    TextView shoptitle,shopname,creditsavail,next_token,next_token_code,completedtokview,todaytokensview,autocomplete;
    JSONParser jsonParser;
    int value;
    ListView listview;
    View dashboard,profile,settings,credits,view_tokens_layout,optionslayout, view_layout;
    BottomNavigationView bottomNavigationView;
    ProgressDialog progressDialog;
    Button view_token,searchbtn,manage_tokens,Completetokenbtn,Generatetokenbtn,options,change_timing,give_announce;
    String[] ids,times,description,web,dates,codes,mobiles,token_mobnum,token_num,token_code,doc_code,comp_timing,doc_timing,code,tokennumber;
    ArrayList contacts;
    ArrayList<String> tokentable;
    EditText date,date1,tokenmobilenumber;
    TimePicker timepicker;
    DatePicker picker;
    Integer[] imageId,alert_voice,alert_count,sms2s;
    RecyclerView.ViewHolder viewHolder;
    private Intent Changeactivity = new Intent();
    private Intent changeview = new Intent();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View v=inflater.inflate(R.layout.admin_tokenreports2,container,false);
        File =getActivity().getSharedPreferences("shopuser",Context.MODE_PRIVATE);
        jsonParser= new JSONParser();
        tokentable = new ArrayList<String>();
        listview=(ListView)v.findViewById(R.id.listview);
        initialize();
        refresh();
  return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView; the getView check skips that case, since
        // onCreateView already calls refresh.
        if (isVisibleToUser && getView() != null) {
            refresh();
        }
    }
    public void refresh(){
        new ShowTokenReports().execute();

    }
    public void initialize()
    {

    }
/**
 * Any status other than 1, including 2, ends in the connection toast here.
 */
private class ShowTokenReports extends AsyncTask<String, String, String> {
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Detaches the previous adapter so old rows are gone while the new request is pending.
        listview.setAdapter(null);
    }
    @Override
    protected String doInBackground(String... strings) {
        // Cleared on the background thread; its final size sets the list height in onPostExecute.
        tokentable.clear();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action_perform", "show_token_reports"));
        params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
        params.add(new BasicNameValuePair("from_date", File.getString("from_date", "")));
        params.add(new BasicNameValuePair("to_date", File.getString("to_date", "")));
        JSONObject jsonObject = jsonParser.makeHttpRequest("https://tokens.example/handle.php", "POST", params);
        try {

            if (jsonObject != null && !jsonObject.isNull("value")) {
                value = jsonObject.getInt("value");
                // A reply that has value but no token_details array throws here and ends as status
                // 0.
                JSONArray array = jsonObject.getJSONArray("token_details");
                // Each array is sized to the reply's token count and filled at the same index, so
                // position i across all of them describes one token.
                imageId = new Integer[array.length()];
                web = new String[array.length()];
                token_mobnum = new String[array.length()];
                token_num = new String[array.length()];
                token_code = new String[array.length()];
                doc_code = new String[array.length()];
                comp_timing = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject objcet = array.getJSONObject(i);
                    web[i] = "" + i;
                    token_mobnum[i] = objcet.getString("token_mobnum");
                    token_num[i] = objcet.getString("token_num");
                    token_code[i] = objcet.getString("token_code");
                    doc_code[i] = objcet.getString("doc_code");
                    comp_timing[i] = objcet.getString("comp_timing");
                    tokentable.add(token_mobnum[i]);
                    imageId[i] = R.drawable.newtoken;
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

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (getActivity() == null) return;
        if (value == 1) {
            // Make the list tall enough to show every row
            int lheight=220*tokentable.size();
            // The height is 220 pixels per row, so three tokens give a list height of 660.
            ViewGroup.LayoutParams listViewParams = listview.getLayoutParams();
            listViewParams.height = lheight;
            listview.requestLayout();
            // The adapter takes token number, mobile number, code, completion time and image, in
            // that order, as parallel arrays.
            Token_Reports_adapter adapterss = new Token_Reports_adapter(getActivity(), token_num,token_mobnum,token_code,comp_timing,imageId);
            listview.setAdapter(adapterss);
        } else {
            Toast.makeText(getActivity(), "Connect To Internet...", Toast.LENGTH_LONG).show();
        }
    }
}
}
