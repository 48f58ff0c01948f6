/*
 * An activity that asks for fine location permission when it starts, if it is not yet granted. It
 * then lets a button report the device position. Each tap builds a new GPSTracker. If the tracker
 * can get a location, a long toast shows the latitude and longitude. Otherwise the tracker shows
 * its settings alert.
 */
package com.valvalio;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class Location extends Activity {

    Button btnShowLocation;
    GPSTracker gps;

    /**
     * This code is passed with the permission request so that a result callback can tell this
     * request apart from others.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location);

        try {
            // Check Permissions Now
            int permissionCheck = ActivityCompat.checkSelfPermission(Location.this,
                    mPermission);
            // The request is asynchronous, so onCreate carries on and wires the button whether or
            // not permission is granted yet.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Location.this,
                        new String[]{mPermission},
                        REQUEST_CODE_PERMISSION);
            }
        } catch (Exception e) {
            // Any failure while checking or requesting is only logged, and the screen is still set
            // up.
            e.printStackTrace();
        }
        btnShowLocation = (Button) findViewById(R.id.button);
        btnShowLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // A new tracker is made on every tap, so each tap asks for a fresh reading.
                gps = new GPSTracker(Location.this);

                // check if GPS enabled
                if (gps.canGetLocation()) {

                    double latitude = gps.getLatitude();
                    double longitude = gps.getLongitude();

                    // For example, latitude 12.5 and longitude 77.25 show "Your Location is -",
                    // then "Lat: 12.5" and "Long: 77.25" on separate lines.
                    Toast.makeText(
                            getApplicationContext(),
                            "Your Location is - \nLat: " + latitude + "\nLong: "
                                    + longitude, Toast.LENGTH_LONG).show();
                } else {
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    gps.showSettingsAlert();
                }
            }
        });
    }
}
