/*
 * onCreate reads the extras, shows the tips and calls requestLocation. That call can ask for
 * permission (the answer comes back through onRequestPermissionsResult, which calls it again), use
 * the first cached fix of an enabled provider, or register the listener on every enabled provider.
 * Whichever path finds a fix ends in saveAndReturn. The force value is read by both noLocation and
 * onBackPressed to keep the screen open. The listener is removed both on success and in onDestroy.
 */
package com.game.cocos2dx;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.game.tools.SPUtils;

import java.util.List;

/**
 * Shows the "forceTips" text, asks for the location permission and gets a location from the
 * LocationManager; it stores latitude, longitude and locationTime (SPUtils) and returns RESULT_OK.
 * Without a location it returns RESULT_CANCELED, unless "force" is 1: then it stays, and a tap on
 * the tips asks again.
 */
public class First_Activity extends Activity {
    private static final int REQUEST_LOCATION = 1;

    /**
     * 1 keeps the screen open without a location and blocks Back; any other value, including 0
     * when the extra is missing, lets the screen close.
     */
    private int force;
    private LocationManager locationManager;

    /**
     * Only onLocationChanged acts: the first update from any registered provider saves the fix and
     * finishes.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            saveAndReturn(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        force = getIntent().getIntExtra("force", 0);
        TextView tips = new TextView(this);
        tips.setText(getIntent().getStringExtra("forceTips"));
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocation();
            }
        });
        setContentView(tips);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        requestLocation();
    }

    private void requestLocation() {
        // Only fine location is tested. When it is missing, both fine and coarse are requested and
        // the method stops until the permission answer arrives.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        // true limits the list to enabled providers.
        List<String> providers = locationManager.getProviders(true);
        // The first non-null cached fix wins, whatever its age, in provider order; its own
        // timestamp is what gets stored as locationTime.
        for (String provider : providers) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                saveAndReturn(last);
                return;
            }
        }
        // With no enabled provider no fix can arrive; under force 1 the screen stays until a tap
        // on the tips tries again.
        if (providers.isEmpty()) {
            noLocation();
            return;
        }
        for (String provider : providers) {
            // A minimum time and distance of 0 deliver the first update as soon as any provider
            // has one.
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is fine location, the same permission that
        // requestLocation tests; an empty array from an interrupted request counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        } else {
            noLocation();
        }
    }

    private void noLocation() {
        // With force 1 nothing happens: no result is set, the screen stays, and tapping the tips
        // retries.
        if (force != 1) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void saveAndReturn(Location location) {
        // Updates are stopped first, so a later fix from another provider does not store its
        // values again.
        locationManager.removeUpdates(locationListener);
        // All three values are stored as strings, so readers must pass a String default to
        // SPUtils.get.
        SPUtils.put(this, "latitude", String.valueOf(location.getLatitude()));
        SPUtils.put(this, "longitude", String.valueOf(location.getLongitude()));
        SPUtils.put(this, "locationTime", String.valueOf(location.getTime()));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (force != 1) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also drops the listener when the screen closes without a fix, after noLocation or
        // Back.
        locationManager.removeUpdates(locationListener);
    }
}
