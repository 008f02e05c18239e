/*
 * Checks AppActivity's Facebook login, Facebook share and Google sign-in entry points under
 * Robolectric. Each static call starts a screen for result, the test feeds a result back through
 * the activity's shadow, and the answer is read from the Lua calls recorded in
 * Cocos2dxLuaJavaBridge.CALLS. setUp builds a fresh activity, calls zbd on zbn's store so that
 * each test starts with no stored account, and empties the recorded calls. await idles the main
 * looper until a condition holds.
 */
package com.game.pay;

import com.google.android.gms.common.GoogleApiAvailability;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.FacebookActivity;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.game.cocos2dx.AppActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Status;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignInShareTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void setUp() {
        // Play services reads its manifest value once per run: read it here, not in an app thread between tests.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(RuntimeEnvironment.getApplication());
        // Activities are started only if the manifest declares them, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Google sign-in keeps the signed-in account in its store (zbn, play-services-auth 20.7.0).
        zbn.zbc(activity).zbd();
        Cocos2dxLuaJavaBridge.CALLS.clear();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Runs the main looper while the Lua call's thread works, until the condition holds or 5 s pass. */
    private static void await(java.util.function.BooleanSupplier condition) {
        // Checks the condition before each 100 ms idle step and returns nothing, so callers find a
        // timeout only through what they read afterwards.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The prefix carries its colon, as in "31:"; the result is the text after it in the first
     * matching call, or null after five seconds.
     */
    private static String lua(String prefix) {
        await(() -> Cocos2dxLuaJavaBridge.CALLS.stream().anyMatch(c -> c.startsWith(prefix)));
        return Cocos2dxLuaJavaBridge.CALLS.stream().filter(c -> c.startsWith(prefix))
                .map(c -> c.substring(prefix.length())).findFirst().orElse(null);
    }

    /**
     * If nothing is started in time, start is null and reading its request code throws.
     */
    private IntentForResult started(int requestCode) {
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult start = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, start.requestCode);
        return start;
    }

    @Test
    public void facebookLoginGivesTheProfileOfTheSignedInAccount() throws Exception {
        // Login type 1 must start FacebookActivity; the result intent carries an access token and
        // the account JSON that the answer is built from.
        AppActivity.thirdLogin(1, 31);
        IntentForResult signIn = started(LoginManager.LOGIN_REQUEST_CODE);
        assertEquals(FacebookActivity.class.getName(), signIn.intent.getComponent().getClassName());
        Intent signedIn = new Intent().putExtra("access_token", "EAAtoken").putExtra("account",
                "{\"id\":\"1001\",\"name\":\"Asha Rao\",\"first_name\":\"Asha\",\"gender\":\"female\","
                        + "\"email\":\"asha@mail.example\",\"picture\":{\"data\":{\"url\":\"https://pics.example/1001.jpg\"}}}");
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, signedIn);
        // The answer takes first_name as name, not the full name, and takes pictureUrl from
        // picture.data.url.
        JSONObject user = new JSONObject(lua("31:"));
        assertEquals(0, user.getInt("code"));
        assertEquals("1001", user.getString("id"));
        assertEquals("Asha", user.getString("name"));
        assertEquals("female", user.getString("gender"));
        assertEquals("https://pics.example/1001.jpg", user.getString("pictureUrl"));
    }

    @Test
    public void shareSuccessAndCancelReachLuaAndTheToast() {
        AppActivity.thirdShare("https://game.example/invite", 32);
        IntentForResult share = started(ShareDialog.SHARE_REQUEST_CODE);
        assertEquals("https://game.example/invite", share.intent.getDataString());
        // An OK result with a postId answers "true" to callback 32 and shows the success toast.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, new Intent().putExtra("postId", "1001_77"));
        assertEquals("true", lua("32:"));
        assertEquals("Share success", lua("g_NativeToast:"));

        // Cleared so that lua("g_NativeToast:") finds the cancel toast and not the earlier success
        // toast.
        Cocos2dxLuaJavaBridge.CALLS.clear();
        AppActivity.thirdShare("https://game.example/invite", 33);
        share = started(ShareDialog.SHARE_REQUEST_CODE);
        // The share screen itself ends cancelled.
        Activity shareScreen = Robolectric.buildActivity(FacebookActivity.class, share.intent).setup().get();
        // The screen's own result code and intent are handed back unchanged, giving "false" and
        // the cancel toast.
        shadowOf(activity).receiveResult(share.intent, shadowOf(shareScreen).getResultCode(), shadowOf(shareScreen).getResultIntent());
        assertEquals("false", lua("33:"));
        assertEquals("Share cancel", lua("g_NativeToast:"));
    }

    @Test
    public void googleSignInAnswersWithTheSignedInAccount() throws Exception {
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account("asha@mail.example", "com.google"));
        // The account is put into zbn's store with zbe before the call, and the answer carries
        // code 0, msg ok and the email as GPEmail.
        zbn.zbc(activity).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        AppActivity.openGPLogin(41);
        JSONObject answer = new JSONObject(lua("41:"));
        assertEquals("0", answer.getString("code"));
        assertEquals("ok", answer.getString("msg"));
        assertEquals("asha@mail.example", answer.getJSONObject("data").getString("GPEmail"));
    }

    @Test
    public void googleSignInResultGivesTheAccountOrTheCancelCode() throws Exception {
        AppActivity.openGPLogin(42);
        // With no stored account a screen is started with request code 20012; the result carries
        // the account and a success status.
        IntentForResult signIn = started(20012);
        Intent result = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account("ravi@mail.example", "com.google")))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        JSONObject answer = new JSONObject(lua("42:"));
        assertEquals("0", answer.getString("code"));
        assertEquals("ravi@mail.example", answer.getJSONObject("data").getString("GPEmail"));

        AppActivity.openGPLogin(43);
        signIn = started(20012);
        // A cancelled result whose status holds 12501 answers that number as code, with an empty
        // data object.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(12501)));
        answer = new JSONObject(lua("43:"));
        assertEquals("12501", answer.getString("code"));
        assertEquals(0, answer.getJSONObject("data").length());
        // Calls are not cleared between the two sign-ins, so exactly two calls show that each
        // result answered once.
        assertTrue(Cocos2dxLuaJavaBridge.CALLS.toString(), Cocos2dxLuaJavaBridge.CALLS.size() == 2);
    }
}
