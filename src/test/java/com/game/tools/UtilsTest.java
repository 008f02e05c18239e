package com.game.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.FileReader;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void utilsStaticsAnswerAsLuaReadsThem() throws Exception {
        String uuid = Utils.getUUID(app);
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        assertEquals(uuid, Utils.getUUID(app));
        assertTrue(Utils.getStringDate().matches("\\d{14}"));
        assertEquals("{\"code\":1,\"msg\":\"done\",\"pluginName\":\"share\"}", Utils.getPluginJsonCallBack(1, "done", "share"));
        assertFalse(Utils.isLibc64());
        try (BufferedReader cpuInfo = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            assertEquals(cpuInfo.readLine().toLowerCase().contains("arch64"), Utils.isCPUInfo64());
        }
    }

    @Test
    public void onlyWifiCountsAsConnected() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Utils.isNetworkConnected(activity));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(Utils.isNetworkConnected(activity));
    }

    @Test
    public void adbEnabledAnswersZero() {
        assertEquals("1", Utils.isADBEnable(app));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
        assertEquals("0", Utils.isADBEnable(app));
    }

    @Test
    public void locationIsOkOnlyWithAllThreeValues() {
        assertFalse(Utils.checkLocationIsOk(app));
        SPUtils.put(app, "latitude", "28.6");
        SPUtils.put(app, "longitude", "77.2");
        assertFalse(Utils.checkLocationIsOk(app));
        SPUtils.put(app, "locationTime", "1700000000000");
        assertTrue(Utils.checkLocationIsOk(app));
    }

    @Test
    public void emulatorBuildIsSeen() {
        assertFalse(EmulatorCheckUtil.getSingleInstance().readSysProperty(app));
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic:11/RSR1/1:userdebug/dev-keys");
        assertTrue(EmulatorCheckUtil.getSingleInstance().readSysProperty(app));
    }
}
