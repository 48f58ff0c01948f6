/*
 * Shows and edits the shop's profile. On create it binds the form, wires the bottom navigation,
 * and starts showselectedshop, which posts the session number and the stored country code, then
 * fills the text fields and the state and district spinners from the reply. The update button
 * starts changeshoptask, which posts every field plus both spinner selections and, on success,
 * reruns showselectedshop so the form shows what the server stored. Both tasks share the value
 * field as their result code, and they share the progressDialog field, each creating the dialog in
 * onPreExecute and dismissing it in onPostExecute.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop_profile extends AppCompatActivity {

    /**
     * Preferences named "shopuser": they supply "sphonenumber" as the session number and "ctry"
     * for the profile lookup.
     */
    private SharedPreferences File;
    JSONParser jsonParser;
    ArrayList tokentable,tokentable2,tokentable3;

    View dashboard,profile,settings,credits;
    String shop_name,shop_phone,shop_pass,shop_state,shop_dist,shop_pincode,shop_area,shop_address,shop_email;
    /**
     * Filled from the states, dists and cities arrays of the profile reply; state and district
     * back the two spinners.
     */
    String[] state,district,city;
    /**
     * Result code shared by both tasks, where 1 means success; showselectedshop leaves it
     * untouched when the reply is null or has no "value".
     */
    int value;
    EditText shopnum,shopname,shoppincode,address,shopemail,shoparea;
    Button Updateprofile;
    ProgressDialog progressDialog;
    Spinner shopstate,shopdist;
    BottomNavigationView bottomNavigationView;
    Intent changeview;

    /**
     * One Intent reused by all four navigation clicks; each setClass replaces the previous target
     * before startActivity.
     */
    private Intent Changeactivity = new Intent();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_profile2);

        File = getSharedPreferences("shopuser",MODE_PRIVATE);
        jsonParser = new JSONParser();

        shopnum = (EditText)findViewById(R.id.shopnum);
        shopname = (EditText)findViewById(R.id.shopname);
        shopemail = (EditText)findViewById(R.id.shopemail);
        shopstate = (Spinner)findViewById(R.id.shopstate);
        shopdist = (Spinner)findViewById(R.id.shopdist);
        shoparea = (EditText)findViewById(R.id.city);
        shoppincode = (EditText)findViewById(R.id.shoppincode);
        address = (EditText)findViewById(R.id.address);
        Updateprofile = (Button)findViewById(R.id.Updateprofile);
        bottom();

        Updateprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both spinners get a selection only after showselectedshop has loaded their
                // adapters; changeshoptask calls toString() on each selection, so when loading has
                // failed this check shows the connection toast instead of starting it.
                if (shopstate.getSelectedItem() != null && shopdist.getSelectedItem() != null) {
                    new changeshoptask().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Connect to Internet...",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Started last, after the listener is attached; until this load finishes the state spinner
        // has no adapter, so the update button only shows a toast.
        new showselectedshop().execute();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        // The action bar home item calls onBackPressed and then finish; any other item goes to the
        // superclass, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void bottom() {
        // The view with id profile opens Waiting_Tokens, while both the view with id waiting and
        // the credits view open Shop_Credits.
        View dashboard = findViewById(R.id.dashboard);
        View profile = findViewById(R.id.profile);
        View settings = findViewById(R.id.waiting);
        View credits = findViewById(R.id.credits);



        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(Shop_profile.this.getApplicationContext(), Shop_Dashboard.class);
                startActivity(Changeactivity);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(Shop_profile.this.getApplicationContext(), Waiting_Tokens.class);
                startActivity(Changeactivity);
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(Shop_profile.this.getApplicationContext(),Shop_Credits.class);
                startActivity(Changeactivity);
            }
        });

        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(Shop_profile.this.getApplicationContext(), Shop_Credits.class);
                startActivity(Changeactivity);
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private class changeshoptask extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assigned to the shared progressDialog field, which this task's onPostExecute
            // dismisses.
            progressDialog = new ProgressDialog(Shop_profile.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("action_performs", "change_profile"));
            nameValuePairs.add(new BasicNameValuePair("action_perform","shop_profile"));
            // The shop is identified by the stored session number; the phone field itself is not
            // sent, so this update cannot change it.
            nameValuePairs.add(new BasicNameValuePair("session_num",File.getString("sphonenumber","")));
            nameValuePairs.add(new BasicNameValuePair("shop_name",shopname.getText().toString()));
            // getSelectedItem is read on the background thread; the click handler has already
            // checked that both selections are non-null.
            nameValuePairs.add(new BasicNameValuePair("shop_state",shopstate.getSelectedItem().toString()));
            nameValuePairs.add(new BasicNameValuePair("shop_dist",shopdist.getSelectedItem().toString()));
            nameValuePairs.add(new BasicNameValuePair("shop_pincode",shoppincode.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("shop_area",shoparea.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("shop_email",shopemail.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("shop_address",address.getText().toString()));
            JSONObject json = jsonParser.makeHttpRequest(
                    "https://tokenapp.example/handle.php", "POST", nameValuePairs);
            try {
                // A null reply or a missing "value" gives 0, which onPostExecute reports as a
                // connection problem; a JSONException is only printed.
                if (json!= null && !json.isNull("value"))
                {
                    value = json.getInt("value");
                }else {
                    value = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // 1 reloads the form from the server and shows a success toast, 2 means the server
            // refused the update, and anything else, including 0 from no reply, shows the
            // connection toast.
            if (value == 1)
            {
                new showselectedshop().execute();

                Toast.makeText(getApplicationContext(), "Profile Update..",Toast.LENGTH_LONG).show();

            }else if(value == 2)
            {
                Toast.makeText(getApplicationContext(), "Not Updated...",Toast.LENGTH_LONG).show();

            }else{
                Toast.makeText(getApplicationContext(), "Connect to Internet...",Toast.LENGTH_LONG).show();

            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class showselectedshop extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Shop_profile.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            // Removing the state adapter clears its selection, so the update check in onCreate
            // fails until this load succeeds.
            shopstate.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... params) {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("action_performs", "shopdetails"));
            nameValuePairs.add(new BasicNameValuePair("action_perform","shop_profile"));
            // Sends the stored country code, or an empty string if none is stored, alongside the
            // session number.
            nameValuePairs.add(new BasicNameValuePair("ctry", File.getString("ctry","")));
            nameValuePairs.add(new BasicNameValuePair("session_num",File.getString("sphonenumber","")));

            JSONObject json = jsonParser.makeHttpRequest(
                    "https://tokenapp.example/handle.php", "POST", nameValuePairs);
            if (json != null)
            {
                try {
                    // Fields are read only when "value" is present; getString and getJSONArray
                    // throw on a missing key, and the catch then logs the error and leaves the
                    // later fields unset.
                    if (!json.isNull("value"))
                    {
                        value = json.getInt("value");
                        shop_name = json.getString("shop_name");
                        shop_phone = json.getString("shop_phone");
                        shop_pass = json.getString("shop_pass");
                        shop_state= json.getString("shop_state");
                        shop_dist = json.getString("shop_dist");
                        shop_pincode = json.getString("shop_pincode");
                        shop_area = json.getString("shop_area");
                        shop_address = json.getString("shop_address");
                        shop_email = json.getString("shop_email");
                        // Each list entry is an object with one named key, e.g.
                        // [{"state":"A"},{"state":"B"}] becomes {"A","B"}.
                        JSONArray statelist = json.getJSONArray("states");
                        state = new String[statelist.length()];
                        for (int i = 0; i < statelist.length(); i++) {
                            JSONObject e = statelist.getJSONObject(i);
                            state[i] = e.getString("state");
                        }
                        JSONArray distlist = json.getJSONArray("dists");
                        district = new String[distlist.length()];
                        for (int i = 0; i < distlist.length(); i++) {
                            JSONObject e = distlist.getJSONObject(i);
                            district[i] = e.getString("district");
                        }
                        JSONArray citylist = json.getJSONArray("cities");
                        city = new String[citylist.length()];
                        for (int i = 0; i < citylist.length(); i++) {
                            JSONObject e = citylist.getJSONObject(i);
                            city[i] = e.getString("city");
                        }

                    }
                } catch (Exception e) {
                    Log.d("ERROR",e.getMessage());
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();
            if (value == 1)
            {
                // The form is filled only on value 1; for any other value the fields keep their
                // contents and a toast asks for a default shop.
                shopname.setText(""+shop_name);
                shopemail.setText(""+shop_email);
                shopnum.setText(""+shop_phone);
                shoppincode.setText(""+shop_pincode);
                shoparea.setText(""+shop_area);
                address.setText(""+shop_address);
                shopstate.setAdapter(null);
                ArrayAdapter<String> adaptersss;
                // The adapter wraps the state array as loaded, shown with the platform's one-line
                // dropdown layout.
                adaptersss = new ArrayAdapter<String>(Shop_profile.this,android.R.layout.simple_dropdown_item_1line, state);
                shopstate.setAdapter(adaptersss);
                // getPosition finds the saved state by equals, e.g. states A, B, C with saved B
                // gives 1, so the spinner opens on the shop's current state.
                int spinnerPositions = adaptersss.getPosition(shop_state);
                shopstate.setSelection(spinnerPositions);
                shopdist.setAdapter(null);
                ArrayAdapter<String> adapterssss;
                adapterssss = new ArrayAdapter<String>(Shop_profile.this,android.R.layout.simple_dropdown_item_1line, district);
                shopdist.setAdapter(adapterssss);
                // The district is preselected the same way from shop_dist; getPosition returns -1
                // when the saved name is not in the list.
                int spinnerPosition = adapterssss.getPosition(shop_dist);
                shopdist.setSelection(spinnerPosition);
            }else {
                Toast.makeText(getApplicationContext(), "Select a Default shop...",Toast.LENGTH_LONG).show();
            }
        }
    }

}
