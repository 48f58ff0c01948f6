/*
 * Runs the admin reports screen: a toolbar with a navigation drawer and four tabs whose pages come
 * from Admin_PagerAdapter2_Reports. Tapping a tab moves the ViewPager, and swiping the pager moves
 * the tab highlight, so both show the same position. The options menu and the drawer map the same
 * resource ids to other activities through two near-identical if-else chains. The drawer also
 * handles sharing and logout. The "shopuser" preferences are opened in onCreate and are used only
 * at logout, so onNavigationItemSelected relies on onCreate having run first.
 */
package com.valvalio;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

public class Admin_Dashboard_TokenReports extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Preference store opened in onCreate; the logout branch writes empty strings to its login
     * keys.
     */
    private SharedPreferences File;
    /**
     * One Intent shared by the options menu and the bottom-bar listeners; each use calls setClass
     * first, which replaces the previous target before startActivity.
     */
    private Intent Changeactivity = new Intent();
    BottomNavigationView bottomNavigationView;
    /**
     * Bottom-bar views wired by bottom(); each must be assigned before bottom() runs, since every
     * one is dereferenced there.
     */
    View dashboard,profile,settings,credits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // MODE_PRIVATE keeps the "shopuser" file readable only by this app; logout clears keys in
        // this same file.
        File = getSharedPreferences("shopuser", MODE_PRIVATE);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon on the toolbar and opens or closes the drawer when that
        // icon is tapped.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the icon match the drawer's current open or closed state when the screen
        // starts.
        toggle.syncState();
        final NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        // The order of the tabs fixes the page order. Positions 0 to 3 here must match cases 0 to
        // 3 in Admin_PagerAdapter2_Reports.getItem; for example, "App Bookings" is position 2 and
        // shows Admin_Patients_Reports_3.
        tabLayout.addTab(tabLayout.newTab().setText("Token Reports"));
        tabLayout.addTab(tabLayout.newTab().setText("Token Details"));
        tabLayout.addTab(tabLayout.newTab().setText("App Bookings"));
        tabLayout.addTab(tabLayout.newTab().setText("Miscall Bookings"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = findViewById(R.id.pager);
        // The page count comes from the tab count, 4, so a new tab here also needs a matching case
        // in the adapter, or getItem returns null for it.
        final Admin_PagerAdapter2_Reports adapter = new Admin_PagerAdapter2_Reports(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // With a limit of 4 pages on each side of the current page, all four fragments stay
        // created once built, so switching tabs does not destroy and recreate them.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        // Keeps the tab highlight in step when the user swipes the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab jumps the pager to the same index; leaving or reselecting a tab
                // needs no action, so the other two callbacks are empty.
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
    @Override
    public void onBackPressed(){
        // Back does not call super, so the activity closes only when the user confirms with Yes;
        // No passes a null listener, which just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Returns true for each handled id after starting its activity, and passes any other id to the
     * superclass so default items still work.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here; unhandled items go to the superclass.
        int id = item.getItemId();
        if (id == R.id.manage_tokens) {
            Changeactivity.setClass(this, Shop_Alert_Settings2.class);
            startActivity(Changeactivity);
        }
        else if(id == R.id.generate_tokens){
            Changeactivity.setClass(this,Generate_Tokens.class);
            startActivity(Changeactivity);
        }
        else if (id==R.id.alert){
            Changeactivity.setClass(this,Shop_Alert_Settings.class);
            startActivity(Changeactivity);
        }
        else if(id == R.id.miscall){
            Changeactivity.setClass(this,Shop_Missed_call_settings.class);
            startActivity(Changeactivity);
        }
        else if(id==R.id.tokenreports){
            Changeactivity.setClass(this,Admin_Dashboard_TokenReports.class);
            startActivity(Changeactivity);
        }
        else if(id==R.id.patients){
            Changeactivity.setClass(this,Admin_DashboardPatients.class);
            startActivity(Changeactivity);
        }
        else if(id==R.id.doctor){
            Changeactivity.setClass(this,Doctor_Details.class);
            startActivity(Changeactivity);
        }
        else if(id==R.id.profile){
            Changeactivity.setClass(this,Doctor_Details.class);
            startActivity(Changeactivity);
        }
        else if(id==R.id.credits){
            Changeactivity.setClass(this,Shop_Credits.class);
            startActivity(Changeactivity);
        }
        else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Mirrors onOptionsItemSelected for the shared ids and adds share and logout; it always
     * returns true, so the tapped drawer item is shown as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // This local Intent shadows the field, so the logout flags set below do not reach the
        // shared Intent used by the menu and the bottom bar.
        Intent Changeactivity = new Intent();

        if (id == R.id.manage_tokens) {

            Changeactivity.setClass(this,Shop_Alert_Settings2.class);
            startActivity(Changeactivity);
        }
        else if(id == R.id.generate_tokens){

            Changeactivity.setClass(this,Generate_Tokens.class);
            startActivity(Changeactivity);
        }
        else if (id==R.id.alert){

            Changeactivity.setClass(this,Shop_Alert_Settings.class);
            startActivity(Changeactivity);
        }
        else if(id == R.id.miscall){

            Changeactivity.setClass(this,Shop_Missed_call_settings.class);
            startActivity(Changeactivity);
        }
        else if(id==R.id.tokenreports){

            Changeactivity.setClass(this,Admin_Dashboard_TokenReports.class);
            startActivity(Changeactivity);
        }
        else if(id == R.id.patients){
            Changeactivity.setClass(this,Admin_DashboardPatients.class);
            startActivity(Changeactivity);
        }
        else if(id == R.id.doctor){
            Changeactivity.setClass(this,Doctor_Details.class);
            startActivity(Changeactivity);
        }
        else if(id == R.id.profile){
            Changeactivity.setClass(this,Doctor_Details.class);
            startActivity(Changeactivity);
        }
        else if(id == R.id.credits){
            Changeactivity.setClass(this,Shop_Credits.class);
            startActivity(Changeactivity);
        }
        else {
            // Only ids outside the navigation chain reach this branch, and only this branch closes
            // the drawer; the branches above leave it open while the next activity starts.
            if (id == R.id.nav_send) {
                Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_LONG).show();
                // ACTION_SEND with text/plain lets any app that accepts plain text receive the
                // subject and the link; createChooser shows the app picker every time instead of
                // using a saved default.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=YOUR_APP_ID&hl=en";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Kalyanam Reminder");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
            else if (id == R.id.nav_logout) {
                // Each key is cleared by its own edit and apply, which writes an empty string
                // rather than removing the key; apply saves in the background without blocking the
                // click.
                File.edit().putString("login_name", "").apply();
                File.edit().putString("login_class", "").apply();
                File.edit().putString("login_section", "").apply();
                File.edit().putString("sphonenumber", "").apply();
                File.edit().putString("usertype","").apply();
                Changeactivity.setClass(getApplication(), IntroActivity.class);
                // NEW_TASK combined with CLEAR_TASK empties the current task, so after logout Back
                // cannot return to this screen or to any screen beneath it.
                Changeactivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(Changeactivity);
                Toast.makeText(getApplicationContext(), "You Have been Logged Out...", Toast.LENGTH_LONG).show();
            }
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }
    /**
     * Attaches click listeners to the four bottom-bar views; each one points the shared Intent at
     * its own target and starts it, so profile, for example, opens Waiting_Tokens.
     */
    public void bottom(){
        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Changeactivity.setClass(Admin_Dashboard_TokenReports.this,Shop_Dashboard.class);
                startActivity(Changeactivity);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Changeactivity.setClass(Admin_Dashboard_TokenReports.this,Waiting_Tokens.class);
                startActivity(Changeactivity);
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Changeactivity.setClass(Admin_Dashboard_TokenReports.this,Shop_Alert_Settings.class);
                startActivity(Changeactivity);
            }
        });
        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Changeactivity.setClass(Admin_Dashboard_TokenReports.this,Shop_Credits.class);
                startActivity(Changeactivity);
            }
        });

    }
}
