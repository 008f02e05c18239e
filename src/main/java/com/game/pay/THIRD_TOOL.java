/*
 * A lazily created singleton. init must be given the game activity before any other method,
 * because every method and the token tracker use it. Work is moved to the UI thread with
 * runOnUiThread before any provider UI is touched. A payment parses its JSON once, then a switch
 * on payType picks a provider; a missing or unknown payType starts nothing and calls no listener.
 * Only the UPI path calls the OnPayListener here.
 */
package com.game.pay;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.game.cocos2dx.AppActivity;
import com.game.tools.HostMessageConfig;
import com.gocashfree.cashfreesdk.CFPaymentService;
import com.ippopay.core.IppoPayPay;
import com.ippopay.core.OrderData;
import com.mobikwik.mobikwikpglib.PaymentCheckout;
import com.mobikwik.mobikwikpglib.lib.transactional.TransactionData;
import com.paykun.sdk.PaykunApiCall;
import com.phonepe.intent.sdk.api.PhonePe;
import com.phonepe.intent.sdk.api.TransactionRequestBuilder;
import com.razorpay.Checkout;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's bridge to sign-in, share and payment providers. Facebook is the only sign-in and
 * share platform. Payments start the provider named by the pay JSON's "payType"; each provider
 * answers the activity in its own way (its listener, an activity result or a GlobalBus event).
 */
public class THIRD_TOOL {

    /**
     * The platform id that a successful share reports to OnShareListener.onComplete.
     */
    private static final int FACEBOOK = 1;
    /**
     * The Facebook app's package name, which isPlatformInstalled looks up.
     */
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private static THIRD_TOOL instance;
    /**
     * Null until init is called; nothing here checks it before use.
     */
    private AppActivity activity;

    public interface OnDelAuthorListener {
        void onDeleteResult(boolean isDel, int platform, String errorMsg);
    }

    /**
     * Each share ends in whichever of these matches the Facebook callback that fired.
     */
    public interface OnShareListener {
        void onComplete(int platform, String msg);

        void onError(String msg);

        void onCancel();
    }

    public interface OnFbShareListener {
    }

    /**
     * startPay calls only onNoUpiClient; the other outcomes are not reported through this
     * listener.
     */
    public interface OnPayListener {
        void onPaySuccess(String msg);

        void onPayFail(String msg);

        void onNoUpiClient();
    }

    /**
     * The tracker starts listening as soon as it is built, so the singleton follows token changes
     * from its first use, and the callback needs init to have run by then.
     */
    private THIRD_TOOL() {
        // A new access token comes from a finished Facebook sign-in; its profile goes to Lua.
        new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // Signing out gives a null token, which is ignored.
                if (currentAccessToken != null) {
                    activity.getFaceBookUserInfo(currentAccessToken);
                }
            }
        };
    }

    /**
     * Synchronized so that calls arriving together on first use share one instance.
     */
    public static synchronized THIRD_TOOL getInstance() {
        if (instance == null) {
            instance = new THIRD_TOOL();
        }
        return instance;
    }

    public void init(AppActivity activity) {
        this.activity = activity;
    }

    public boolean isPlatformInstalled(int platform) {
        return isApplicationAvailable(FACEBOOK_PACKAGE);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, or on newer
     * Android one not visible to this app, and that becomes false.
     */
    public boolean isApplicationAvailable(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void thirdPartyLogin(int platform) {
        // Asks only for public_profile. The outcome is not returned here; a successful sign-in
        // arrives as a token change in the tracker.
        activity.runOnUiThread(() -> LoginManager.getInstance().logIn(activity, Collections.singletonList("public_profile")));
    }

    /**
     * The dialog reports through callbackManager, which only gets the dialog's result if the
     * activity forwards onActivityResult to it.
     */
    public void thirdShare(OnShareListener listener, CallbackManager callbackManager, String content) {
        activity.runOnUiThread(() -> {
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    // The post id is passed as the message.
                    listener.onComplete(FACEBOOK, result.getPostId());
                }

                @Override
                public void onCancel() {
                    listener.onCancel();
                }

                @Override
                public void onError(FacebookException error) {
                    listener.onError(error.getMessage());
                }
            });
            // content is parsed as the URL of the link to share.
            shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(content)).build());
        });
    }

    /**
     * Parsing happens on the calling thread, so bad JSON throws to the caller before anything
     * starts; the provider is then started on the UI thread.
     */
    public void getPayInfo(String payJson, OnPayListener listener) throws JSONException {
        JSONObject json = new JSONObject(payJson);
        activity.runOnUiThread(() -> startPay(json, payJson, listener));
    }

    private void startPay(JSONObject json, String payJson, OnPayListener listener) {
        // optString returns an empty string for a missing payType, and that matches no case.
        switch (json.optString("payType")) {
            case "payu":
                // Only PayU receives the original text instead of the parsed object.
                new PayUTool().execute(activity, payJson);
                break;
            case "razorpay":
                Checkout checkout = new Checkout();
                // The key comes from the key field, and the whole JSON is passed to open as the
                // checkout options.
                checkout.setKeyID(json.optString("key"));
                checkout.open(activity, json);
                break;
            case "cashfree":
                Map<String, String> params = new HashMap<>();
                // Every top-level field is copied as a string, including token and stage; a nested
                // object or array becomes its JSON text.
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.optString(key));
                }
                CFPaymentService.getCFPaymentServiceInstance().doPayment(activity, params, json.optString("token"), json.optString("stage"));
                break;
            case "phonepe":
                // The result comes back in the activity's onActivityResult under
                // RES_PHONEPE_RESULT.
                activity.startActivityForResult(PhonePe.getTransactionIntent(new TransactionRequestBuilder()
                        .setData(json.optString("data"))
                        .setChecksum(json.optString("checksum"))
                        .setUrl(json.optString("url"))
                        .build()), HostMessageConfig.RES_PHONEPE_RESULT);
                break;
            case "upi":
                Intent upiIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(json.optString("url")));
                // A null from resolveActivity means no installed app can open the upi URL, so the
                // listener is told and nothing is started.
                if (upiIntent.resolveActivity(activity.getPackageManager()) == null) {
                    listener.onNoUpiClient();
                } else {
                    // The activity's onActivityResult gets the UPI app's answer under request code
                    // 1121.
                    activity.startActivityForResult(upiIntent, 1121);
                }
                break;
            case "ippopay":
                OrderData orderData = new OrderData();
                orderData.setOrderId(json.optString("orderId"));
                IppoPayPay.init(activity, json.optString("publicKey"));
                // The activity itself is registered as the listener, so IppoPay's outcome goes to
                // the activity and not to the OnPayListener.
                IppoPayPay.setPaymentListener(activity);
                IppoPayPay.makePayment(orderData);
                break;
            case "zaakpay":
                // Only orderId and amount are passed, both as strings.
                new PaymentCheckout(activity).startPayment(new TransactionData(json.optString("orderId"), json.optString("amount")));
                break;
            case "paykun":
                // Paykun receives the whole parsed JSON.
                new PaykunApiCall.Builder(activity).sendJsonObject(json);
                break;
        }
    }
}
