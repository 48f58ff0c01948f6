package com.valvalio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher. A shop user whose login is stored in the "shopuser" preferences goes to
 * Shop_Dashboard, anyone else to the login screen; logout blanks those keys and returns here.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences File = getSharedPreferences("shopuser", Activity.MODE_PRIVATE);
        Intent Changeactivity = new Intent();
        if ("shopuser".equals(File.getString("usertype", "")) && !File.getString("sphonenumber", "").isEmpty()) {
            Changeactivity.setClass(IntroActivity.this, Shop_Dashboard.class);
        } else {
            Changeactivity.setClass(IntroActivity.this, MainActivity2_Shoplogin.class);
        }
        startActivity(Changeactivity);
        finish();
    }
}
