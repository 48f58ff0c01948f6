/*
 * Shows the shop's about screen: onCreate inflates the about_us layout, plays a left-slide entry
 * animation, opens the private "shopuser" preferences and builds a JSONParser. It then makes the
 * toolbar back image close the screen and calls bottom() to wire the bottom bar. The bottom bar
 * has four views, and each one opens a different screen through the shared Changeactivity intent.
 * The bottom-bar icons are all tinted the same dim color, so none of them is marked as the current
 * tab.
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

public class Shop_About_us extends AppCompatActivity{

    Intent intent;
    View dashboard,profile,settings,credits;
    BottomNavigationView bottomNavigationView;
    /**
     * One intent shared by all four bottom-bar listeners; each click calls setClass, which
     * replaces the target before the intent is started.
     */
    private Intent Changeactivity = new Intent();
    View listviewshow;
    View transaction_layout;
    ListView listview;

    JSONParser jsonParser;

    String url;
    ImageView img_tool_back;
    String price[];
    String paymentId;
    String random;
    String pay_amount,new_amount;
    int pay_amounts;
    int value;
    TextView shoptitle;


    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;

    Button purchase_credits;
    String[] creditss;

    TextView credits_view;
    TextView price_view;
    Button buycreditsbtn;
    String credits_value;


    String[] creditslist;
    String[] pricelist;
    RadioButton pay100;
    RadioButton pay500;
    RadioButton pay1000;
    RadioButton pay2500;
    RadioButton pay5000;
    TextView gateway;
    TextView total_view;
    TextView actual_cost;
    TextView tax;
    TextView creditsavailable;
    ArrayList tokentable;

    RadioGroup paymentradio;
    TextView voice_costs;
    TextView sms_costs;
    TextView miscall_costs;
    TextView rental_cost;


    String usernumber;
    String hos_name;
    String number_cost;
    String call_cost;
    String sms_cost;
    String miscall_cost;


    TextView trans_id;
    TextView curency;
    String[] inrlist;

    Integer[] images;
    Integer[] images2;
    /**
     * Preference store named "shopuser", opened in onCreate with MODE_PRIVATE so only this app can
     * read it.
     */
    private SharedPreferences File;

    String amt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        // Called during onCreate, this applies the left-slide animation pair to the transition
        // that brought this screen in.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        File=getSharedPreferences("shopuser",MODE_PRIVATE);

        jsonParser=new JSONParser();

        img_tool_back=(ImageView)findViewById(R.id.img_tool_back);
        img_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whichever activity started it, without setting
                // a result.
                finish();
            }
        });

        // Must run after setContentView, because bottom() looks up its views by id and would get
        // null before the layout is inflated.
        bottom();

    }


    /**
     * Finds the four bottom-bar views and their icons, dims the icons, then attaches one click
     * listener per view that opens the matching screen.
     */
    public void bottom(){
        bottomNavigationView=(BottomNavigationView) findViewById(R.id.bottom_navigation);
        dashboard =findViewById(R.id.dashboard);
        profile=findViewById(R.id.profile);
        settings=findViewById(R.id.settings);
        credits=findViewById(R.id.credits);

        ImageView imageone=(ImageView)findViewById(R.id.imageone);
        ImageView imagetwo=(ImageView)findViewById(R.id.imagetwo);
        ImageView imagethree=(ImageView)findViewById(R.id.imagethree);
        ImageView imagefour=(ImageView)findViewById(R.id.imagefour);

        // ARGB hex: the alpha byte 0x87 is 135 of 255, about 53% opacity, over black. All four
        // icons get this same tint.
        int color= Color.parseColor("#87000000");

        imageone.setColorFilter(color);
        imagetwo.setColorFilter(color);
        imagethree.setColorFilter(color);
        imagefour.setColorFilter(color);


        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No intent flags are set, so the target opens with its default launch behavior.
                Changeactivity.setClass(Shop_About_us.this,Shop_Dashboard.class);
                startActivity(Changeactivity);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(Shop_About_us.this,Waiting_Tokens.class);
                startActivity(Changeactivity);
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(Shop_About_us.this,Shop_Alert_Settings.class);
                startActivity(Changeactivity);
            }
        });

        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(Shop_About_us.this,Shop_Credits.class);
                startActivity(Changeactivity);
            }
        });
    }

}
