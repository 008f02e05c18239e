/*
 * Collects static device helpers: screen-size lookups, from which a navigation bar is inferred,
 * enum-to-name conversions for face and document configs, and string hashing through Hasher.
 * Failures in reflection and hashing are logged and sent to ErrorReporter instead of thrown.
 */
package co.belrabex.hypersnapsdk.util;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import co.belrabex.hypersnapsdk.helpers.hash.core.Hasher;
import co.belrabex.hypersnapsdk.objects.HVDocConfig;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.telemetry.ErrorReporter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class DeviceUtils {

    private static final String TAG = DeviceUtils.class.getCanonicalName();
    public static int compressionQuality = 95;

    public static boolean hasNavigationBar(Context context) {
        Point displaySize;
        Point realSize;

        displaySize = getDisplaySize(context);
        realSize = getRealDisplaySize(context);

        // The usable height is smaller than the physical height when a bar takes up space; for
        // example, 1920 usable against 2040 real gives true. If the real size could not be read,
        // its height is 0 and the result is false.
        return displaySize.y < realSize.y;
    }

    public static Point getDisplaySize(Context context) {
        Display display;
        Point size;

        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        size = new Point();
        display.getSize(size);
        return size;
    }

    public static Point getRealDisplaySize(Context context) {
        Display display;
        Point size;

        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        size = new Point();
        // API 17 and later give the full size directly, while 14 to 16 reach hidden raw getters by
        // reflection. Below 14 nothing is read and the point stays 0,0.
        if (Build.VERSION.SDK_INT >= 17)
            display.getRealSize(size);
        else if (Build.VERSION.SDK_INT >= 14) {
            // hidden raw size getters before API 17
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                size.x = (Integer) mGetRawW.invoke(display);
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                size.y = (Integer) mGetRawH.invoke(display);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                // On failure, any coordinate not yet read stays 0, so callers get a partial or
                // zero size instead of an exception.
                Log.e(TAG, String.valueOf(e.getMessage()));
                ErrorReporter.reportError(e);
            }
        }
        return size;
    }

    private static final ArrayList<String> requiredPermissions = new ArrayList<>(
            Arrays.asList(
                    Manifest.permission.CAMERA));


    public static String livenessModeToString(HVFaceConfig.LivenessMode livenessMode) {
        if (livenessMode == HVFaceConfig.LivenessMode.NONE) {
            return "NONE";
        } else if (livenessMode == HVFaceConfig.LivenessMode.TEXTURELIVENESS) {
            return "TEXTURELIVENESS";
        } else {
            // Any other mode, including null, maps to an empty string; documentToString follows
            // the same rule.
            return "";
        }
    }

    public static String documentToString(HVDocConfig.Document document) {
        if (document == HVDocConfig.Document.CARD) {
            return "CARD";
        } else if (document == HVDocConfig.Document.PASSPORT) {
            return "PASSPORT";
        } else if (document == HVDocConfig.Document.A4) {
            return "A4";
        } else if (document == HVDocConfig.Document.OTHER) {
            return "OTHER";
        } else {
            return "";
        }
    }

    public static String hashString(String value) {
        String hash;
        try {
            hash = (new Hasher(value)).compute().value();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            ErrorReporter.reportError(e);
            // If hashing throws, the input is returned unchanged, so the result is not always a
            // hash.
            hash = value;
        }

        return hash;
    }
}
