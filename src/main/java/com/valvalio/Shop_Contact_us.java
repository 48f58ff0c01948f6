/*
 * Shows the contact screen, with a back image that closes it and a bottom bar of four tinted
 * icons. The icons open the dashboard, waiting-tokens, alert-settings and credits screens.
 * onCreate sets the layout and slide-in transition, opens the "shopuser" preferences and a
 * JSONParser, and wires the back image. It then calls bottom() to find and wire the bar views.
 */
package com.valvalio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class Shop_Contact_us extends AppCompatActivity {
    ListView listview;
    Button buycreditsbtn;
    TextView shoptitle, curency, tax, rental_cost, actual_cost, trans_id, creditsavailable, gateway, price_view, total_view, credits_view, miscall_costs, sms_costs, voice_costs;
    BottomNavigationView bottomNavigationView;
    private SharedPreferences File;
    View dashboard, profile, settings, credits;
    JSONParser jsonParser;
    String usernumber, random;
    View listviewshow, transaction_layout;
    ImageView img_tool_back;
    RadioButton pay100, pay500, pay1000, pay2500, pay5000;
    RadioGroup paymentradio;
    Button purchase_credits;
    String number_cost, hos_name, credits_value;
    String sms_cost, call_cost, miscall_cost, url;
    String[] creditslist;
    String[] pricelist;
    String[] price;
    String[] creditss;
    String[] inrlist;
    int pay_amounts;

    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    ArrayList tokentable;
    Integer[] images, images2;
    Intent intent;
    int value;
    String pay_amount, paymentId, amt, new_amount;
    /**
     * A single Intent shared by all four bar handlers; setClass replaces its target before each
     * startActivity.
     */
    private Intent Changeactivity = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        // Applies the slide-left animation pair when this activity is entered.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        File = getSharedPreferences("shopuser", MODE_PRIVATE);
        jsonParser = new JSONParser();

        // The back image finishes this activity, which returns to the screen that started it.
        img_tool_back = (ImageView) findViewById(R.id.img_tool_back);
        img_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                finish();
            }
        });
        bottom();
    }

    /**
     * Looks up the bar views itself, so it must run after setContentView or every findViewById
     * here returns null.
     */
    public void bottom() {

    //dashboard,profile,credits,settings all items

bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
    dashboard = findViewById(R.id.dashboard);
    profile =findViewById(R.id.profile);
    settings =findViewById(R.id.settings);
    credits = findViewById(R.id.credits);

    ImageView imageone = (ImageView)findViewById(R.id.imageone);
    ImageView imagetwo = (ImageView)findViewById(R.id.imagetwo);
    ImageView imagethree = (ImageView)findViewById(R.id.imagethree);
    ImageView imagefour = (ImageView)findViewById(R.id.imagefour);
    // Parsed as ARGB, so the leading byte makes the dark tint partly transparent; the same filter
    // is applied to all four bar icons.
    int color = Color.parseColor("#87000000");

    imageone.setColorFilter(color);
    imagetwo.setColorFilter(color);
    imagethree.setColorFilter(color);
    imagefour.setColorFilter(color);

    // The targets are the same as on the timing screen: dashboard opens Shop_Dashboard, profile
    // opens Waiting_Tokens, settings opens Shop_Alert_Settings and credits opens Shop_Credits.
    dashboard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View _v) {
        Changeactivity.setClass(Shop_Contact_us.this, Shop_Dashboard.class);
        startActivity(Changeactivity);
      }
    });
    profile.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View _v) {
        Changeactivity.setClass(Shop_Contact_us.this, Waiting_Tokens.class);
        startActivity(Changeactivity);
      }
    });
    settings.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View _v) {
        Changeactivity.setClass(Shop_Contact_us.this, Shop_Alert_Settings.class);
        startActivity(Changeactivity);
      }
    });
    credits.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View _v) {
        Changeactivity.setClass(Shop_Contact_us.this, Shop_Credits.class);
        startActivity(Changeactivity);
      }
    });


    }
}
