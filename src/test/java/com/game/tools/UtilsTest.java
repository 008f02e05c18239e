/*
 * Exercises the static helpers of Utils and EmulatorCheckUtil, setting up device state through
 * Robolectric shadows before each call. That state covers granted permissions, telephony IDs, the
 * Wi-Fi MAC, the active network, a secure setting, the build fingerprint and SPUtils preferences.
 * The tests share only the application context, which Robolectric makes afresh for each test, so
 * their order does not matter.
 */
package com.game.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.FileReader;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void utilsStaticsAnswerAsLuaReadsThem() throws Exception {
        // Two calls on the same app must give the same 32 lowercase hex digits, so the id is
        // stable rather than random per call.
        String uuid = Utils.getUUID(app);
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        assertEquals(uuid, Utils.getUUID(app));
        // Only the shape is checked here: fourteen digits. The actual date or time is not checked.
        assertTrue(Utils.getStringDate().matches("\\d{14}"));
        // The comparison is on the exact string, so the order of code, msg and pluginName matters
        // as well as the values.
        assertEquals("{\"code\":1,\"msg\":\"done\",\"pluginName\":\"share\"}", Utils.getPluginJsonCallBack(1, "done", "share"));
        assertFalse(Utils.isLibc64());
        // isCPUInfo64 is compared with the test's own reading of the host's /proc/cpuinfo, so this
        // needs a host that has that file. Lower-casing the first line makes "AArch64" match
        // "arch64" too.
        try (BufferedReader cpuInfo = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            assertEquals(cpuInfo.readLine().toLowerCase().contains("arch64"), Utils.isCPUInfo64());
        }
    }

    @Test
    public void phonesDifferingInDeviceIdGetDifferentIdsAndARefusedIdGivesOneToo() {
        // The permission is granted so that Utils gets past its READ_PHONE_STATE check and reads
        // the shadowed telephony values.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The hashes of this SIM serial and of this MAC are negative.
        shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
        // The MAC set on the shadow WifiInfo reaches Utils through WifiManager's connection info.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf(phone).setSimSerialNumber("89910000000000000001");
        shadowOf(phone).setDeviceId("device-a");
        // Only the device ID changes between the two calls, so a different result shows that the
        // device ID feeds into the id.
        String first = Utils.getUUID(app);
        shadowOf(phone).setDeviceId("device-b");
        assertNotEquals(first, Utils.getUUID(app));
        // Current Android versions refuse the phone's IDs to an app without privilege.
        shadowOf(phone).setReadPhoneStatePermission(false);
        // With the shadow refusing phone-state access, getUUID must still produce a well-formed id
        // instead of failing.
        assertTrue(Utils.getUUID(app).matches("[0-9a-f]{32}"));
    }

    @Test
    public void onlyWifiCountsAsConnected() {
        // An Activity is set up because isNetworkConnected takes one rather than the application.
        Activity activity = Robolectric.setupActivity(Activity.class);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the network type, subtype 0, isAvailable true, and
        // the coarse state. Only the type differs from the second case.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Utils.isNetworkConnected(activity));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // A connected mobile network still gives false.
        assertFalse(Utils.isNetworkConnected(activity));
    }

    @Test
    public void adbEnabledAnswersZero() {
        // In fresh settings ADB_ENABLED is unset and the helper answers "1". After the setting is
        // written as 1 it answers "0", the inverse of the setting's value.
        assertEquals("1", Utils.isADBEnable(app));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
        assertEquals("0", Utils.isADBEnable(app));
    }

    @Test
    public void locationIsOkOnlyWithAllThreeValues() {
        // Fresh preferences are empty. Latitude and longitude alone are not enough, and only
        // adding locationTime makes the check pass.
        assertFalse(Utils.checkLocationIsOk(app));
        SPUtils.put(app, "latitude", "28.6");
        SPUtils.put(app, "longitude", "77.2");
        assertFalse(Utils.checkLocationIsOk(app));
        SPUtils.put(app, "locationTime", "1700000000000");
        assertTrue(Utils.checkLocationIsOk(app));
    }

    @Test
    public void emulatorBuildIsSeen() {
        // Robolectric's default build fingerprint is not taken as an emulator, but a generic
        // sdk_gphone fingerprint is.
        assertFalse(EmulatorCheckUtil.getSingleInstance().readSysProperty(app));
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic:11/RSR1/1:userdebug/dev-keys");
        assertTrue(EmulatorCheckUtil.getSingleInstance().readSysProperty(app));
    }
}
