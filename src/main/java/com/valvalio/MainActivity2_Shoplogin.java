/*
 * Runs the shop user's sign-in screen. It applies asset fonts to the form and checks the lengths
 * of the typed phone and password. It then starts one of three background tasks, each of which
 * POSTs form fields through JSONParser and reads an integer "value" from the JSON reply. Each task
 * writes that reply code into the shared value field on the worker thread, and its onPostExecute
 * reads it back on the UI thread to choose a toast or the next screen. On success, the phone and
 * user type go into the "shopuser" preferences, which the registration screen reads back for its
 * resend and register requests.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MainActivity2_Shoplogin extends AppCompatActivity {

    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;

    private Spinner country;
    private ArrayAdapter adapter;

    ArrayList countries;

    private String name;
    /**
     * Preferences store named "shopuser", private to the app. It is opened in onCreate before
     * initialize() wires the buttons, so every task that writes to it finds it already set.
     */
    private SharedPreferences File;

    private Button Usignin;
    private EditText shoploginphone;
    private EditText shoploginpass;
    private Button forgotpass;
    private Button Register;
    private Intent changeview = new Intent();
    /**
     * Reply code of the most recent request, shared by all three tasks. 1 means success, 2
     * (checked only by the login task) means the phone and password don't match, and 0 is set when
     * the reply is null or has no usable "value" key.
     */
    int value;
    /**
     * Shared by all three tasks: each onPreExecute stores a new dialog here, and the matching
     * onPostExecute dismisses whatever this field holds at that moment.
     */
    ProgressDialog progressDialog;
    JSONParser jsonParser;
    Animation animbounce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_login);
        File = getSharedPreferences("shopuser",Activity.MODE_PRIVATE);
        jsonParser = new JSONParser();
        String[] ss = {"Complete Hospital Profile", "Create Doctors", "Buy Numbers,Allocate For Doctors", "$5 Free Credits", "Check Alert Settings", "Check Missed Call Numbers Settings", "Match Token Code Sms to Allow Patients", "Complete Tokens to Alert Next Tokens"};
        String[] ss1 = {"1", "2", "3", "4", "5", "6", "7", "8"};
        String[] ss2 = {"0", "0", "0", "0"};
        String[] ss3 = {"0", "0", "0", "0"};
        String[] ss4 = {"0", "0", "0", "0"};

        animbounce = AnimationUtils.loadAnimation(this, R.anim.slideright);
        initialize();
    }
    private void initialize() {
        Usignin = (Button) findViewById(R.id.Usigninbtn);
        shoploginphone = (EditText) findViewById(R.id.shoploginphone);
        shoploginpass = (EditText) findViewById(R.id.shoploginpass);

        // The Cronos face goes to the two inputs, the sign-in button, section0 and the content
        // views. The GT-Walsheim Regular face goes to the team views, and the Medium face to the
        // section and title views.
        Typeface facess1 = Typeface.createFromAsset(getAssets(), "font/GT-Walsheim-Regular.ttf");
        Typeface facess = Typeface.createFromAsset(getAssets(), "font/GT-Walsheim-Medium.ttf");
        Typeface facess0 = Typeface.createFromAsset(getAssets(), "font/MyriadPro-Regular.ttf");
        Typeface newfont = Typeface.createFromAsset(getAssets(), "font/Cronos-Pro-Subhead.ttf");

        shoploginphone.setTypeface(newfont);
        shoploginpass.setTypeface(newfont);

        Usignin.setTypeface(newfont);

        TextView section0 = (TextView) findViewById(R.id.section0);
        TextView section1 = (TextView) findViewById(R.id.section1);
        TextView section2 = (TextView) findViewById(R.id.section2);
        TextView section4 = (TextView) findViewById(R.id.section4);
        TextView section5 = (TextView) findViewById(R.id.section5);
        TextView section6 = (TextView) findViewById(R.id.section6);
        TextView title1 = (TextView) findViewById(R.id.title1);
        TextView title2 = (TextView) findViewById(R.id.title2);
        TextView title3 = (TextView) findViewById(R.id.title3);
        TextView team1 = (TextView) findViewById(R.id.team1);
        TextView team2 = (TextView) findViewById(R.id.team2);
        TextView team3 = (TextView) findViewById(R.id.team3);
        TextView content1 = (TextView) findViewById(R.id.content1);
        TextView content2 = (TextView) findViewById(R.id.content2);
        TextView content4 = (TextView) findViewById(R.id.content4);
        TextView content5 = (TextView) findViewById(R.id.content5);
        TextView content6 = (TextView) findViewById(R.id.content6);
        content1.setTypeface(newfont);
        content2.setTypeface(newfont);
        content4.setTypeface(newfont);
        content5.setTypeface(newfont);
        content6.setTypeface(newfont);
        section0.setTypeface(newfont);
        team1.setTypeface(facess1);
        team2.setTypeface(facess1);
        team3.setTypeface(facess1);
        section1.setTypeface(facess);
        section2.setTypeface(facess);
        section4.setTypeface(facess);
        section5.setTypeface(facess);
        section6.setTypeface(facess);
        title1.setTypeface(facess);
        title2.setTypeface(facess);
        title3.setTypeface(facess);

        Usignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                // Sign-in only starts when the phone text is longer than 9 characters and the
                // password longer than 3, so at least 10 and 4. For example, "98765" with any
                // password shows the toast and never calls the server. Only length is checked, not
                // whether the characters are digits.
                if ((9 < shoploginphone.getText().toString().length()) && (3 < shoploginpass.getText().toString().length())){
                    new SloginTask().execute();
                }else {
                    Toast.makeText(getApplicationContext(), "Enter Mobile & Password",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Sign-up and password reset both start by sending an OTP to the phone typed here.
        Register = (Button) findViewById(R.id.Register);
        forgotpass = (Button) findViewById(R.id.forgotpass);
        Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                // No length check runs here, so the OTP request goes out with whatever the phone
                // field holds, even an empty string.
                new SendotpTask().execute();
            }
        });
        forgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                // Sends the same request as Register. The two tasks differ only in which
                // preference keys they save and which screen opens after value 1.
                new SendotpTask2().execute();
            }
        });
    }

    private void showMessage(String _s) {
        Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a value in the inclusive range [_minValue, _maxValue]. For example, getRandom(1, 6)
     * calls nextInt(6), which gives 0..5, then adds 1 to give 1..6. If _maxValue is below
     * _minValue, the bound is zero or negative and nextInt throws IllegalArgumentException.
     */
    private int getRandom(int _minValue, int _maxValue) {
        Random random = new Random();
        return random.nextInt(_maxValue - _minValue + 1) + _minValue;

    }

    /**
     * Collects checked rows as doubles. The SparseBooleanArray can keep false entries for rows
     * that were unchecked, so valueAt filters those out. For example, the entries {2:true,
     * 5:false, 7:true} give [2.0, 7.0].
     */
    public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
        ArrayList<Double> _result = new ArrayList<Double>();
        SparseBooleanArray _arr = _list.getCheckedItemPositions();
        for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
            if (_arr.valueAt(_iIdx))
                _result.add((double) _arr.keyAt(_iIdx));
        }
        return _result;
    }
    /**
     * Password-reset OTP request. It POSTs the phone typed on this screen, and on reply 1 it saves
     * that phone and the typed password, then opens Forgot_Password.
     */
    @SuppressLint("StaticFieldLeak")
    private class SendotpTask2 extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity2_Shoplogin.this);
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Sends the same two fields as SendotpTask, phone_otp and action_perform=sendotp.
            params.add(new BasicNameValuePair("phone_otp", shoploginphone.getText().toString()));
            params.add(new BasicNameValuePair("action_perform", "sendotp"));
            JSONObject jsonObject = jsonParser.makeHttpRequest("https://api.example/handle/handle.php",
                    "POST", params);
            try {
                // isNull is true both for a missing key and for a JSON null, so either case gives
                // 0 without throwing. getInt can still throw for a non-numeric value; the catch
                // then only logs, and value keeps the code left by the previous task.
                if (jsonObject != null && !jsonObject.isNull("value")) {
                    value = jsonObject.getInt("value");
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            // The outcome travels in the value field, not in this return value, so onPostExecute
            // ignores its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Reply 1 stores the phone, password, regtype "shopuser" and ctry "91" through
            // separate apply() calls, then opens Forgot_Password. Every other code, including 2,
            // shows the connection toast.
            if (value == 1) {
                File.edit().putString("shopregisterphone", shoploginphone.getText().toString()).apply();
                File.edit().putString("shopregisterpassword", shoploginpass.getText().toString()).apply();
                File.edit().putString("regtype", "shopuser").apply();
                File.edit().putString("ctry", "91").apply();
                showMessage("OTP Sent ");
                changeview.setClass(getApplicationContext(),Forgot_Password.class);
                startActivity(changeview);
            } else {
                Toast.makeText(getApplicationContext(), "Connect To Internet...",
                        Toast.LENGTH_LONG).show();
            }
            // Runs after startActivity on success, so the dialog closes as the next screen opens.
            progressDialog.dismiss();
        }
    }
    /**
     * Sign-up OTP request. It sends the same POST as SendotpTask2, but on reply 1 it keeps only
     * the phone, regtype and ctry, and opens MainActivity3_Shoplogin_Register.
     */
    @SuppressLint("StaticFieldLeak")
    private class SendotpTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity2_Shoplogin.this);
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform","sendotp"));
            params.add(new BasicNameValuePair("phone_otp", shoploginphone.getText().toString()));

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
            if (value == 1) {
                // shopregisterphone has to be saved before the register screen starts. That
                // screen's resend and register requests send this stored value as the phone,
                // falling back to an empty string if it is absent.
                File.edit().putString("shopregisterphone", shoploginphone.getText().toString()).apply();
                File.edit().putString("regtype", "shopuser").apply();
                File.edit().putString("ctry", "91").apply();
                showMessage("OTP Sent");
                changeview.setClass(getApplicationContext(),MainActivity3_Shoplogin_Register.class);
                startActivity(changeview);
            } else {
                Toast.makeText(getApplicationContext(), "Connect To Internet...",
                        Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();
        }
    }
    /**
     * Login request: POSTs action shoplogin with phone_num and password. Reply 1 stores the phone
     * under sphonenumber, usertype "shopuser" and reports_view "0", then opens Shop_Dashboard.
     */
    @SuppressLint("StaticFieldLeak")
    private class SloginTask extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity2_Shoplogin.this);
            progressDialog.setTitle("Login Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "shoplogin"));
            params.add(new BasicNameValuePair("phone_num", shoploginphone.getText().toString()));
            params.add(new BasicNameValuePair("password", shoploginpass.getText().toString()));

            JSONObject jsonObject = jsonParser.makeHttpRequest("https://api.example/handle.php"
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
            // Dismissed before branching, so the dialog closes on every outcome, including the two
            // error toasts.
            progressDialog.dismiss();
            if (value == 1) {
                File.edit().putString("sphonenumber", shoploginphone.getText().toString()).apply();
                File.edit().putString("usertype", "shopuser").apply();
                File.edit().putString("reports_view", "0").apply();
                changeview.setClass(MainActivity2_Shoplogin.this, Shop_Dashboard.class);
                startActivity(changeview);
                showMessage("Login Success");
            } else if(value == 2){
                Toast.makeText(getApplicationContext(), "Phone & Password Not Match...",
                        Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(getApplicationContext(), "Connect To Internet...",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
