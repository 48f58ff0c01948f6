/*
 * Hosts a three-tab customer screen with a navigation drawer and routes menu and drawer choices to
 * other screens. onCreate installs the toolbar, registers this activity as the drawer listener,
 * and adds three tabs. Those tabs are linked both ways to a ViewPager fed by
 * Admin_PagerAdapter3_Pateints, with one page per tab. onOptionsItemSelected and
 * onNavigationItemSelected map the same item ids to the same target activities. The drawer handler
 * also handles sharing and logout, and logout blanks the saved login keys in the "shopuser"
 * preferences.
 */
package com.valvalio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.muddzdev.styleabletoastlibrary.StyleableToast;

public class Admin_DashboardPatients extends AppCompatActivity
implements NavigationView.OnNavigationItemSelectedListener {private Intent Changeactivity = new Intent();
    /**
     * Read only by the logout branch of the drawer handler.
     */
    private SharedPreferences File;
    View manage_tokens,generate_tokens,alert_setting,misscall,tokenreports,patients,doctordetails;
    View dashboard, profile, settings, credits;
    BottomNavigationView bottomNavigationView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        File = getSharedPreferences("shopuser", MODE_PRIVATE);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Tab positions pass straight to setCurrentItem, so the adapter must return pages in this
        // order: 0 Customers, 1 Add Customers, 2 Customers List.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Customers"));
        tabLayout.addTab(tabLayout.newTab().setText("Add Customers"));
        tabLayout.addTab(tabLayout.newTab().setText("Customers List"));


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count comes from the tab count, 3 here, so adding a tab also grows the
        // adapter's page count.
        final Admin_PagerAdapter3_Pateints adapter = new Admin_PagerAdapter3_Pateints
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // A limit equal to the tab count keeps all three pages alive, so fragments keep their
        // state while the user switches tabs.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());

        // Swipes move the tab indicator here, and the listener below turns tab taps into page
        // changes; together they keep both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Finishes directly rather than calling super, so back leaves the screen even while the drawer
     * is open.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Matched ids return true after starting their screen, and unknown ids go to super. Both
        // profile and doctor open Doctor_Details, and patients starts a new instance of this same
        // class.
        int id = item.getItemId();
        if (id == R.id.manage_tokens) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Shop_Alert_Settings2.class);
            startActivity(Changeactivity);
        } else if (id == R.id.generate_tokens) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Generate_Tokens.class);
            startActivity(Changeactivity);

        }
        else if (id == R.id.alert) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Shop_Alert_Settings.class);
            startActivity(Changeactivity);
        } else if (id == R.id.miscall) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Shop_Missed_call_settings.class);
            startActivity(Changeactivity);
        }
        else if (id == R.id.tokenreports) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Admin_Dashboard_TokenReports.class);
            startActivity(Changeactivity);
        }
        else if (id == R.id.patients) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Admin_DashboardPatients.class);
            startActivity(Changeactivity);
        }
        else if (id == R.id.doctor) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Doctor_Details.class);
            startActivity(Changeactivity);
        }
        else if (id == R.id.profile) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Doctor_Details.class);
            startActivity(Changeactivity);
        }
        else if (id == R.id.credits) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Shop_Credits.class);
            startActivity(Changeactivity);
        }
        else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // A local intent shadows the field, so drawer navigation never alters the shared
        // Changeactivity.
        Intent Changeactivity = new Intent();
        if (id == R.id.manage_tokens) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Shop_Alert_Settings2.class);
            startActivity(Changeactivity);
        } else if (id == R.id.generate_tokens) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Generate_Tokens.class);
            startActivity(Changeactivity);

        }
        else if (id == R.id.alert) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Shop_Alert_Settings.class);
            startActivity(Changeactivity);
        } else if (id == R.id.miscall) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Shop_Missed_call_settings.class);
            startActivity(Changeactivity);
        }
        else if (id == R.id.tokenreports) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Admin_Dashboard_TokenReports.class);
            startActivity(Changeactivity);
        }
        else if (id == R.id.patients) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Admin_DashboardPatients.class);
            startActivity(Changeactivity);
        }
        else if (id == R.id.doctor) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Doctor_Details.class);
            startActivity(Changeactivity);
        }
        else if (id == R.id.profile) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Doctor_Details.class);
            startActivity(Changeactivity);
        }
        else if (id == R.id.credits) {
            Changeactivity.setClass(Admin_DashboardPatients.this, Shop_Credits.class);
            startActivity(Changeactivity);
        }
        else {
            // Reached only when no navigation id above matched. The drawer is closed only in this
            // branch, so the targets above leave it open behind the new screen.
            if (id == R.id.nav_send) {
                Toast.makeText(this.getApplicationContext(), "Please Wait...", Toast.LENGTH_LONG).show();

                // Opens the system chooser with a plain-text subject and a link for any app that
                // accepts ACTION_SEND.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Event Planner App");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.eventplanner&hl=en");
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            } else if (id == R.id.nav_logout){

                //Clearing saved login values
                File.edit().putString("login_name", "").apply();
                // Each key gets its own editor and apply. Keys are set to empty rather than
                // removed, so reads that default to "" see the same result either way.
                File.edit().putString("login_class", "").apply();
                File.edit().putString("login_section", "").apply();
                File.edit().putString("sphonenumber", "").apply();
                File.edit().putString("usertype", "").apply();

                //Changing View
                Changeactivity.setClass(getApplication(), IntroActivity.class);
                // NEW_TASK with CLEAR_TASK drops every activity in the task, so back cannot return
                // to screens from the logged-in session; NEW_TASK also lets the application
                // context start the activity.
                Changeactivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(Changeactivity);
                StyleableToast.makeText(getApplicationContext(), "You Have been Logged Out...!", Toast.LENGTH_LONG, R.style.Dangertoast).show();

            }

            // The drawer_layout id must exist in main_screen_activity, or findViewById returns
            // null here.
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }
        // Returning true for every item, the unmatched ones included, marks the tapped drawer item
        // as selected.
        return true;
    }
}
