/*
 * Lists every patient in a vertical RecyclerView and reloads the list each time the fragment
 * becomes visible to the user. setUserVisibleHint starts DisplayAllTask, which clears the current
 * adapter, posts the session number and fills parallel arrays from the "customerslist" reply. If
 * the server answers 1, it builds a Recyclerpatients adapter from those arrays. A second task,
 * getcustomerslist, requests a customer list with its own parameter names under a progress dialog
 * and builds an HLVAdapter instead. Both tasks share the fields value and jsonParser with the
 * fragment.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class Admin_Patients_Frag3 extends Fragment{
	private Intent Changeactivity = new Intent();
	CardView timepertoken,smsettingbtn,odd_even_btn,alert_after_btn,completetokennumsbtn,voice_call_btn,autocompletebtn;
	TextView odd_even_view,alert_after_view,billsmsview,completingtokenvew,callingsecsview;
	String shopnumber,userid;
	EditText tokenmobilenumber,addname,addmobilenum;
	SharedPreferences File;
	TextView shoptitle,autocomplete;
	Button addcustomerbtn,patients_lists;
	ListView gridview;
	JSONParser jsonParser;
	String[] tokennumber, serials,mobiles,customersname,customersnumber,cus_id,pay_status,time,codes;
	ProgressDialog progressDialog;
	Integer[] counts;
	Integer[] imageId;
	ArrayList<String> customerslists;
	int value,customercount;
	String sms_alert_status,voice_alert_status,voice_secs,
			server_bill_sms,completingtoken_view,autocompletestatus,serveravailcredits;
	RecyclerView mRecyclerView;
	RecyclerView.Adapter mAdapter;
	RecyclerView.LayoutManager mLayoutManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v= inflater.inflate(R.layout.admin_patients_frag3, container, false);
		File= getActivity().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
		jsonParser = new JSONParser();
		customerslists=new ArrayList<>();
		mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);

		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// The list reloads on every change to visible, not only the first one.
		if (isVisibleToUser) {
			new DisplayAllTask().execute();
		}
	}

	@SuppressLint("StaticFieldLeak")
	private class DisplayAllTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The old adapter is removed before the request, so stale rows are not shown while the
			// new list loads.
			mRecyclerView.setAdapter(null);

		}

		private String JSON_NODE = "action_perform";

		@RequiresApi(api = Build.VERSION_CODES.KITKAT)
		@Override
		protected String doInBackground(String... strings) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(JSON_NODE, "all_patients"));
			params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
			// getting JSON string from URL
			JSONObject json = jsonParser.makeHttpRequest("https://clinic-api.example/handle.php", "POST", params);
			try {
				// A missing response or a missing "value" sets value to 0, so onPostExecute leaves
				// the list empty.
				if (json != null && !json.isNull("value")) {
					value = json.getInt("value");
					// Only a reply of 1 is parsed. For other values, the arrays keep whatever an
					// earlier run stored.
					if (value == 1) {
						JSONArray ja = json.getJSONArray("customerslist");
						mobiles = new String[ja.length()];
						tokennumber = new String[ja.length()];
						codes = new String[ja.length()];
						pay_status = new String[ja.length()];
						time = new String[ja.length()];

						for (int i = 0; i < ja.length(); i++) {
							JSONObject obj = ja.getJSONObject(i);
							mobiles[i] = obj.getString("phone_num");
							// The displayed token is the 1-based position in the reply. For
							// example, the third patient gets "3".
							tokennumber[i] = (i + 1) + "";
							codes[i] = obj.getString("name");
							// The time array holds each patient's cus_id from the reply.
							time[i] = obj.getString("cus_id");

						}
					}

				} else {
					value = 0;
				}
			} catch (Exception e) {
				// A parse error is only logged, and value keeps whatever was assigned before the
				// exception.
				Log.d("ERROR", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			if (value == 1) {
				// The arrays are parallel: index i of each one describes the same patient.
				mAdapter = new Recyclerpatients(mRecyclerView, tokennumber, mobiles, codes, pay_status, time);
				mRecyclerView.setAdapter(mAdapter);

			}
		}
	}


	@SuppressLint("StaticFieldLeak")
	private class getcustomerslist extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setTitle("Please Wait...");
			progressDialog.show();
		}

		private String JSON_NODE = "action_perform";

		@Override
		protected String doInBackground(String... strings) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// This request uses the keys "action_performs", "action_perform" and "phonenumber",
			// while DisplayAllTask uses "session_num".
			params.add(new BasicNameValuePair("action_performs", "allpatients"));
			params.add(new BasicNameValuePair(JSON_NODE, "customerslist"));
			params.add(new BasicNameValuePair("phonenumber", File.getString("sphonenumber", "")));
			// getting JSON string from URL
			JSONObject json = jsonParser.makeHttpRequest("https://clinic-api.example/handle.php", "POST", params);
			try {
				if (json != null && !json.isNull("value")) {
					// value is stored, and the list is then parsed whatever its number.
					// getJSONArray throws if "customerslist" is missing, and the catch logs it.
					value = json.getInt("value");
					JSONArray ja = json.getJSONArray("customerslist");
					customersname = new String[ja.length()];
					customersnumber = new String[ja.length()];
					counts = new Integer[ja.length()];
					cus_id = new String[ja.length()];
					serials = new String[ja.length()];


					for (int i = 0; i < ja.length(); i++) {
						JSONObject obj = ja.getJSONObject(i);
						// counts holds each entry's 0-based index.
						counts[i] = i;
						// Every serial is the constant "1".
						serials[i] = "1";
						// The id joins the number and cus_id with a hyphen. For example, Number
						// "A" and cus_id "7" give "A-7".
						cus_id[i] = obj.getString("Number") + "-" + obj.getString("cus_id");
						customersname[i] = obj.getString("Name");
						customersnumber[i] = obj.getString("Number");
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
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			progressDialog.dismiss();
			if (value == 1) {
				mRecyclerView.setAdapter(null);
				// The same serials array is passed for all five adapter arguments.
				mAdapter = new HLVAdapter(getActivity(), serials,serials,serials,serials,serials);
				mRecyclerView.setAdapter(mAdapter);

			} else {

				// Any value other than 1, including 0 from a failed request, shows this toast.
				Toast.makeText(getActivity(), "No Results found...", Toast.LENGTH_LONG).show();

			}

		}

	}


}
