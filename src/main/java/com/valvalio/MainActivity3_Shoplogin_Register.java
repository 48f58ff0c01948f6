/*
 * Completes shop registration after an OTP has been sent. The user types the OTP, password, email,
 * shop name, pincode and area, and shopregistertask POSTs these together with the phone and ctry
 * that the sign-in screen saved in the "shopuser" preferences. A 25-second countdown keeps the
 * resend button disabled; after that, SendotpTask asks the server to resend the OTP to the same
 * saved phone. Each task reads an integer "value" from the JSON reply into its own field and acts
 * on it in onPostExecute. A 1 from registration stores default preference entries and opens
 * Shop_Dashboard.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class  MainActivity3_Shoplogin_Register extends AppCompatActivity {
    /**
     * Same "shopuser" store as the sign-in screen, so the keys that screen saved before starting
     * this one can be read here.
     */
    private SharedPreferences File;
    EditText password;
    EditText shopemail;
    EditText shopotp;
    EditText shopname;
    EditText shoppincode;
    EditText shoparea;
    Button forgotpass;
    Button shopsignupbtn;
    JSONParser jsonParser;
    int value;
    /**
     * Number shown on the resend label. It starts at 25 and drops by one on each tick, and nothing
     * else reads it.
     */
    int seconds = 25;
    ProgressDialog progressDialog;
    private Intent Changeactivity = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_screen_login_register);
        initialize();
    }
    private void initialize() {
        forgotpass = (Button) findViewById(R.id.forgotpass);
        password = (EditText) findViewById(R.id.password);
        shopotp = (EditText) findViewById(R.id.shopotp);
        shopname = (EditText) findViewById(R.id.shopname);
        shopemail = (EditText) findViewById(R.id.shopemail);
        shoppincode = (EditText) findViewById(R.id.shoppincode);
        shopsignupbtn = (Button) findViewById(R.id.shopsignupbtn);
        shoparea = (EditText) findViewById(R.id.shoparea);
        jsonParser = new JSONParser();
        File = getSharedPreferences("shopuser",Activity.MODE_PRIVATE);
        shopsignupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                new shopregistertask().execute();
            }
        });

        // Resend button stays disabled for 25 seconds while counting down
        forgotpass.setEnabled(false);
        // The timer runs for 25000 ms in 1000 ms steps. onTick fires first right at start, so the
        // label reads 25, then 24 and so on. onFinish then re-enables the button and drops the
        // number from its text.
        new CountDownTimer(25000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                forgotpass.setText("Resend Otp :" + seconds);
                seconds--;
            }
            @Override
            public void onFinish() {
                forgotpass.setEnabled(true);
                forgotpass.setText("Resend Otp");
            }
        }.start();
        forgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                new SendotpTask().execute();
            }
        });
    }
    private void showMessage(String _s) {
        Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
    }
    private int getRandom(int _minValue, int _maxValue) {
        Random random = new Random();
        return random.nextInt(_maxValue - _minValue + 1) + _minValue;

    }
    public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
        ArrayList<Double> _result = new ArrayList<Double>();
        SparseBooleanArray _arr = _list.getCheckedItemPositions();
        for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
            if (_arr.valueAt(_iIdx))
                _result.add((double) _arr.keyAt(_iIdx));
        }
        return _result;
    }
    @SuppressLint("StaticFieldLeak")
    private class SendotpTask extends AsyncTask<String, String, String> {
        /**
         * These fields shadow the activity's value and progressDialog, so this task's reply code
         * and dialog stay separate from shopregistertask's.
         */
        int value;
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity3_Shoplogin_Register.this);
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform","sendotp"));
            // The resend flag travels with the usual sendotp action. The phone comes from
            // preferences rather than a field on this screen, and falls back to an empty string if
            // it was never saved.
            params.add(new BasicNameValuePair("resend","resend"));
            params.add(new BasicNameValuePair("phone_otp", File.getString("shopregisterphone","")));

            JSONObject jsonObject = jsonParser.makeHttpRequest("https://api.example/handle/handle.php",
                    "POST", params);
            try {
                if (jsonObject != null && !jsonObject.isNull("value")) {
                    value = jsonObject.getInt("value");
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
            // Any code other than 1, including the 0 set for a missing reply, shows the connection
            // toast.
            if (value == 1) {
                Toast.makeText(getApplicationContext(), "OTP Resent...",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Connect To Internet...",
                        Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class shopregistertask  extends AsyncTask<String,String,String> {
        /**
         * Own reply code and dialog, shadowing the activity fields in the same way SendotpTask
         * does.
         */
        int value;
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MainActivity3_Shoplogin_Register.this);
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "register"));
            // ctry and phone_num come from the values the sign-in screen's SendotpTask saved on
            // its reply 1. The other fields are sent exactly as typed, with no local checks, and
            // regtype is always "SHOP".
            params.add(new BasicNameValuePair("ctry", File.getString("ctry","")));
            params.add(new BasicNameValuePair("phone_num", File.getString("shopregisterphone", "")));
            params.add(new BasicNameValuePair("email_addr", shopemail.getText().toString()));
            params.add(new BasicNameValuePair("pass", password.getText().toString()));
            params.add(new BasicNameValuePair("pincode", shoppincode.getText().toString()));
            params.add(new BasicNameValuePair("otp", shopotp.getText().toString()));
            params.add(new BasicNameValuePair("regtype", "SHOP"));
            params.add(new BasicNameValuePair("shopname",shopname.getText().toString()));
            params.add(new BasicNameValuePair("area_name", shoparea.getText().toString()));

            JSONObject jsonObject = jsonParser.makeHttpRequest("https://api.example/handle/handle.php"
                    , "POST", params);
            try {
                if (jsonObject != null && !jsonObject.isNull("value")) {
                    value = jsonObject.getInt("value");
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
            if (value == 1) {
                // On reply 1, the saved phone is copied to sphonenumber, the key SloginTask also
                // writes on login. Default autocomplete, SMS alert and voice alert statuses and
                // usertype are stored before Shop_Dashboard opens.
                File.edit().putString("sphonenumber", File.getString("shopregisterphone","")).apply();
                File.edit().putString("autocompletestatus","autocompleteoff").apply();
                File.edit().putString("smsalertstatus","smsalert3").apply();
                File.edit().putString("voicealertstatus","voicealert3").apply();
                File.edit().putString("usertype","shopuser").apply();
                showMessage("Register Success");
                Changeactivity.setClass(getApplicationContext(), Shop_Dashboard.class);
                startActivity(Changeactivity);
            } else if(value == 2){
                Toast.makeText(getApplicationContext(), "Otp Not Match...",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Connect To internet...",
                        Toast.LENGTH_LONG).show();
            }
            // Closes the dialog after every outcome, including after Shop_Dashboard has been
            // started.
            progressDialog.dismiss();
        }
    }
}
