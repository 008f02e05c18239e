package co.belrabex.hypersnapsdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private static final String TAG = PermissionHelper.class.getCanonicalName();

    private Activity activity;

    /**
     * Checks each given permission does not exist and requests for the missing ones. Returns the
     * result.
     *
     * @param activity        the Activity to request permission
     * @param requestedPermsList permissions to check
     * @return true if all the permissions exist, false if the app just requests for them and
     * expects to do something after they are granted
     */
    public boolean requestPermissions(Activity activity, List<String> requestedPermsList) {
        this.activity = activity;
        // Below API 23, permissions are granted at install time, so the method returns true with
        // no request.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            List<String> permsToRequest = new ArrayList<>();
            for (String perm : requestedPermsList) {
                int havePerm =
                        ContextCompat.checkSelfPermission(
                                activity.getApplicationContext(),
                                perm);
                if (havePerm != PackageManager.PERMISSION_GRANTED) {
                    permsToRequest.add(perm);
                }
            }
            // An empty or fully granted list skips the request and returns true.
            if (!permsToRequest.isEmpty()) {
                // The answer arrives later in the activity's onRequestPermissionsResult with
                // request code 1212. False tells the caller to wait for it.
                ActivityCompat.requestPermissions(activity, permsToRequest.toArray(new String[permsToRequest.size()]), 1212);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks only and never prompts. Each entry goes into exactly one list, in input order, and
     * duplicates are kept.
     */
    public PermissionResult partitionPermissions(Activity activity, List<String> requestedPermsList) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();

        for (String perm : requestedPermsList) {
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), perm) ==
                    PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        return new PermissionResult(granted, denied);
    }

    /**
     * This is a non-static inner class, so each result holds a reference to the PermissionHelper
     * that built it.
     */
    public class PermissionResult {

        public ArrayList<String> denied;
        public ArrayList<String> granted;

        PermissionResult(ArrayList<String> granted, ArrayList<String> denied) {
            this.denied = denied;
            this.granted = granted;
        }
    }
}
