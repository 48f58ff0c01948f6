/*
 * Shows a form for adding one customer (name, mobile, email, address and gender) and sends it to a
 * remote handler on a background thread. onCreateView inflates the layout, binds the form views,
 * fills the gender spinner and then calls initialize, which wires the add button. The button
 * starts addcustomertask only when the form passes a minimal length check. The task passes the
 * server's numeric reply back through the shared field value, and the UI thread picks a toast from
 * it.
 */
package com.valvalio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Admin_Patients_Frag2 extends Fragment{
	private Intent Changeactivity = new Intent();
	CardView timepertoken,smsettingbtn,odd_even_btn,alert_after_btn,completetokennumsbtn,voice_call_btn,autocompletebtn;
	TextView odd_even_view,alert_after_view,billsmsview,completingtokenvew,callingsecsview;
	String shopnumber,userid;
	EditText address,tokenmobilenumber,addname,addmobilenum,email;
	SharedPreferences File;
	TextView shoptitle,autocomplete;
	Button addcustomerbtn,patients_lists;
	 ListView customers;
	JSONParser jsonParser;
	String[] serials,customersname,customersnumber,cus_id;
	ProgressDialog progressDialog;
	Integer[] counts;
	Integer[] imageId;
	ArrayList<String> customerslists;
	 int value,customercount;
	String sms_alert_status,voice_alert_status,voice_secs,
			server_bill_sms,completingtoken_view,autocompletestatus,serveravailcredits;

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View v= inflater.inflate(R.layout.admin_patients_frag2, container, false);
		 // The "shopuser" preferences file is opened here because the task later reads the session
		 // phone number from it.
		 File= getActivity().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
		 jsonParser = new JSONParser();
		customerslists=new ArrayList<>();
		tokenmobilenumber=(EditText)v.findViewById(R.id.tokenmobilenumber);
		addname=(EditText)v.findViewById(R.id.addname);
		addmobilenum=(EditText)v.findViewById(R.id.addmobilenum);
		email=(EditText)v.findViewById(R.id.email);
		address=(EditText)v.findViewById(R.id.address);
		addcustomerbtn=(Button)v.findViewById(R.id.addcustomerbtn);

		// The spinner field must be set before the task runs, because doInBackground reads its
		// selected item.
		spinner = (Spinner)v.findViewById(R.id.gender);
		// These labels are sent unchanged as the "gender" parameter.
		String Categorys[] = {"MALE", "FEMALE"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line,
				Categorys);
		spinner.setAdapter(adapter);
		initialize();
		 return v;
	 }
	Spinner spinner;
	private void initialize() {

		addcustomerbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// length() > 1 means each field needs at least two characters, so a one-letter
				// name is rejected. Email and address are not checked and may be sent empty.
				if(addname.getText().length()>1 && addmobilenum.getText().length()>1) {
					new addcustomertask().execute();
				}else{
					Toast.makeText(getActivity(),"Enter Name & Mobile.",Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * doInBackground always returns null, so the outcome reaches onPostExecute only through the
	 * value field.
	 */
	private class addcustomertask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new dialog is created on each run, and onPostExecute dismisses it once the request
			// finishes.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setTitle("Please Wait...");
			progressDialog.show();
		}

		private String JSON_NODE = "action_perform";
		@Override
		protected String doInBackground(String... strings) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(JSON_NODE, "addcustomer"));
			// If no session number is stored, an empty string is sent instead.
			params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
			params.add(new BasicNameValuePair("customer_name", addname.getText().toString()));
			params.add(new BasicNameValuePair("customer_num", addmobilenum.getText().toString()));
			params.add(new BasicNameValuePair("email", email.getText().toString()));
			params.add(new BasicNameValuePair("address", address.getText().toString()));
			// The selection defaults to the first entry, "MALE", until the user changes it.
			params.add(new BasicNameValuePair("gender", spinner.getSelectedItem().toString()));
			// clear the result of any earlier request
			value = 0;
			// getting JSON string from URL
			JSONObject json = jsonParser.makeHttpRequest("https://clinic-api.example/handle.php", "POST", params);
			// A null response leaves value at 0, which onPostExecute reports as a connection
			// problem.
			if (json != null) {
				try {
					if (!json.isNull("value")) {
						// getInt throws if the reply is not numeric; the catch below logs it and
						// value stays 0.
						value = json.getInt("value");
					}
				} catch (Exception e) {
					Log.d("ERROR", e.getMessage());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			progressDialog.dismiss();
			// 1 means the customer was added, 2 means the mobile number is already registered, and
			// any other value, including 0, shows the connect-to-internet message.
			if (value == 1) {

				StyleableToast.makeText(getActivity(), "Customer Added...!", Toast.LENGTH_LONG, R.style.MyToast).show();

			} else if(value==2){
				StyleableToast.makeText(getActivity(), "Mobile Already Exists..!", Toast.LENGTH_LONG, R.style.Dangertoast).show();
			}else{
				StyleableToast.makeText(getActivity(), "Connect to internet..!", Toast.LENGTH_LONG, R.style.Dangertoast).show();
			}

		}

	}


}
