/*
 * Screen that sends a password change to the server. The user types a code and a new password, and
 * a tap starts a background task that posts them with the phone number saved in the "shopuser"
 * preferences. The task stores the server's numeric reply in the shared field value, and
 * onPostExecute reads it on the UI thread to either open the shop login screen or show a
 * connection toast. The progress dialog is created before the request and dismissed after the
 * result is handled.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class Forgot_Password extends AppCompatActivity {

    // Shop Layout Content
    EditText shopotp;
    EditText shopname;
    Button shopsignupbtn;
    private Intent changeview = new Intent();
    private SharedPreferences File;
    JSONParser jsonParser;
    ProgressDialog progressDialog;
    /**
     * Result code written by the background task and read in onPostExecute. 1 means the change
     * succeeded, and any other number is handled as a failure.
     */
    int value;
    EditText shopemail;
    EditText shoppincode;
    EditText shoparea;
    Button forgotpass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpassword);
        initialize();
    }

    private void initialize() {
        shopotp = findViewById(R.id.shopotp);
        shopname = findViewById(R.id.shopname);
        shopsignupbtn = findViewById(R.id.shopsignupbtn);
        jsonParser = new JSONParser();
        // The phone number sent with each request is read from this file under shopregisterphone,
        // so it must be assigned before the button can be tapped.
        File = getSharedPreferences("shopuser", MODE_PRIVATE);
        shopsignupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                // A new task instance is made per tap because an AsyncTask can be executed only
                // once.
                new shopregistertask().execute();
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private class shopregistertask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Forgot_Password.this);
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "change_password"));
            params.add(new BasicNameValuePair("phone_num", File.getString("shopregisterphone", "")));
            // The otp parameter takes the text of shopotp, and pass takes the text of shopname.
            params.add(new BasicNameValuePair("otp", shopotp.getText().toString()));
            params.add(new BasicNameValuePair("regtype", "shopuser"));
            params.add(new BasicNameValuePair("pass", shopname.getText().toString()));

            JSONObject json = jsonParser.makeHttpRequest("https://clinic-tokens.example/handle/handle.php", "POST", params);
            try {
                // A null reply, or a reply whose value key is missing or null, is recorded as 0.
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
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
            // Only exactly 1 opens the login screen. Any other code, including the 0 set for a
            // failed request, shows the connection toast.
            if (value == 1) {
                showMessage("Change Success... Login Again");
                changeview.setClass(getApplicationContext(), MainActivity2_Shoplogin.class);
                startActivity(changeview);
            } else {
                Toast.makeText(Forgot_Password.this.getApplicationContext(), "Connect To internet...", Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();
        }
    }

    private void showMessage(String _s) {
        Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a number in the closed range from min to max. nextInt(max - min + 1) gives 0 to max
     * - min, then min is added. For example, (3, 5) calls nextInt(3), giving 0 to 2, which shifts
     * to 3 to 5.
     */
    private int getRandom(int _minValue, int _maxValue) {
        Random random = new Random();
        return random.nextInt(_maxValue - _minValue + 1) + _minValue;
    }

    /**
     * Walks the list's checked-position map and keeps only the keys whose value is true, because
     * unchecked rows can still appear with false. Positions are returned as doubles, so checked
     * rows 0 and 2 give [0.0, 2.0].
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
}
