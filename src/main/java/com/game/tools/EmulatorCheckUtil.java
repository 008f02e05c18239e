/*
 * An eagerly built singleton with one check, readSysProperty. It returns true as soon as any
 * single sign matches, so one emulator-like value is enough. Properties come from a reflective
 * helper that gives an empty string on any failure, so a property that cannot be read never counts
 * as a sign.
 */
package com.game.tools;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Tells an emulator from a device by the signs emulators leave in system properties and build
 * fields.
 */
public class EmulatorCheckUtil {
    private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();

    public static EmulatorCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    public boolean readSysProperty(Context context) {
        String hardware = getProperty("ro.hardware");
        // The checks are joined by short-circuit OR and stop at the first match. BRAND and DEVICE
        // must both start with generic, so one generic field alone is not enough.
        return "1".equals(getProperty("ro.kernel.qemu"))
                || hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox")
                || Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk_gphone") || "google_sdk".equals(Build.PRODUCT);
    }

    // android.os.SystemProperties is not public API, so it is reached by reflection; "" when unknown.
    private String getProperty(String key) {
        try {
            // get(String) is static, which is why it is invoked with a null receiver.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
