/*
 * Gives SDK screens a shared base. On creation it loads localized SDK strings and registers the
 * screen with the session manager, and on each resume it re-applies the current locale and reloads
 * the strings. Subclasses call requestLocationUpdates to start fused location delivery to a
 * LocationReceiver. That call stores the client, request and callback in fields, which onPause and
 * onDestroy use to stop updates and onResume uses to restart them. Until a client is obtained the
 * field stays null, so the lifecycle hooks skip all location work.
 */
package co.belrabex.hypersnapsdk.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import co.belrabex.hypersnapsdk.helpers.FaceCaptureStrings;
import co.belrabex.hypersnapsdk.session.SessionManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Iterator;
import java.util.Locale;

/**
 * Base for SDK screens. It reloads SDK strings for the current locale and stops fused location
 * updates when the screen pauses or is destroyed, and starts them again when it resumes.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Null until requestLocationUpdates obtains it; the lifecycle methods test this field to
     * decide whether any location work applies.
     */
    FusedLocationProviderClient locationClient;
    LocationCallback locationCallback;
    LocationRequest locationRequest;

    private static final String logTag = BaseActivity.class.getCanonicalName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaceCaptureStrings.reloadStrings(this);
        SessionManager.getInstance().attachActivity(this);
    }

    /**
     * On API N and later the configuration holds a priority-ordered locale list and entry 0 is
     * taken; older releases expose a single locale field.
     */
    Locale getCurrentLocale(Context ctx) {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
            ctx.getResources().getConfiguration().getLocales().get(0) :
            ctx.getResources().getConfiguration().locale;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The returned context is not used here, so only the changes written onto the
        // Configuration object from getResources carry over before the strings are reloaded on the
        // next line.
        updateBaseContextLocale(this);
        FaceCaptureStrings.reloadStrings(this);
        if (locationClient != null) {
            // Reuses the request and callback saved by requestLocationUpdates, restarting the
            // updates that onPause removed.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        }
    }

    public Context updateBaseContextLocale(Context context) {
        Locale locale = getCurrentLocale(context);
        return (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            ? applyLocaleConfig(context, locale)
            : applyLegacyLocale(context, locale);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private Context applyLocaleConfig(Context ctx, Locale locale) {
        Configuration config = ctx.getResources().getConfiguration();
        // setLocale also sets the layout direction to match the locale before the new
        // configuration context is built from it.
        config.setLocale(locale);
        return ctx.createConfigurationContext(config);
    }

    @SuppressWarnings("deprecation")
    private Context applyLegacyLocale(Context ctx, Locale locale) {
        Resources res = ctx.getResources();
        Configuration config = res.getConfiguration();
        // On releases before N, the deprecated locale field is written and the configuration is
        // pushed into the existing resources, and the same context is returned.
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return ctx;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

     @Override
    protected void onPause() {
        super.onPause();
        if (locationClient != null) {
            // Updates stop whenever the screen pauses, so no location callback runs while it is in
            // the background; onResume restarts them.
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Fetches the last known location from Play Services and requests updates at high accuracy
     * with a 2000 ms interval.
     */
    void requestLocationUpdates(LocationReceiver receiver) {
        try {
            locationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
            // Passing the activity scopes this listener to it; the last known location can be
            // null, and it is handed to the receiver unchanged.
            locationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    receiver.onLocationReceived(location);
                }
            });
            LocationRequest request = LocationRequest.create();
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The interval is in milliseconds, so updates are requested about every two seconds
            // while the screen is resumed.
            request.setInterval(2000);
            this.locationRequest = request;
            this.locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    if (result != null) {
                        // A result may batch several fixes; each is forwarded in order, so the
                        // receiver can be called more than once per callback.
                        Iterator<Location> iterator = result.getLocations().iterator();
                        while(iterator.hasNext()) {
                            Location location = iterator.next();
                            receiver.onLocationReceived(location);
                        }
                    } else {
                        receiver.onLocationReceived(null);
                    }
                }
            };
            locationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
        } catch (NoClassDefFoundError exception) {
            // Reached when location classes are missing at runtime; if the client was never
            // created, the lifecycle hooks then do nothing.
            Log.d(logTag, exception.getMessage());
        }
    }
    public interface LocationReceiver {
        void onLocationReceived(Location location);
    }
}
