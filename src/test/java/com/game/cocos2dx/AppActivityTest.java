/*
 * Drives the game's host activity under Robolectric by calling its static bridge methods the way
 * the Lua side would. Answers are read from Cocos2dxLuaJavaBridge.CALLS, a list of "handle:text"
 * or "function:text" strings. Most bridge methods post their work to the main thread, so idle()
 * drains the main looper before any result is checked. Flows that pass through other screens, such
 * as gallery, crop, web page and location prompt, are completed by taking the started intent from
 * the shadow and feeding a result back with receiveResult. Static state is cleared in setUp or
 * restored in finally blocks so that no test leaks into the next: the Lua call list, the
 * advertising id, and the HostMessageConfig and Api fields.
 */
package com.game.cocos2dx;

import com.google.android.gms.common.GoogleApiAvailability;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.tools.HostMessageConfig;
import com.game.tools.SPUtils;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.prilaren.model.CreditPersonActivity;
import com.prilaren.model.network.Api;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private Application app;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // Play services reads its manifest value once per run: read it here, not in an app thread between tests.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(RuntimeEnvironment.getApplication());
        app = RuntimeEnvironment.getApplication();
        // CALLS is static and would otherwise still hold every call from earlier tests.
        Cocos2dxLuaJavaBridge.CALLS.clear();
        // The advertising id is static, so it outlives the activity of an earlier test.
        Field adid = AppActivity.class.getDeclaredField("adid");
        adid.setAccessible(true);
        adid.set(null, "");
    }

    private void launch() {
        // setup() takes the activity through create, start and resume, so its start-up work has
        // already run when launch returns.
        activity = Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertLua(String call) {
        idle();
        // The whole call list is the failure message, so a miss shows what was actually called.
        assertTrue(Cocos2dxLuaJavaBridge.CALLS.toString(), Cocos2dxLuaJavaBridge.CALLS.contains(call));
    }

    // The text of the last call to the handle, as JSON.
    private static JSONObject luaJson(int handle) throws Exception {
        idle();
        String text = null;
        for (String call : Cocos2dxLuaJavaBridge.CALLS) {
            // Matching on the handle plus a colon keeps handle 25 from matching 251. The last
            // match wins because one handle can be answered twice: 251 first gets "0" and then a
            // JSON object, and only the later one parses.
            if (call.startsWith(handle + ":")) {
                text = call.substring(call.indexOf(':') + 1);
            }
        }
        assertNotNull(Cocos2dxLuaJavaBridge.CALLS.toString(), text);
        return new JSONObject(text);
    }

    @Test
    public void startClearsFilesOfAnOlderVersionAndSetsUpTheScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(app.getFilesDir(), "old.txt");
        File cached = new File(app.getExternalCacheDir(), "old.txt");
        assertTrue(file.createNewFile() && cached.createNewFile());
        // A stored version of 0 differs from the version the app saves on start (1), which makes
        // start-up clear the old files.
        app.getSharedPreferences("CONFIGVERSION", Context.MODE_PRIVATE).edit().putInt("version", 0).commit();
        launch();
        assertFalse(file.exists() || cached.exists());
        // After clearing, the current version is saved, so the next start keeps the files.
        assertEquals(1, app.getSharedPreferences("CONFIGVERSION", Context.MODE_PRIVATE).getInt("version", -1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(HostMessageConfig.BROADCASTRECEIVER_ACTION_CLICKLABEL)));
    }

    @Test
    public void startKeepsFilesOfTheSameVersion() throws Exception {
        File file = new File(app.getFilesDir(), "kept.txt");
        assertTrue(file.createNewFile());
        app.getSharedPreferences("CONFIGVERSION", Context.MODE_PRIVATE).edit().putInt("version", 1).commit();
        launch();
        assertTrue(file.exists());
    }

    @Test
    public void startClearsFilesWithoutAnExternalCacheDir() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage can make no external cache dir for the app, so the app is given none.
        ShadowServiceManager.setServiceAvailability("mount", false);
        File cache = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "-cache");
        // A link to a path that does not exist sits where the cache dir would go, so the directory
        // cannot be made there.
        Files.createSymbolicLink(cache.toPath(), new File(cache.getParent(), "gone").toPath());
        File file = new File(app.getFilesDir(), "old.txt");
        assertTrue(file.createNewFile());
        launch();
        assertFalse(file.exists());
        assertEquals(1, app.getSharedPreferences("CONFIGVERSION", Context.MODE_PRIVATE).getInt("version", -1));
    }

    @Test
    public void batteryLevelIsPercentOfScaleRoundedDown() {
        launch();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 2).putExtra(BatteryManager.EXTRA_SCALE, 3));
        // 2 of a scale of 3 is 66.7 percent, rounded down to 66.
        assertEquals(66, AppActivity.getBatteryLevel());
    }

    @Test
    public void hostAddressIsTheWifiAddress() throws Exception {
        launch();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The shadow takes the address as raw bytes; the activity turns it into dotted text.
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 1, 23}));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("192.168.1.23", AppActivity.getHostAdress());
    }

    @Test
    public void vibratorRunsThePattern() {
        launch();
        AppActivity.doVibrator();
        // The Vibrator pattern alternates off and on times in milliseconds: 100 off, 400 on,
        // twice.
        assertArrayEquals(new long[]{100, 400, 100, 400},
                shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
    }

    @Test
    public void docPathIsTheExternalFilesDir() {
        launch();
        assertEquals(activity.getExternalFilesDir(null).getPath(), AppActivity.getSDCardDocPath());
    }

    @Test
    public void orientationChangesAndIsReported() {
        launch();
        AppActivity.setPortrait();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        AppActivity.setLandscape();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // 1 asks for portrait and 2 for landscape, and the chosen value is echoed to the handle.
        AppActivity.changeScreenOrientation(1, 61);
        assertLua("61:1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        AppActivity.changeScreenOrientation(2, 62);
        assertLua("62:2");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void pickedImageWithClipIsCroppedAndSaved() {
        launch();
        AppActivity.pickImg(71, true);
        idle();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // With clip, the gallery pick uses request code 1000, and its result starts a crop intent
        // instead of answering Lua.
        assertEquals(1000, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // The bitmap from the crop result's "data" extra is saved as a PNG in the files dir under
        // a name built from the package, and that path goes to the handle.
        String path = activity.getFilesDir().getPath() + "/@ci_com.game.cocos2dx.png";
        assertLua("71:" + path);
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void pickedImageWithoutClipGivesItsPath() {
        launch();
        // A gallery row served by the resolver itself, not by Robolectric's SQLite media provider.
        Uri picked = Uri.parse("content://gallery.example/images/2");
        String path = "/sdcard/DCIM/a.png";
        // The activity resolves the picked Uri through the content resolver and reads the DATA
        // column of the first row; this cursor answers with the path for column 0.
        shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public int getColumnIndexOrThrow(String column) {
                return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return path;
            }
        });
        AppActivity.pickImg(72, false);
        idle();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Without clip, the request code is 1002 and the path goes straight to Lua, with no crop
        // step.
        assertEquals(1002, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertLua("72:" + path);
    }

    @Test
    public void adidInfoGivesTheStoredAdidAndADifferentChannel() {
        SPUtils.put(app, "google_adid", "ad-1");
        launch();
        AppActivity.adidInfo(101);
        assertLua("101:{\"googleAdid\":\"ad-1\"}");
        // Only a channel other than the default adds defaultTracker to the answer.
        HostMessageConfig.CHANNEL_VALUE = "other";
        try {
            AppActivity.adidInfo(102);
            assertLua("102:{\"googleAdid\":\"ad-1\",\"defaultTracker\":\"other\"}");
        } finally {
            // The static is restored even when an assertion fails.
            HostMessageConfig.CHANNEL_VALUE = HostMessageConfig.CHANNEL_DEFAULT_VALUE;
        }
    }

    @Test
    public void channelNameGivesTheConfig() throws Exception {
        // A latitude stored before launch is copied into the config answer.
        SPUtils.put(app, "latitude", "12.5");
        launch();
        AppActivity.channelName(111);
        JSONObject config = luaJson(111);
        assertEquals("com.game.cocos2dx", config.getString("appId"));
        assertEquals("1", config.getString("appVersionCode"));
        assertFalse(config.getBoolean("isSimulator"));
        assertEquals("12.5", config.getString("latitude"));
        assertEquals("1", config.getString("isADBEnable"));
        // Robolectric's data dir has a readable parent, so the app counts as cloned.
        assertEquals("1", config.getString("isDoubleOpen"));
    }

    @Test
    public void apkVersionCodeIsReported() {
        launch();
        AppActivity.getApkVersionCode(121);
        assertLua("121:{\"apkVersionCode\":1}");
    }

    @Test
    public void clickLabelIsTheApkChannelOrZero() throws Exception {
        launch();
        AppActivity.getAdjustClickLabel(131);
        // When the APK holds no channel, the answer is "0".
        assertLua("131:0");
        // The click label is read from the file that sourceDir names, so pointing it at a built
        // APK changes the answer.
        app.getApplicationInfo().sourceDir = apkWithChannel("promo7").getPath();
        AppActivity.getAdjustClickLabel(132);
        assertLua("132:promo7");
    }

    // A zip with an APK Signing Block holding Walle's channel pair, placed before the central directory.
    private File apkWithChannel(String channel) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(1);
        }
        byte[] zip = bytes.toByteArray();
        // The end-of-central-directory record is 22 bytes long when the zip has no comment, and
        // ZipOutputStream wrote none here.
        int eocd = zip.length - 22;
        // Offset 16 of that record holds where the central directory starts.
        int centralDir = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(eocd + 16);
        byte[] value = ("{\"channel\":\"" + channel + "\"}").getBytes(StandardCharsets.UTF_8);
        // The block is an 8-byte leading size, 12 bytes of pair length and id, the value, then 24
        // bytes of trailing size and a 16-byte magic. For "promo7" the value is 20 bytes, so the
        // capacity is 64.
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + value.length + 24).order(ByteOrder.LITTLE_ENDIAN);
        // Both size fields hold the block length without the leading size field (64 − 8 = 56), and
        // the pair length counts the 4-byte id plus the value (24).
        block.putLong(block.capacity() - 8).putLong(4 + value.length).putInt(0x71777777).put(value)
                .putLong(block.capacity() - 8).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer apk = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The block goes between the entries and the central directory, the place where it is
        // looked for.
        apk.put(zip, 0, centralDir).put(block.array()).put(zip, centralDir, zip.length - centralDir);
        // The end record has moved by the block length, and its central-directory offset is
        // rewritten to the directory's new start.
        apk.putInt(eocd + block.capacity() + 16, centralDir + block.capacity());
        File file = new File(app.getCacheDir(), "channel.apk");
        Files.write(file.toPath(), apk.array());
        return file;
    }

    @Test
    public void installClientViewsTheApkThroughTheFileProvider() throws Exception {
        launch();
        File apk = new File(app.getFilesDir(), "game.apk");
        assertTrue(apk.createNewFile());
        // The file must exist; the activity then shares it as a content Uri through the
        // FileProvider.
        AppActivity.installClient(apk.getPath());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals("com.game.cocos2dx.provider", view.getData().getAuthority());
        // For a missing file, no activity is started.
        AppActivity.installClient(new File(app.getFilesDir(), "missing.apk").getPath());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installedAppIsFound() {
        launch();
        // Before any package is installed, both checks are false; platform 1 is found only once
        // the two packages below are installed.
        assertFalse(AppActivity.isInstallApp("com.other.game") || AppActivity.isPlatformInstalled(1));
        for (String name : new String[]{"com.other.game", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        assertTrue(AppActivity.isInstallApp("com.other.game") && AppActivity.isPlatformInstalled(1));
    }

    @Test
    public void browserOpensTheUrlButNotAnEmptyOne() {
        launch();
        // An empty URL starts nothing.
        AppActivity.openBrowser("");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        AppActivity.openBrowser("https://www.game-host.example/news");
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.game-host.example/news", view.getDataString());
    }

    @Test
    public void textIsCopiedToTheClipboard() {
        launch();
        // The call returns true at once, while the copy itself is posted to the main thread, hence
        // the idle.
        assertTrue(AppActivity.copyToClipboard("invite-42"));
        idle();
        assertEquals("invite-42", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void encryptedDataDecryptsBackAndABadKeyGivesEmpty() {
        // The key and IV are 16 characters each.
        String key = "0123456789abcdef";
        String iv = "fedcba9876543210";
        String secret = AppActivity.encryptionData("score=100", key, iv);
        assertFalse(secret.isEmpty() || secret.contains("score"));
        assertEquals("score=100", AppActivity.decryptData(secret, key, iv));
        // A key of the wrong length gives an empty string in both directions instead of throwing.
        assertEquals("", AppActivity.encryptionData("score=100", "short", iv));
        assertEquals("", AppActivity.decryptData(secret, "short", iv));
    }

    @Test
    public void goKycStartsTheKycScreenInANewTask() {
        launch();
        String host = Api.HOST;
        try {
            // goKyc writes the host into the static Api.HOST, so the finally block restores it for
            // other tests.
            AppActivity.goKyc("http://127.0.0.1:1/", "user-1", "device-1");
            assertEquals("http://127.0.0.1:1/", Api.HOST);
        } finally {
            Api.HOST = host;
        }
        Intent kyc = shadowOf(app).getNextStartedActivity();
        assertEquals(CreditPersonActivity.class.getName(), kyc.getComponent().getClassName());
        assertEquals("user-1", kyc.getStringExtra("userId"));
        assertEquals("device-1", kyc.getStringExtra("deviceId"));
        // The screen is started from the application rather than an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((kyc.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void webPageHandsItsStringBack() {
        launch();
        AppActivity.openWebWithPhone("https://pay.game-host.example/phone", 221);
        idle();
        IntentForResult web = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(28, web.requestCode);
        W_SITE_ATP page = Robolectric.buildActivity(W_SITE_ATP.class, web.intent).setup().get();
        WebView view = (WebView) shadowOf(page).getContentView();
        assertEquals("https://pay.game-host.example/phone", shadowOf(view).getLastLoadedUrl());
        ((W_SITE_ATP.PageBridge) shadowOf(view).getJavascriptInterface("android")).backString("bound");
        idle();
        assertTrue(page.isFinishing());
        // The page's result code and intent are handed to the host activity, which forwards the
        // string to handle 221.
        shadowOf(activity).receiveResult(web.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertLua("221:bound");
    }

    @Test
    public void screenCaptureIsBlockedAndAllowed() {
        launch();
        // "0" sets FLAG_SECURE and "1" clears it; the window change is posted, hence the idles.
        AppActivity.setCanCaptureScreen("0");
        idle();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        AppActivity.setCanCaptureScreen("1");
        idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void deviceCheckWithoutPlayServicesGivesZeroAndAnUnverifiedResultGivesCodeZero() throws Exception {
        launch();
        AppActivity.checkGPDevice("nonce", 251);
        // Without Play services, the handle gets "0" right away.
        assertLua("251:0");
        // mSuccessListener is static, so the test calls it directly with a response whose JWS
        // cannot be parsed.
        AppActivity.mSuccessListener.onSuccess(new SafetyNetApi.AttestationResponse() {
            @Override
            public String getJwsResult() {
                return "not.a.jws";
            }
        });
        assertEquals("0", luaJson(251).getString("code"));
    }

    @Test
    public void storedLocationIsAnsweredAtOnce() throws Exception {
        SPUtils.put(app, "latitude", "28.6");
        SPUtils.put(app, "longitude", "77.2");
        // With latitude, longitude and time all stored, the answer comes at once with code "0" and
        // no prompt is started.
        SPUtils.put(app, "locationTime", "1700000000000");
        launch();
        AppActivity.forceCheckPer("Allow location", 1, 261);
        JSONObject answer = luaJson(261);
        assertEquals("0", answer.getString("code"));
        assertEquals("77.2", answer.getJSONObject("data").getString("longitude"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void missingLocationIsFetchedByFirstActivity() throws Exception {
        launch();
        AppActivity.forceCheckPer("Allow location", 1, 262);
        idle();
        IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        // With no stored location, First_Activity is started for request code 31 and shows the
        // given tip text.
        assertEquals(31, ask.requestCode);
        First_Activity first = Robolectric.buildActivity(First_Activity.class, ask.intent).setup().get();
        TextView tips = (TextView) shadowOf(first).getContentView();
        assertEquals("Allow location", tips.getText().toString());
        // Forced: a refused permission and the back key do not close it.
        first.onRequestPermissionsResult(1, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new int[]{-1});
        first.onBackPressed();
        assertFalse(first.isFinishing());
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(19.1);
        location.setLongitude(72.9);
        location.setTime(1700000000000L);
        LocationManager manager = (LocationManager) first.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Tapping the tip, with the permission granted and a last known GPS fix, finishes the
        // screen with RESULT_OK.
        tips.performClick();
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        // The result intent is null, so the location reaches Lua by some path other than the
        // result.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
        JSONObject data = luaJson(262).getJSONObject("data");
        assertEquals("19.1", data.getString("latitude"));
        assertEquals("1700000000000", data.getString("locationTime"));
    }

    @Test
    public void networkChangeReachesLua() {
        launch();
        AppActivity.startNetWorkStateChangeListener();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The listener reports the type name, which the shadow factory leaves unset, so the name
        // is set here.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertLua("g_NativeNetWorkStateChange:WIFI");
        // With no active network, the listener reports NONE.
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertLua("g_NativeNetWorkStateChange:NONE");
    }

    @Test
    public void machineIdIsTheStoredAdvertisingId() {
        launch();
        // The id is stored only after launch, so getMachineId picks it up when called; setUp's
        // reset of the static field keeps an id from an earlier test from showing up here.
        SPUtils.put(app, "google_adid", "ad-9");
        AppActivity.getMachineId();
        assertEquals("ad-9", AppActivity.getUUID());
    }
}
