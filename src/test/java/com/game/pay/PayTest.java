/*
 * Drives AppActivity.shopCallBack for each payment provider under Robolectric and checks what
 * reaches Lua through Cocos2dxLuaJavaBridge.CALLS, whose entries the helpers read as
 * "callbackId:payload". One server, started once per class, answers PayU's hash requests and
 * records them in hashRequests. Each test gets a fresh AppActivity with sticky bus events and
 * recorded calls cleared. Work done on the pay thread is observed by idling the main looper in
 * await until a condition holds. runProviderScreen plays a provider's own activity and feeds its
 * result back; tearDown resets Checkout's paid flag and destroys the activity.
 */
package com.game.pay;

import com.google.android.gms.common.GoogleApiAvailability;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.game.cocos2dx.AppActivity;
import com.gocashfree.cashfreesdk.CFPaymentActivity;
import com.google.gson.JsonObject;
import com.gocashfree.cashfreesdk.CFPaymentService;
import com.paykun.sdk.eventbus.Events;
import com.paykun.sdk.eventbus.GlobalBus;
import com.paykun.sdk.helper.PaykunHelper;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.phonepe.intent.sdk.api.TransactionActivity;
import com.razorpay.Checkout;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import standin.server.KycStandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Shared by every test in the class, so its hashRequests list keeps growing; tests read only
     * its last entry or compare its size before and after.
     */
    private static KycStandInServer server;
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = KycStandInServer.start(0);
        // Points PayUTool at the server, minus the last character of its URL, before any test
        // triggers a PayU hash request.
        PayUTool.HTTP_URL = server.url().substring(0, server.url().length() - 1);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Play services reads its manifest value once per run: read it here, not in an app thread between tests.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(RuntimeEnvironment.getApplication());
        // GlobalBus is global, so sticky events posted by an earlier test, as in
        // aPaykunSuccessIsNotReplayedOnALaterOrder, are removed before the new activity is built.
        GlobalBus.getBus().removeAllStickyEvents();
        // Activities are started only if the manifest declares them, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Cleared after setup, so calls made while the activity starts are never counted by the
        // assertions.
        Cocos2dxLuaJavaBridge.CALLS.clear();
    }

    @After
    public void tearDown() {
        // Checkout's paid flag is set through a static call, so it is reset here to keep
        // paidRazorpayAnswerGivesCodeZero from changing the Razorpay answers of later tests.
        Checkout.setPaid(false);
        controller.pause().stop().destroy();
    }

    /** Runs the main looper while the pay thread works, until the condition holds or 5 s pass. */
    private static boolean await(BooleanSupplier condition) {
        return await(condition, 5000);
    }

    /** Lets the pay thread finish when nothing is to be awaited. */
    private static void settle() {
        // The condition never holds, so this always waits the full second.
        await(() -> false, 1000);
    }

    /**
     * Idles the main looper in 50 ms steps so that posted work runs, checks the condition after
     * each step and yields to the pay thread. It returns false once the wall-clock budget is
     * spent; the budget is real time, not looper time.
     */
    private static boolean await(BooleanSupplier condition, long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.yield();
        }
        return false;
    }

    /**
     * Waits for a call recorded as "fn:payload" and returns the payload of the first such call, or
     * null if none came. For example, fn 11 and the entry "11:{...}" give "{...}"; the colon keeps
     * 1 from matching "11:".
     */
    private static String lua(int fn) {
        String prefix = fn + ":";
        await(() -> Cocos2dxLuaJavaBridge.CALLS.stream().anyMatch(c -> c.startsWith(prefix)));
        return Cocos2dxLuaJavaBridge.CALLS.stream().filter(c -> c.startsWith(prefix))
                .map(c -> c.substring(prefix.length())).findFirst().orElse(null);
    }

    private static String payResult(String orderId, String payType, String code) {
        // Builds the exact text the Lua callback must get, with keys in the order orderId,
        // payType, code, because the assertions compare whole strings.
        return "{\"orderId\":\"" + orderId + "\",\"payType\":\"" + payType + "\",\"code\":\"" + code + "\"}";
    }

    /**
     * Waits until AppActivity has started an activity for result, then takes it off the shadow's
     * queue so the next call sees the following one.
     */
    private IntentForResult started() {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(await(() -> shadow.peekNextStartedActivityForResult() != null));
        return shadow.getNextStartedActivityForResult();
    }

    /** Runs the provider's own screen over AppActivity and hands its result back, as Android would. */
    private void runProviderScreen(Class<? extends Activity> screen, int requestCode) {
        IntentForResult start = started();
        assertEquals(requestCode, start.requestCode);
        assertEquals(screen.getName(), start.intent.getComponent().getClassName());
        // AppActivity is paused and stopped while the provider's screen is built in its place,
        // then restarted before the result arrives and resumed after it.
        controller.pause().stop();
        Activity providerScreen = Robolectric.buildActivity(screen, start.intent).setup().get();
        // The provider's screen finishes by itself once set up; its result code and result intent
        // are what get delivered back.
        assertTrue(providerScreen.isFinishing());
        controller.restart();
        shadowOf(activity).receiveResult(start.intent, shadowOf(providerScreen).getResultCode(),
                shadowOf(providerScreen).getResultIntent());
        controller.resume();
    }

    @Test
    public void unpaidAnswersOfListenerProvidersReachTheLuaCallback() {
        // Razorpay and Ippopay answer through listeners and start no screen; with Checkout's paid
        // flag false, both report code 1.
        AppActivity.shopCallBack("{\"payType\":\"razorpay\",\"orderId\":\"r1\",\"key\":\"rzp_test\"}", 11);
        assertEquals(payResult("r1", "razorpay", "1"), lua(11));
        AppActivity.shopCallBack("{\"payType\":\"ippopay\",\"orderId\":\"i1\",\"publicKey\":\"pk\"}", 12);
        assertEquals(payResult("i1", "ippopay", "1"), lua(12));
    }

    @Test
    public void payUGetsItsHashFromTheGameServerThenAnswersUnpaid() {
        // The channel "7" reaches the hash request as the integer 7, and extinfo begins with
        // merchant key, transaction id and amount joined by bars.
        AppActivity.shopCallBack("{\"payType\":\"payu\",\"transactionId\":\"u1\",\"txnId\":\"u1\",\"channel\":\"7\","
                + "\"merchant_key\":\"mk\",\"amount\":\"10.00\",\"email\":\"a@b.example\"}", 13);
        String payu = lua(13);
        // desc holds PayU's answer as escaped JSON; only its start, up to a failure status, is
        // compared.
        assertTrue(payu, payu.startsWith("{\"orderId\":\"u1\",\"payType\":\"payu\",\"code\":\"-1\",\"desc\":\"{\\\"txnid\\\":\\\"u1\\\",\\\"status\\\":\\\"failure"));
        // The last recorded request belongs to this test because the server is shared.
        JsonObject hashRequest = server.hashRequests.get(server.hashRequests.size() - 1);
        assertEquals("u1", hashRequest.get("orderId").getAsString());
        assertEquals(7, hashRequest.get("channel").getAsInt());
        assertTrue(hashRequest.get("extinfo").getAsString().startsWith("mk|u1|10.00|"));
    }

    @Test
    public void paidRazorpayAnswerGivesCodeZero() {
        Checkout.setPaid(true);
        AppActivity.shopCallBack("{\"payType\":\"razorpay\",\"orderId\":\"r2\",\"key\":\"rzp_test\"}", 14);
        assertEquals(payResult("r2", "razorpay", "0"), lua(14));
    }

    @Test
    public void activityResultProvidersReachTheLuaCallback() {
        AppActivity.shopCallBack("{\"payType\":\"cashfree\",\"orderId\":\"c1\",\"orderAmount\":\"5\",\"token\":\"t\",\"stage\":\"TEST\"}", 15);
        // Cashfree's screen must be started with CFPaymentService.REQ_CODE; its result gives code
        // 1.
        runProviderScreen(CFPaymentActivity.class, CFPaymentService.REQ_CODE);
        assertEquals(payResult("c1", "cashfree", "1"), lua(15));

        AppActivity.shopCallBack("{\"payType\":\"phonepe\",\"orderId\":\"p1\",\"data\":\"e30=\",\"checksum\":\"x###1\",\"url\":\"/pg/v1/pay\"}", 16);
        // PhonePe's screen is started with request code 777, and its result gives code -1.
        runProviderScreen(TransactionActivity.class, 777);
        assertEquals(payResult("p1", "phonepe", "-1"), lua(16));

        String upiUrl = "upi://pay?pa=game@bank&am=5.00&tr=v1&cu=INR";
        // Registers one app that resolves ACTION_VIEW on this UPI URL; without it the activity
        // reports that no app is found, as noUpiAppIsToldThroughTheLuaToast shows.
        ResolveInfo upiApp = new ResolveInfo();
        upiApp.activityInfo = new ActivityInfo();
        upiApp.activityInfo.packageName = "in.upi.app";
        upiApp.activityInfo.name = "in.upi.app.PayActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(upiUrl)), upiApp);
        AppActivity.shopCallBack("{\"payType\":\"upi\",\"orderId\":\"v1\",\"url\":\"" + upiUrl + "\"}", 17);
        IntentForResult upi = started();
        assertEquals(1121, upi.requestCode);
        assertEquals(upiUrl, upi.intent.getDataString());
        // A cancelled result with no data gives code -1.
        shadowOf(activity).receiveResult(upi.intent, Activity.RESULT_CANCELED, null);
        assertEquals(payResult("v1", "upi", "-1"), lua(17));
    }

    @Test
    public void noUpiAppIsToldThroughTheLuaToast() {
        AppActivity.shopCallBack("{\"payType\":\"upi\",\"orderId\":\"v2\",\"url\":\"upi://pay?pa=game@bank\"}", 18);
        // The toast goes to Lua as g_NativeToast followed by the message; it must be the only
        // call, and no activity is started.
        assertTrue(await(() -> Cocos2dxLuaJavaBridge.CALLS.contains("g_NativeToast:No app for payment !")));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(1, Cocos2dxLuaJavaBridge.CALLS.size());
    }

    @Test
    public void zaakPayAndPaytmAnswersAreHandledWithoutALuaCallback() {
        AppActivity.shopCallBack("{\"payType\":\"zaakpay\",\"orderId\":\"z1\",\"amount\":\"5\"}", 19);
        // ZaakPay's failure is only logged under this tag, so the test waits for the first log
        // entry and checks its text.
        assertTrue(await(() -> !ShadowLog.getLogsForTag("AAA>>>zaakPayFailure:::").isEmpty()));
        assertTrue(ShadowLog.getLogsForTag("AAA>>>zaakPayFailure:::").get(0).msg.contains("Transaction failed"));

        // Portrait is set first so that the later switch to landscape can be seen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppActivity.shopCallBack("{\"payType\":\"paytm\",\"orderId\":\"t1\",\"mid\":\"m\",\"txnToken\":\"tt\",\"amount\":\"5\"}", 20);
        // Paytm's failed response only turns the screen back to landscape.
        assertTrue(await(() -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        // settle gives the pay thread time for any late call before the test asserts that none
        // came.
        settle();
        assertTrue(Cocos2dxLuaJavaBridge.CALLS.toString(), Cocos2dxLuaJavaBridge.CALLS.isEmpty());
    }

    @Test
    public void malformedPayJsonIsDropped() {
        // The JSON is cut off, and the call must produce no Lua call at all.
        AppActivity.shopCallBack("{\"payType\":\"razorpay\",", 21);
        settle();
        assertTrue(Cocos2dxLuaJavaBridge.CALLS.isEmpty());
    }

    @Test
    public void paykunResultsShowTheirToastsAndSuccessPays() {
        // The flow first shows the failed toast; then each message posted on the bus must replace
        // the latest toast with its text, for example MESSAGE_ACCESS_TOKEN_MISSING shows "Access
        // Token missing".
        AppActivity.shopCallBack("{\"payType\":\"paykun\",\"orderId\":\"k1\",\"amount\":\"5\"}", 22);
        assertTrue(await(() -> "Your Transaction is failed".equals(ShadowToast.getTextOfLatestToast())));
        String[][] messages = {
                {PaykunHelper.MESSAGE_SERVER_ISSUE, PaykunHelper.MESSAGE_SERVER_ISSUE},
                {PaykunHelper.MESSAGE_ACCESS_TOKEN_MISSING, "Access Token missing"},
                {PaykunHelper.MESSAGE_MERCHANT_ID_MISSING, "Merchant Id is missing"},
                {PaykunHelper.MESSAGE_INVALID_REQUEST, "Invalid Request"},
                {PaykunHelper.MESSAGE_NETWORK_NOT_AVAILABLE, "Network is not available"},
                {PaykunHelper.MESSAGE_FAILED, "Your Transaction is failed"}};
        for (String[] message : messages) {
            GlobalBus.getBus().post(new Events.PaymentMessage(message[0], ""));
            assertEquals(message[1], ShadowToast.getTextOfLatestToast());
        }
        // A success with an empty transaction id shows no toast and makes no Lua call; only the
        // one with PK42 shows its id and answers code 0.
        int toasts = ShadowToast.shownToastCount();
        GlobalBus.getBus().post(new Events.PaymentMessage(PaykunHelper.MESSAGE_SUCCESS, ""));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(Cocos2dxLuaJavaBridge.CALLS.isEmpty());
        GlobalBus.getBus().post(new Events.PaymentMessage(PaykunHelper.MESSAGE_SUCCESS, "PK42"));
        assertEquals("Your Transaction is succeed with transaction id : PK42", ShadowToast.getTextOfLatestToast());
        assertEquals(payResult("k1", "paykun", "0"), lua(22));
    }

    @Test
    public void aPaykunSuccessIsNotReplayedOnALaterOrder() {
        AppActivity.shopCallBack("{\"payType\":\"paykun\",\"orderId\":\"k2\",\"amount\":\"5\"}", 24);
        assertTrue(await(() -> "Your Transaction is failed".equals(ShadowToast.getTextOfLatestToast())));
        // Posted sticky, so the success stays on the bus after it is handled; the Cashfree order
        // below must still get its own answer.
        GlobalBus.getBus().postSticky(new Events.PaymentMessage(PaykunHelper.MESSAGE_SUCCESS, "PK43"));
        assertEquals(payResult("k2", "paykun", "0"), lua(24));

        AppActivity.shopCallBack("{\"payType\":\"cashfree\",\"orderId\":\"c2\",\"orderAmount\":\"5\",\"token\":\"t\",\"stage\":\"TEST\"}", 25);
        runProviderScreen(CFPaymentActivity.class, CFPaymentService.REQ_CODE);
        assertEquals(payResult("c2", "cashfree", "1"), lua(25));
        // Exactly one call for id 25 shows that the sticky success did not answer the new order as
        // well.
        assertEquals(1, Cocos2dxLuaJavaBridge.CALLS.stream().filter(c -> c.startsWith("25:")).count());
    }

    @Test
    public void payUHashIsAskedWithoutANonNumericChannelButNeedsAHashNameAndData() {
        // The channel "web" is not a number and is left out of the hash request.
        AppActivity.shopCallBack("{\"payType\":\"payu\",\"transactionId\":\"u2\",\"txnId\":\"u2\",\"channel\":\"web\",\"merchant_key\":\"mk\"}", 23);
        String payu = lua(23);
        assertTrue(payu, payu.startsWith("{\"orderId\":\"u2\",\"payType\":\"payu\",\"code\":\"-1\",\"desc\":\"{\\\"txnid\\\":\\\"u2\\\",\\\"status\\\":\\\"failure"));
        JsonObject hashRequest = server.hashRequests.get(server.hashRequests.size() - 1);
        assertEquals("u2", hashRequest.get("orderId").getAsString());
        assertFalse(hashRequest.has("channel"));
        // The count taken here is compared after settle to show that neither direct listener call
        // reached the server.
        int asked = server.hashRequests.size();
        HashMap<String, String> noName = new HashMap<>();
        noName.put("hashName", "");
        noName.put("hashString", "mk|u2");
        HashMap<String, String> noData = new HashMap<>();
        noData.put("hashName", "payment");
        noData.put("hashString", "");
        // An empty hash name, and then empty hash data, must never call back, or fail() ends the
        // test.
        PayUCheckoutPro.listener.generateHash(noName, hashes -> fail());
        PayUCheckoutPro.listener.generateHash(noData, hashes -> fail());
        settle();
        assertEquals(asked, server.hashRequests.size());
    }
}
