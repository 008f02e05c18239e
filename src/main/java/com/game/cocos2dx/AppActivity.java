/*
 * Bridges a Cocos2d-x Lua game to Android services: Lua calls the public static methods, which
 * store a Lua function handle in a field and post a message to a main-thread Handler. The Handler,
 * activity results, broadcast receivers and payment SDK callbacks then do the platform work: image
 * picking and cropping, Google and Facebook sign-in, sharing, payments, device and location
 * checks, and configuration queries. Each reply goes back through toLuaFunC, which runs the Lua
 * function on the GL thread and releases its handle. Pending handles, the current order and the
 * static instance are shared state, so only one request of each kind can be outstanding at a time.
 */
package com.game.cocos2dx;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnDeviceIdsRead;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.game.pay.DoubleCheckUtil;
import com.game.pay.PayObj;
import com.game.pay.THIRD_TOOL;
import com.game.pay.TpProBroadcastReceiver;
import com.game.tools.AttestationStatement;
import com.game.tools.HostMessageConfig;
import com.game.tools.EmulatorCheckUtil;
import com.game.tools.EncryUtil;
import com.game.tools.OfflineVerify;
import com.game.tools.SPUtils;
import com.game.tools.Utils;
import com.gocashfree.cashfreesdk.CFPaymentService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.ippopay.core.IppoPayListener;
import com.prilaren.model.CreditPersonActivity;
import com.prilaren.model.KYC;
import com.meituan.android.walle.WalleChannelReader;
import com.mobikwik.mobikwikpglib.PaymentCheckout;
import com.mobikwik.mobikwikpglib.lib.transactional.TransactionResponse;
import com.paykun.sdk.eventbus.Events;
import com.paykun.sdk.eventbus.GlobalBus;
import com.paykun.sdk.helper.PaykunHelper;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.TransactionManager;
import com.phonepe.intent.sdk.api.PhonePe;
import com.razorpay.PaymentResultListener;

import io.openinstall.cocos2dx.OpenInstallActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends OpenInstallActivity implements PayObj, PaymentResultListener, IppoPayListener, PaymentCheckout.ZaakPayPaymentListener {
    /**
     * Set in onCreate and read by every static entry point and SDK listener; any of them called
     * before onCreate runs will throw a NullPointerException.
     */
    static AppActivity instance;
    /**
     * Application context captured in onCreate; used where an Intent or SDK needs a context that
     * outlives the activity, which is why goKyc adds FLAG_ACTIVITY_NEW_TASK.
     */
    static Context mycontext;
    // #消息分类常量定义...
    static final int TOAST_MSG_12 = 20;
    /**
     * Name of a global Lua function that the TOAST_MSG_12 handler case calls with the toast text.
     */
    static final String TOAST_FUNC_NAME = "g_NativeToast";//处理弹框
    /**
     * Name of a global Lua function that toLuaNetWorkState calls with the new network state
     * string.
     */
    static final String NET_STATE_FUNC_NAME = "g_NativeNetWorkStateChange";//网络连接状态

    /**
     * Filled in onCreate from getVersionCode, so it is -1 if the package lookup fails; it is
     * reported to Lua as appVersionCode and apkVersionCode.
     */
    int nativeVersionCode;

    /**
     * Stays null until initHandler runs in onCreate; the sendMessage helpers and toLuaToast
     * dereference it without a check.
     */
    private Handler m_hHandler = null;
    /**
     * Shared by the Facebook share flow and onActivityResult, which passes every result to it so
     * the Facebook SDK can finish its own activities.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();

    private THIRD_TOOL.OnDelAuthorListener delAuthorListener = null;
    private THIRD_TOOL.OnShareListener shareListener = null;
    private THIRD_TOOL.OnFbShareListener fbShareListener = null;

    /**
     * Built in initPayListener and passed to THIRD_TOOL.getPayInfo for every pay type except
     * paytm.
     */
    private THIRD_TOOL.OnPayListener payListener = null;

    /**
     * Each of these int fields holds a Lua function handle, with -1 meaning nothing is pending; a
     * static entry point sets it, and the reply path sends to it and usually resets it to -1.
     */
    private int m_nPickImgCallFunC = -1;             //选择图片的回调function名称
    private int m_nThirdPayCallFunC = -1;            //第三方支付完回调function名称
    private int m_nThirdLoginFunC = -1;              //第三方登录回调function名称
    private int m_nThirdDelAuthorFunC = -1;          //第三方删除登录授权回调function名称
    private int m_nShareFunC = -1;                   //第三方分享回调function名称
    private int m_adidinfoC = -1;                    //获取adid 回调
    private int m_channelNamec = -1;                    //获取渠道号 回调
    /**
     * Shared by shopCallBack, openWebWithPhone and the request-code-100 result, so starting one of
     * these flows replaces the handle of any earlier one that has not replied yet.
     */
    private int m_payC = -1;                    //支付回调
    private int m_screenC = -1;                    //屏幕方向更改回调
    private int m_apkVersionCodeC = -1;                    //获取安装包内部校验号 回调
    private int m_adjustClicklabel = -1;                    //获取广告id回调
    private int m_adjustClicklabel2 = -1;                    //获取渠道id回调
    private int GP_LOGIN_CALLBACK = -1;
    private int forceCheckPer_Back = -1;
    /**
     * payType and orderId are written by handlePayJson on a worker thread and read back into every
     * payment reply built by uploadPayInfo and notifyPayResult.
     */
    private String payType = "";
    private String orderId = "";
    /**
     * Written by the OpenInstall install callback; adid is the in-memory copy of the Google
     * advertising id, filled from SharedPreferences or from Adjust.
     */
    private static String openInstallChannelCode = "";
    private static String adid = "";

    public List<String> messages = new ArrayList<>();

    TpProBroadcastReceiver tpProBroadcastReceiver;
    NetWorkStateReceiver netWorkStateReceiver;

    /**
     * Given to OpenInstall.getWakeUp for the launch intent in onCreate and for later intents in
     * onNewIntent; onDestroy sets it to null.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            String bindData = appData.getData();
        }
    };

    /**
     * Lua handle for the device check reply; the GP_DEVICES handler case sends msg.obj to it.
     */
    public static int checkGPDevice_Lua = -1;

    /**
     * Called by SafetyNet after a successful attestation. It parses and verifies the returned JWS
     * locally and posts a JSON reply with code "1" only when both the CTS profile match and basic
     * integrity flags are true; any other outcome, including a null parse result, gives code "0".
     */
    public static OnSuccessListener<SafetyNetApi.AttestationResponse> mSuccessListener = new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
        @Override
        public void onSuccess(SafetyNetApi.AttestationResponse attestationResponse) {
            // Indicates communication with the service was successful.

            // The resulting JWS will be a three-part, dot-separated base64url-encoded value.
            String jwsResult = attestationResponse.getJwsResult();

            // A null result means the statement could not be parsed or verified, and the check
            // below treats it as a failed check.
            AttestationStatement as = OfflineVerify.parseAndVerify(jwsResult);

            if (as != null && as.isCtsProfileMatch() && as.hasBasicIntegrity()) {
                instance.sendMessageWithObj(HostMessageConfig.GP_DEVICES, getCheckJsonStr("1", "chekResult：ok"));
            } else {
                instance.sendMessageWithObj(HostMessageConfig.GP_DEVICES, getCheckJsonStr("0", "chekResult：err"));
            }


        }
    };
    /**
     * Called when the attestation request fails. It replies with code "2" and a message built from
     * the status code string and status message for an ApiException, or from the exception message
     * for any other error.
     */
    public static OnFailureListener mFailureListener = new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {
            // An error occurred while communicating with the service.
            String mResult = null;
            Log.e("AAA>>>", "cheking  error...");
            if (e instanceof ApiException) {
                // An error with the Google Play Services API contains some
                // additional details.
                ApiException apiException = (ApiException) e;
                Log.e("AAA>>>", "Error: " +
                        CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()) + ": " +
                        apiException.getStatusMessage());
                mResult = CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()) + ": " +
                        apiException.getStatusMessage();
            } else {
                // A different, unknown type of error occurred.
                Log.e("AAA>>>", "ERROR! " + e.getMessage());
                mResult = e.getMessage();
            }
            // Posted through the Handler rather than called directly, so the Lua reply is sent
            // from the GP_DEVICES handler case like the other device check results.
            instance.sendMessageWithObj(HostMessageConfig.GP_DEVICES, getCheckJsonStr("2", "checkError:" + mResult));
        }
    };


    /**
     * Registering here and unregistering in onStop means Paykun result events are delivered only
     * while the activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GlobalBus.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GlobalBus.getBus().unregister(this);
    }


    /**
     * Because the subscription is sticky, a result posted while the activity was stopped is
     * delivered when onStart registers again; removing the sticky event first stops it from being
     * delivered a second time on a later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getResults(Events.PaymentMessage Message) {
        GlobalBus.getBus().removeStickyEvent(Message);
        // The payment screen may have changed the orientation, so landscape is restored before the
        // result is handled.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Only a success with a non-empty transaction id sends code "0" to Lua; every failure
        // branch below only shows a toast, so m_payC stays pending.
        if (Message.getResults().equalsIgnoreCase(PaykunHelper.MESSAGE_SUCCESS)) {
            String transactionId = Message.getTransactionId();
            if (!TextUtils.isEmpty(transactionId)) {
                Toast.makeText(this, "Your Transaction is succeed with transaction id : " + Message.getTransactionId(), Toast.LENGTH_SHORT).show();
                uploadPayInfo("0");
            }

        } else if (Message.getResults().equalsIgnoreCase(PaykunHelper.MESSAGE_FAILED)) {
            // Failed
            Toast.makeText(this, "Your Transaction is failed", Toast.LENGTH_SHORT).show();
        } else if (Message.getResults().equalsIgnoreCase(PaykunHelper.MESSAGE_SERVER_ISSUE)) {
            Toast.makeText(this, PaykunHelper.MESSAGE_SERVER_ISSUE, Toast.LENGTH_SHORT).show();
        } else if (Message.getResults().equalsIgnoreCase(PaykunHelper.MESSAGE_ACCESS_TOKEN_MISSING)) {
            Toast.makeText(this, "Access Token missing", Toast.LENGTH_SHORT).show();
        } else if (Message.getResults().equalsIgnoreCase(PaykunHelper.MESSAGE_MERCHANT_ID_MISSING)) {
            Toast.makeText(this, "Merchant Id is missing", Toast.LENGTH_SHORT).show();
        } else if (Message.getResults().equalsIgnoreCase(PaykunHelper.MESSAGE_INVALID_REQUEST)) {
            Toast.makeText(this, "Invalid Request", Toast.LENGTH_SHORT).show();
        } else if (Message.getResults().equalsIgnoreCase(PaykunHelper.MESSAGE_NETWORK_NOT_AVAILABLE)) {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs the setup in a fixed order: the static instance and context are stored first because
     * initGoogleAdid and initFunc read mycontext, and the Handler is created before any later code
     * posts to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Single-touch input only; the GL view ignores extra pointers.
        getGLSurfaceView().setMultipleTouchEnabled(false);
        nativeVersionCode = getVersionCode(this);
        instance = this;
        mycontext = this.getApplicationContext();
        // Handles a wake-up carried by the launch intent; onNewIntent does the same for intents
        // that arrive while the activity exists.
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);

        initBroadcastReceiver();
        initOpenInstall();
        initGoogleAdid();
        THIRD_TOOL.getInstance().init(this);
        initHandler();
        initShareListener();
        initPayListener();
        initDelAuthorListener();
        initFunc();
    }


    /**
     * Registers a receiver for the click label action. When a Lua handle is waiting and the intent
     * has a non-empty spreadgameid extra, the extra is sent to Lua and the handle cleared, so only
     * the first matching broadcast is forwarded.
     */
    private void initBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(HostMessageConfig.BROADCASTRECEIVER_ACTION_CLICKLABEL);
        tpProBroadcastReceiver = new TpProBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                if (m_adjustClicklabel != -1 && intent.hasExtra("spreadgameid") && !"".equals(intent.getStringExtra("spreadgameid"))) {
                    toLuaFunC(m_adjustClicklabel, intent.getStringExtra("spreadgameid"));
                    m_adjustClicklabel = -1;
                }
            }
        };
        // Unregistered in onDestroy; that unregister has no null check, so this registration must
        // always happen in onCreate.
        registerReceiver(tpProBroadcastReceiver, intentFilter);
    }

    /**
     * Clears stale files for a new version before the PhonePe SDK is initialised with the
     * application context.
     */
    private void initFunc() {
        clearCache();
        PhonePe.init(mycontext);
    }


    /**
     * Asks OpenInstall for install data asynchronously; the callback stores the install channel in
     * openInstallChannelCode.
     */
    private static void initOpenInstall() {
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                //获取渠道data
                String channelCode = appData.getChannel();
                openInstallChannelCode = appData.getChannel();
                //获取自定义数据
                String bindData = appData.getData();
            }
        });
    }


    /**
     * Wipes the internal files directory and, when external storage is mounted, the external cache
     * on first run or after an upgrade. Example: stored version 14 and current 15 triggers the
     * wipe and stores 15; on the next launch 15 is not greater than 15, so nothing is deleted.
     */
    private void clearCache() {
        //清除files和缓存
        int currVersionCode = getVersionCode(this);
        SharedPreferences mSharedPreferences = getSharedPreferences("CONFIGVERSION", MODE_PRIVATE);
        int version = mSharedPreferences.getInt("version", -1);
        if (currVersionCode > version || version == -1) {
            // deleteDir also removes the directory itself, not just its contents.
            deleteDir(this.getFilesDir());
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                deleteDir(this.getExternalCacheDir());
            }
            // commit writes synchronously, so the new version is stored before startup continues
            // and the wipe does not repeat on the next launch.
            mSharedPreferences.edit().putInt("version", currVersionCode).commit();
        }

    }

    /**
     * Reads the saved Google advertising id first. Only when it is empty does it ask Adjust, which
     * answers later on its own callback; callers that read adid straight after this call may still
     * see an empty string.
     */
    public static void initGoogleAdid() {
        //判断Google Adid 是否为空
        adid = SPUtils.get(Cocos2dxHelper.getActivity().getApplicationContext(), "google_adid", "").toString();
        if (TextUtils.isEmpty(adid)) {
            Adjust.getGoogleAdId(mycontext, new OnDeviceIdsRead() {
                @Override
                public void onGoogleAdIdRead(String googleAdId) {
                    // An empty id from Adjust is ignored, so the next call to initGoogleAdid or
                    // getUUID asks again.
                    if (!TextUtils.isEmpty(googleAdId)) {
                        adid = googleAdId;
                        SPUtils.put(Cocos2dxHelper.getActivity(), "google_adid", googleAdId);
                    }
                }
            });
        }
    }

    /**
     * Sends a {code, msg} JSON object to the given Lua handle; the handle is not reset here
     * because the caller owns it.
     */
    private void upLoadLoginInfo(int function, int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
            toLuaFunC(function, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the current Facebook user's profile with the listed fields. Lua is told only when
     * there is no error, the HTTP status is 200, the object is non-null and a picture object
     * exists; every other outcome, including exceptions, is swallowed and m_nThirdLoginFunC stays
     * pending.
     */
    public void getFaceBookUserInfo(AccessToken cAT) {
        GraphRequest request = GraphRequest.newMeRequest(cAT, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    if (response.getError() == null) {
                        int responseCode = response.getConnection().getResponseCode();
                        if (responseCode == 200) {
                            if (object != null) {
                                String id = object.optString("id");
                                String firstName = object.optString("first_name");
                                String gender = object.optString("gender");

                                JSONObject profile_picture = object.optJSONObject("picture");
                                if (profile_picture != null) {
                                    JSONObject data_o = profile_picture.optJSONObject("data");
                                    // If the picture object has no data entry, data_o is null and
                                    // the resulting exception is caught below, so no reply is
                                    // sent.
                                    String pictureUrl = data_o.optString("url");
                                    initToluaUserInfo(id, firstName, gender, pictureUrl);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,gender,picture,first_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Sends a successful login reply (code 0) to the login handle and then clears it; the name
     * field carries the Facebook first_name value.
     */
    private void initToluaUserInfo(String id, String firstName, String gender, String pictureUrl) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
            jsonObject.put("id", id);
            jsonObject.put("name", firstName);
            jsonObject.put("gender", gender);
            jsonObject.put("pictureUrl", pictureUrl);
            toLuaFunC(m_nThirdLoginFunC, jsonObject.toString());
            m_nThirdLoginFunC = -1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Routes results from every activity this class starts. The switch runs only for RESULT_OK,
     * while the checks after it run for any result code; all exceptions, such as a null data
     * Intent, are swallowed so a bad result cannot crash the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    // First_Activity returned OK, so the location check runs again and replies to
                    // Lua if it now passes.
                    case HostMessageConfig.GO_CHECK:
                        rebackLuaResult();
                        break;

                    // An image picked for cropping goes on to the crop activity; the crop result
                    // comes back as RES_CLIPEIMG_END.
                    case HostMessageConfig.RES_PICKIMG_END:
                        Uri uri = data.getData();
                        photoClip(uri);
                        break;

                    case HostMessageConfig.RES_CLIPEIMG_END:
                        Bundle extras = data.getExtras();
                        photoClipEnd(extras);
                        break;

                    case HostMessageConfig.RES_PICKIMG_END_NOCLIP:
                        Uri data2 = data.getData();
                        photoPickEnd(data2);
                        break;
                }

                // Cashfree results are posted to the Handler, where uploadCashfreePayResultInfo
                // reads txStatus from the extras.
                if (requestCode == CFPaymentService.REQ_CODE && data != null) {
                    instance.sendMessageWithObj(HostMessageConfig.MSG_CASHFREE_PAY_RESULT, data.getExtras());
                }
            }

            // Results for request code 100 are handled for any result code; the payment_response
            // extra is passed to Lua unchanged, and the handle is cleared whenever data is
            // present.
            if (requestCode == 100) {
                if (data != null) {
                    String backString = data.getStringExtra("payment_response");
                    if (m_payC != -1) {
                        toLuaFunC(m_payC, backString);
                    }
                    m_payC = -1;
                }
            }

            // Handled for every result code, because a cancelled or failed sign-in appears as an
            // ApiException when handleSignInResult reads the task.
            if (requestCode == HostMessageConfig.LOGIN_RESULT) {
                // The Task returned from this call is always completed, no need to attach
                // a listener.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            }

            // The PhonePe result is reported as code "-1" whatever the outcome, so the Lua side
            // must learn the real status elsewhere; request code 1121 below does the same.
            if (requestCode == HostMessageConfig.RES_PHONEPE_RESULT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                uploadPayInfo("-1");
            }
            if (requestCode == 1121) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                uploadPayInfo("-1");
            }

            // The W_SITE_ATP page returns its backString extra to m_payC, which is not reset here.
            if (requestCode == HostMessageConfig.GO_WEB) {
                //返回页面
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                String backString = data.getStringExtra("backString");
                toLuaFunC(m_payC, backString);
            }
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {

        }

    }

    /**
     * Builds a reply from the location values cached in SharedPreferences plus the ADB flag, with
     * isGooglePlayServicesAvailable fixed to "1". The reply is sent to forceCheckPer_Back only
     * when Utils.checkLocationIsOk passes, and the method returns that same check so the GO_CHECK
     * case knows whether to open First_Activity.
     */
    private boolean rebackLuaResult() {
        JSONObject all = new JSONObject();
        JSONObject re = new JSONObject();
        String mLatitude = (String) SPUtils.get(this, "latitude", "");
        String mLongitude = (String) SPUtils.get(this, "longitude", "");
        String locationTime = (String) SPUtils.get(this, "locationTime", "");
        try {
            all.put("code", "0");
            all.put("msg", "success!");
            re.put("latitude", mLatitude);
            re.put("longitude", mLongitude);
            re.put("locationTime", locationTime);
            re.put("isADBEnable", Utils.isADBEnable(this));
            re.put("isGooglePlayServicesAvailable", "1");
            all.put("data", re);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utils.checkLocationIsOk(this)) {
            toLuaFunC(instance.forceCheckPer_Back, all.toString());
        }
        return Utils.checkLocationIsOk(this);
    }

    /**
     * Turns a finished Google sign-in task into {code, data, msg}: code "0" with account fields on
     * success, or the ApiException status code with an empty data object on failure.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        JSONObject all = new JSONObject();
        JSONObject info = new JSONObject();
        String code = "";
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            code = "0";
            try {
                // Concatenating with "" turns a null account field into the string "null" instead
                // of leaving the key out.
                info.put("GPEmail", "" + account.getEmail());
                info.put("GPId", "" + account.getId());
                info.put("GPPhotoUrl", "" + account.getPhotoUrl());
                info.put("GPDisplayName", "" + account.getDisplayName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("AAA>>>", "signInResult:failed code=" + e.getStatusCode());
            code = "" + e.getStatusCode();
        }
        try {
            all.put("code", code);
            all.put("data", info);
            all.put("msg", "");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        toLuaFunC(GP_LOGIN_CALLBACK, all.toString());
    }

    /**
     * Sends {orderId, payType, code} for the current order to m_payC and clears it. Call sites use
     * "0" for success, "1" for failure and "-1" when the outcome is unknown.
     */
    private void uploadPayInfo(String code) {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
                jsonObject.put("payType", payType);
                jsonObject.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            toLuaFunC(m_payC, jsonObject.toString());
            m_payC = -1;
        } catch (Exception e) {

        }
    }

    /**
     * Same reply as uploadPayInfo plus a desc field; this is the PayObj callback that payment code
     * outside this class uses to report a result.
     */
    @Override
    public void notifyPayResult(String code, String desc) {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
                jsonObject.put("payType", payType);
                jsonObject.put("code", code);
                jsonObject.put("desc", desc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            toLuaFunC(m_payC, jsonObject.toString());
            m_payC = -1;
        } catch (Exception e) {

        }
    }


    /**
     * Scans the Cashfree extras for a non-null txStatus. Example: txStatus " SUCCESS " is trimmed
     * and sends "0", while "FAILED" sends "1"; if there is no txStatus, or the bundle is null,
     * nothing is sent and m_payC stays pending.
     */
    private void uploadCashfreePayResultInfo(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (bundle.getString(key) != null && "txStatus".equals(key)) {
                    if (bundle.getString("txStatus").trim().equals("SUCCESS")) {
                        //成功
                        uploadPayInfo("0");
                    } else {
                        uploadPayInfo("1");
                    }
                }
            }
        }
    }


    /**
     * Releases the receivers and drops every queued Handler message, including delayed toasts, so
     * none runs against a destroyed activity. The network receiver is unregistered only if
     * startNetWorkStateReceive created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(tpProBroadcastReceiver);
        if (netWorkStateReceiver != null) {
            unregisterReceiver(netWorkStateReceiver);
        }
        wakeUpAdapter = null;
        if (m_hHandler != null) {
            m_hHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Locks landscape and keeps the screen on while in the foreground; onPause clears the keep-on
     * flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Posts a bare message code to the main-thread Handler; the switch in initHandler decides what
     * it does.
     */
    public void sendMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        m_hHandler.sendMessage(message);
    }

    /**
     * Same as sendMessage, but also carries a payload that the handler case casts to the type it
     * expects, such as String, Bundle or Integer.
     */
    public void sendMessageWithObj(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        m_hHandler.sendMessage(message);
    }

    public void sendMessageWith(Message msg) {
        m_hHandler.sendMessage(msg);
    }

    /**
     * Creates the Handler on the thread running onCreate, so every case below runs on the main
     * thread. Slow third-party work is moved onto new threads, and replies go to Lua through
     * toLuaFunC, which switches to the GL thread.
     */
    private void initHandler() {
        m_hHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Opens the gallery picker; its result comes back to onActivityResult as
                    // RES_PICKIMG_END and goes on to cropping.
                    case HostMessageConfig.MSG_START_PICKIMG: {
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, HostMessageConfig.RES_PICKIMG_END);
                        break;
                    }
                    // Delivers the saved crop path to the pick-image handle; toLuaFunC releases
                    // that handle, but this case does not reset the field.
                    case HostMessageConfig.MSG_PICKIMG_END: {
                        String lastImgPath = (String) msg.obj;
                        toLuaFunC(instance.m_nPickImgCallFunC, lastImgPath);
                        break;
                    }
                    case HostMessageConfig.MSG_START_PICKIMG_NOCLIP: {
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, HostMessageConfig.RES_PICKIMG_END_NOCLIP);
                        break;
                    }
                    // Starts third-party login off the main thread with the platform id from arg1;
                    // the reply arrives later through Facebook or login callbacks.
                    case HostMessageConfig.MSG_THIRD_LOGIN: {
                        int type = msg.arg1;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                THIRD_TOOL.getInstance().thirdPartyLogin(type);
                            }
                        };
                        new Thread(runnable).start();
                        break;
                    }
                    // Delivers a toast queued by toLuaToast, half a second after it was queued.
                    case TOAST_MSG_12:
                        String strInfo = (String) msg.obj;
                        toLuaGlobalFunC(TOAST_FUNC_NAME, strInfo);
                        break;
                    // An empty URL is ignored; otherwise the system picks an app for the VIEW
                    // intent, and startActivity throws if no app can handle it.
                    case HostMessageConfig.MSG_OPEN_BROWSER: {
                        String str_AccountUrl = (String) msg.obj;
                        if (!TextUtils.isEmpty(str_AccountUrl)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(str_AccountUrl);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                        break;
                    }
                    case HostMessageConfig.MSG_COPY_CLIPBOARD: {
                        String cp = (String) msg.obj;
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(cp);
                        break;
                    }
                    // Recreates callbackManager if it has been cleared, because the share flow and
                    // onActivityResult both rely on it.
                    case HostMessageConfig.MSG_THIRD_SHARE: {
                        if (callbackManager == null) {
                            callbackManager = CallbackManager.Factory.create();
                        }
                        final String content = (String) msg.obj;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                THIRD_TOOL.getInstance().thirdShare(shareListener, callbackManager, content);
                            }
                        };
                        new Thread(runnable).start();
                        break;
                    }
                    // Payment setup runs on a worker thread; handlePayJson records the order and
                    // then dispatches by payType.
                    case HostMessageConfig.MSG_PAYTM: {
                        final String payInfo = (String) msg.obj;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                handlePayJson(payInfo);
                            }
                        };
                        new Thread(runnable).start();
                        break;
                    }
                    // Replies with the advertising id from memory, falling back to the saved copy;
                    // if both are empty the googleAdid key is left out. defaultTracker is added
                    // only when the package channel differs from the default value.
                    case HostMessageConfig.MSG_ADID_INFO: {
                        //AdidInfo
                        JSONObject jsonObject = new JSONObject();
                        try {
                            if (!TextUtils.isEmpty(adid)) {
                                jsonObject.put("googleAdid", adid);
                            } else {
                                String savedAdid = SPUtils.get(Cocos2dxHelper.getActivity(), "google_adid", "").toString();
                                if (!TextUtils.isEmpty(savedAdid)) {
                                    jsonObject.put("googleAdid", savedAdid);
                                }
                            }
                            if (!HostMessageConfig.CHANNEL_VALUE.equals(HostMessageConfig.CHANNEL_DEFAULT_VALUE)) {
                                jsonObject.put("defaultTracker", HostMessageConfig.CHANNEL_VALUE);
                            }
                            toLuaFunC(m_adidinfoC, jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }


                    case HostMessageConfig.MSG_CASHFREE_PAY_RESULT: {
                        Bundle bundle = (Bundle) msg.obj;
                        uploadCashfreePayResultInfo(bundle);
                        break;
                    }

                    // Sends the package configuration, device checks and cached location to Lua in
                    // one JSON object, then clears the handle. The table entry lists the native
                    // functions this build exposes, and any exception drops the whole reply.
                    case HostMessageConfig.MSG_CHANNEL_NAME: {
                        //获取安装包渠道号及配置信息
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("HTTP_URL", "https:$$api.game-host.example");
                            jsonObject.put("HTTP_OPSS", "");

                            jsonObject.put("DOWNLOAD_URL", "http:$$www.game-host.example$download$No-network-game-host.html");
                            jsonObject.put("package", "TPStar15");//gameId
                            jsonObject.put("appId", Utils.getPackageName(AppActivity.this));
                            jsonObject.put("UPDATE_URL", "https:$$dl.game-host.example");
                            jsonObject.put("isTest", "false");

                            jsonObject.put("appVersionCode", "" + nativeVersionCode);
                            jsonObject.put("appUpdateCode", "5");

                            //获取是否是模拟器
                            jsonObject.put("isSimulator", EmulatorCheckUtil.getSingleInstance().readSysProperty(mycontext));
                            //获取是否安装Gmsp
                            jsonObject.put("isGooglePlayServicesAvailable", SPUtils.get(AppActivity.this, "isGooglePlayServicesAvailable", "0"));
                            //获得GPS坐标
                            jsonObject.put("latitude", SPUtils.get(AppActivity.this, "latitude", ""));
                            jsonObject.put("longitude", SPUtils.get(AppActivity.this, "longitude", ""));
                            jsonObject.put("locationTime", SPUtils.get(AppActivity.this, "locationTime", ""));
                            jsonObject.put("table", getCurrentFuc().toString());
                            jsonObject.put("firbaseId", G_SUPE_APP.fireBaseAppInstanceId);
                            jsonObject.put("isADBEnable", Utils.isADBEnable(AppActivity.this));
                            // DoubleCheckUtil.check() is turned into "1" or "0" so Lua receives a
                            // string flag.
                            jsonObject.put("isDoubleOpen", new DoubleCheckUtil(AppActivity.this).check() ? "1" : "0");

                            toLuaFunC(m_channelNamec, jsonObject.toString());
                            m_channelNamec = -1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }

                    case HostMessageConfig.MSG_APK_VERSION_CODE: {
                        //getApkVersionCode
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("apkVersionCode", nativeVersionCode);
                            toLuaFunC(m_apkVersionCodeC, jsonObject.toString());
                            m_apkVersionCodeC = -1;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }

                    // Opens the in-app web page with the given URL; its result returns to
                    // onActivityResult under the same GO_WEB code.
                    case HostMessageConfig.GO_WEB:
                        //H5页面
                        Intent intent = new Intent(mycontext, W_SITE_ATP.class);
                        intent.putExtra("url", (String) msg.obj);
                        startActivityForResult(intent, HostMessageConfig.GO_WEB);
                        break;

                    // If an account is already signed in, it is reported straight away with msg
                    // "ok" and no UI is shown. Otherwise the Google sign-in activity starts, and
                    // handleSignInResult sends the reply with an empty msg.
                    case HostMessageConfig.GO_GPLOGIN:
                        //GP登录 获取数据
                        Log.e("AAA>>>", "startActivityForResult---GO_GPLOGIN");
                        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail()
                                .requestId()
                                .build();
                        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mycontext);
                        if (account == null) {
                            Log.e("AAA>>>", "startActivityForResult");
                            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(mycontext, gso);
                            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                            startActivityForResult(signInIntent, HostMessageConfig.LOGIN_RESULT);
                        } else {
                            Log.e("AAA>>>", "startActivityForResult---elese");
                            JSONObject info = new JSONObject();
                            JSONObject all = new JSONObject();
                            try {
                                info.put("GPEmail", "" + account.getEmail());
                                info.put("GPId", "" + account.getId());
                                info.put("GPPhotoUrl", "" + account.getPhotoUrl());
                                info.put("GPDisplayName", "" + account.getDisplayName());
                                all.put("code", "0");
                                all.put("data", info);
                                all.put("msg", "ok");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            toLuaFunC(GP_LOGIN_CALLBACK, all.toString());
                        }
                        break;

                    // Passes msg.obj to Lua unchanged; this is the JSON from the SafetyNet
                    // listeners, or the bare "0" that checkGPDevice posts when Play Services is
                    // unavailable.
                    case HostMessageConfig.GP_DEVICES:
                        //GP纯净包返回内部校验
                        toLuaFunC(checkGPDevice_Lua, (String) msg.obj);
                        break;


                    // If the location check fails, First_Activity is opened with force and
                    // forceTips read from the JSON built in forceCheckPer; a malformed payload
                    // leaves them at 0 and "".
                    case HostMessageConfig.GO_CHECK:
                        if (!rebackLuaResult()) {
                            Intent mintent = new Intent(AppActivity.this, First_Activity.class);
                            int _force = 0;
                            String _forceTips = "";
                            try {
                                String _info = (String) msg.obj;
                                JSONObject jsonObject = new JSONObject(_info);
                                _force = jsonObject.optInt("force");
                                _forceTips = jsonObject.optString("forceTips");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mintent.putExtra("force", _force);
                            mintent.putExtra("forceTips", _forceTips);
                            startActivityForResult(mintent, HostMessageConfig.GO_CHECK);
                        }
                        break;

                    // Any value other than 1 selects landscape. Example: 1 sets portrait and
                    // replies "1"; 0 or 2 sets landscape and replies "2".
                    case HostMessageConfig.RES_SCREEN:
                        int orientation = (int) msg.obj;
                        if (orientation == 1) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            toLuaFunC(m_screenC, "1");
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            toLuaFunC(m_screenC, "2");
                        }
                        m_screenC = -1;
                        break;


                    // Reads the channel written into the APK by Walle; a missing channel is sent
                    // as "0". The handle is not reset here.
                    case HostMessageConfig.getAdjustClickLabel_case:
                        //Walle渠道号
                        String clickLabel = WalleChannelReader.getChannel(mycontext);
                        toLuaFunC(m_adjustClicklabel2, (clickLabel == null) ? "0" : clickLabel);
                        break;
                }

                // Every message code, including ones without a case, is treated as handled.
                return true;
            }
        });
    }


    // 选择图片、相机后裁剪图片
    private void photoClip(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 96);
        intent.putExtra("outputY", 96);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, HostMessageConfig.RES_CLIPEIMG_END);
    }

    // 裁剪完成图片
    private void photoClipEnd(Bundle extras) {
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            try {
                // A File child starting with a slash still resolves inside the parent, so the file
                // lands at the same path as fullPath.
                String imgPath = "/@ci_" + getPackageName() + ".png";
                String path = this.getFilesDir().getPath();
                String fullPath = path + imgPath;
                File file = new File(path, imgPath);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    // Quality 100 is ignored for PNG because the format is lossless.
                    photo.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
                sendMessageWithObj(HostMessageConfig.MSG_PICKIMG_END, fullPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the file path of the picked image through its DATA column and sends it to the
     * pick-image handle, which is then cleared.
     */
    private void photoPickEnd(Uri uri) {
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String lastImgPath = cursor.getString(column_index);
        toLuaFunC(m_nPickImgCallFunC, lastImgPath);
        m_nPickImgCallFunC = -1;
    }


    /**
     * The Lua callback receives an empty string whatever isDel, platform or errorMsg say, so Lua
     * learns only that the request finished.
     */
    private void initDelAuthorListener() {
        delAuthorListener = new THIRD_TOOL.OnDelAuthorListener() {
            @Override
            public void onDeleteResult(boolean isDel, int platform, String errorMsg) {
                toLuaFunC(m_nThirdDelAuthorFunC, "");
                m_nThirdDelAuthorFunC = -1;
            }
        };
    }

    /**
     * Every share outcome shows a delayed Lua toast and sends "true" or "false" to the share
     * handle, which is then cleared so a late second callback sends nothing.
     */
    private void initShareListener() {
        shareListener = new THIRD_TOOL.OnShareListener() {
            @Override
            public void onComplete(int platform, String msg) {
                toLuaToast("Share success");
                toLuaFunC(m_nShareFunC, "true");
                m_nShareFunC = -1;
            }

            @Override
            public void onError(String msg) {
                toLuaToast("Share error:" + msg);
                toLuaFunC(m_nShareFunC, "false");
                m_nShareFunC = -1;
            }

            @Override
            public void onCancel() {
                toLuaToast("Share cancel");
                toLuaFunC(m_nShareFunC, "false");
                m_nShareFunC = -1;
            }
        };
    }


    /**
     * Pay results reach Lua as "true" or "false" on m_nThirdPayCallFunC.
     */
    private void initPayListener() {
        payListener = new THIRD_TOOL.OnPayListener() {

            @Override
            public void onPaySuccess(String msg) {
                toLuaFunC(m_nThirdPayCallFunC, "true");
                m_nThirdLoginFunC = -1;
            }

            @Override
            public void onPayFail(String msg) {
                toLuaFunC(m_nThirdPayCallFunC, "false");
                m_nThirdLoginFunC = -1;
            }

            @Override
            public void onNoUpiClient() {
                // Only a toast is shown here, and no Lua callback is sent.
                toLuaToast("No app for payment !");
            }
        };
    }

    // 监听网络变动
    public void startNetWorkStateReceive() {
        if (netWorkStateReceiver != null) {
            unregisterReceiver(netWorkStateReceiver);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netWorkStateReceiver = new NetWorkStateReceiver();
        this.registerReceiver(netWorkStateReceiver, intentFilter);
    }


    // 调用lua 函数
    public void toLuaFunC(final int funcHandle, final String strInfo) {

        if (-1 != funcHandle && instance != null) {
            instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcHandle, strInfo);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(funcHandle);
                }
            });
        }

    }


    /**
     * Calls a global Lua function by name on the GL thread; exceptions from the call are caught so
     * a missing Lua function does not reach the GL thread.
     */
    public void toLuaGlobalFunC(final String funName, final String strInfo) {
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(funName, strInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 调用lua弹框函数
    private void toLuaToast(String strInfo) {
        Message msg = Message.obtain();
        msg.what = TOAST_MSG_12;
        msg.obj = strInfo;
        m_hHandler.sendMessageDelayed(msg, 500);
    }

    // 调用lua网络状态改变的函数
    public void toLuaNetWorkState(String netState) {
        toLuaGlobalFunC(NET_STATE_FUNC_NAME, netState);
    }

    /**
     * Only starts the advertising-id lookup; the value is discarded.
     */
    public static void getMachineId() {
        getUUID();
    }

    /**
     * Returns the cached advertising id. If it is empty it starts a lookup but returns right away,
     * so the first call on a new install can return an empty string.
     */
    public static String getUUID() {
        //使用Google广告ID
        if (TextUtils.isEmpty(adid)) {
            initGoogleAdid();
        }
        return adid;
    }

    /**
     * Reads the last sticky battery broadcast without registering a real receiver, then scales
     * level to a percentage. Example: level 45 with scale 100 gives 45; level 3 with scale 4 gives
     * 75.
     */
    public static int getBatteryLevel() {
        Intent batteryInfoIntent = new ContextWrapper(instance.getApplicationContext())
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level * 100 / scale;
    }

    public static void startNetWorkStateChangeListener() {
        instance.startNetWorkStateReceive();
    }

    public static String getHostAdress() {
        return Utils.getHostIpAddress(instance.getApplication());
    }

    /**
     * The pattern alternates off and on times in milliseconds (wait 100, vibrate 400, wait 100,
     * vibrate 400), and -1 plays it once without repeating.
     */
    public static void doVibrator() {
        Vibrator vib = (Vibrator) instance.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(new long[]{100, 400, 100, 400}, -1);
    }

    public static String getSDCardDocPath() {
        return Utils.getSDCardDocPath(instance);
    }

    /**
     * The empty return value gives the Lua bridge a string result; setPortrait below works the
     * same way.
     */
    public static String setLandscape() {
        instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return "";
    }

    public static String setPortrait() {
        instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return "";
    }


    /**
     * Stores the reply handle and chooses the cropping or non-cropping picker; both paths end in a
     * file path sent to m_nPickImgCallFunC.
     */
    public static void pickImg(int pickImgCallback, boolean isClip) {
        instance.m_nPickImgCallFunC = pickImgCallback;
        if (isClip) {
            instance.sendMessage(HostMessageConfig.MSG_START_PICKIMG);
        } else {
            instance.sendMessage(HostMessageConfig.MSG_START_PICKIMG_NOCLIP);
        }
    }

    // 第三方账号配置
    public static void thirdPartyConfig(int platform, String key) {
        // Posts MSG_CONFIG_PARTY with the platform in arg1 and the key in obj for the Handler.
        Message msg = Message.obtain();
        msg.what = HostMessageConfig.MSG_CONFIG_PARTY;
        msg.arg1 = platform;
        msg.obj = key;
        instance.sendMessageWith(msg);
    }

    // 第三方账号登陆
    public static void thirdLogin(int platform, int loginImlFunc) {
        AccessToken cAT = AccessToken.getCurrentAccessToken();
        if (cAT != null) {
            LoginManager.getInstance().logOut();
        }
        Message msg = Message.obtain();
        msg.what = HostMessageConfig.MSG_THIRD_LOGIN;
        msg.arg1 = platform;
        instance.m_nThirdLoginFunC = loginImlFunc;
        instance.sendMessageWith(msg);
    }

    // 第三方账号分享
    public static void thirdShare(String content, int shareImlFunc) {
        instance.m_nShareFunC = shareImlFunc;
        instance.sendMessageWithObj(HostMessageConfig.MSG_THIRD_SHARE, content);
    }

    //adidInfo
    public static void adidInfo(int adidImlFunc) {
        instance.m_adidinfoC = adidImlFunc;
        instance.sendMessage(HostMessageConfig.MSG_ADID_INFO);
    }

    //channelName
    public static void channelName(int adidImlFunc) {
        instance.m_channelNamec = adidImlFunc;
        instance.sendMessage(HostMessageConfig.MSG_CHANNEL_NAME);
    }

    //getApkVersionCode
    public static void getApkVersionCode(int adidImlFunc) {
        instance.m_apkVersionCodeC = adidImlFunc;
        instance.sendMessage(HostMessageConfig.MSG_APK_VERSION_CODE);
    }

    //获取渠道号
    public static void getAdjustClickLabel(int adidImlFunc) {
        instance.m_adjustClicklabel2 = adidImlFunc;
        instance.sendMessageWithObj(HostMessageConfig.getAdjustClickLabel_case, null);
    }

    /**
     * 安装apk
     *
     * @param strPath
     */
    public static void installClient(String strPath) {
        if (!"".equals(strPath)) {
            File file = new File(strPath);
            if (!file.exists()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uriForFile = FileProvider.getUriForFile(Cocos2dxHelper.getActivity(), Cocos2dxHelper.getActivity().getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            instance.startActivity(intent);
        }
    }

    public static boolean isPlatformInstalled(int platform) {
        return THIRD_TOOL.getInstance().isPlatformInstalled(platform);
    }

    /**
     * @param filePath
     * @Title: saveImgToSystemGallery
     * @Description: 保存图片到相册并更新相册数据库
     */
    public static boolean saveImgToSystemGallery(String filePath, String pictureName) {
        try {
            MediaStore.Images.Media.insertImage(instance.getContentResolver(), filePath,
                    pictureName, null);
            instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // 调用系统浏览器
    public static void openBrowser(String string) {
        Message msg = Message.obtain();
        msg.what = HostMessageConfig.MSG_OPEN_BROWSER;
        msg.obj = string;
        instance.sendMessageWith(msg);
    }

    // 复制文字到粘切板
    public static boolean copyToClipboard(String str) {
        Message msg = Message.obtain();
        msg.what = HostMessageConfig.MSG_COPY_CLIPBOARD;
        msg.obj = str;
        instance.sendMessageWith(msg);
        return true;
    }

    /**
     * Returns the package's versionCode, or -1 if the package info cannot be read.
     */
    public int getVersionCode(Context ctx) {
        int versionCode = -1;
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Deletes depth first and stops at the first child that cannot be deleted, leaving the rest in
     * place. A plain file is simply deleted, and a null argument returns false.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }


    /**
     * Intents delivered to the running activity may carry OpenInstall wake-up data too, so they
     * get the same handling as the launch intent.
     */
    @Override
    protected void onNewIntent(Intent in) {
        super.onNewIntent(in);
        //获取Scheme
        OpenInstall.getWakeUp(in, wakeUpAdapter);
    }


    /**
     * The int is boxed into the message payload and unboxed by the RES_SCREEN case.
     */
    public static void changeScreenOrientation(int orientation, int adidImlFunc) {
        instance.m_screenC = adidImlFunc;
        instance.sendMessageWithObj(HostMessageConfig.RES_SCREEN, orientation);
    }

    /**
     * Any exception is turned into an empty result, so the Lua caller cannot tell a failure from
     * an empty ciphertext; decryptData below behaves the same way.
     */
    public static String encryptionData(String data, String key, String iv) {
        String result = "";
        try {
            result = EncryUtil.encryptAES(data, key, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String decryptData(String data, String key, String iv) {
        String result = "";
        try {
            result = EncryUtil.decryptAES(data, key, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Stores the pay reply handle and passes the payment JSON to MSG_PAYTM, which parses it on a
     * worker thread.
     */
    public static void shopCallBack(String payInfo, int shopFuC) {
        instance.m_payC = shopFuC;
        instance.sendMessageWithObj(HostMessageConfig.MSG_PAYTM, payInfo);
    }


    /**
     * The KYC SDK is initialised only when a client id is given; the activity is started from the
     * application context, so it needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void goKyc(String clientId, String userId, String deviceId) {
        if (!TextUtils.isEmpty(clientId)) {
            KYC.init(clientId);
        }
        Intent goKycIntent = new Intent(mycontext, CreditPersonActivity.class);
        goKycIntent.putExtra("userId", userId);
        goKycIntent.putExtra("deviceId", deviceId);
        goKycIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mycontext.startActivity(goKycIntent);
    }


    public static boolean isInstallApp(String packageName) {
        return THIRD_TOOL.getInstance().isApplicationAvailable(packageName);
    }

    /**
     * Implemented in the app's native library; calling it throws if that library has not been
     * loaded.
     */
    public static native boolean isDoubleOpenApp(String appDataDir);

    /**
     * Reuses m_payC as the reply handle for the GO_WEB page, replacing any pending payment handle.
     */
    public static void openWebWithPhone(String phone, int openFuc) {
        instance.m_payC = openFuc;
        instance.sendMessageWithObj(HostMessageConfig.GO_WEB, phone);
    }

    /**
     * "0" turns on FLAG_SECURE for the window and the GL surface, which blocks screenshots and
     * screen recording; any other value turns it off. The changes run on the UI thread because
     * window flags must be changed there.
     */
    public static void setCanCaptureScreen(String canCaptureScreen) {
        if (canCaptureScreen.equals("0")) {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    instance.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
                    instance.getGLSurfaceView().setSecure(true);
                }
            });

        } else {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 取消安全ImgFlag
                    instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    instance.getGLSurfaceView().setSecure(false);
                }
            });
        }
    }


    /**
     * Stores the reply handle; the GO_GPLOGIN case either reuses the last signed-in account or
     * starts the sign-in activity.
     */
    public static void openGPLogin(int fuc) {
        instance.GP_LOGIN_CALLBACK = fuc;
        instance.sendMessageWithObj(HostMessageConfig.GO_GPLOGIN, null);
    }

    /**
     * Without working Play Services it replies with a bare "0". Otherwise it builds request nonce
     * bytes from a time-stamped string and starts a SafetyNet attestation, passing the caller's
     * nonce string as the attest method's second argument. The listeners are registered with the
     * activity, so Play Services removes them when the activity stops.
     */
    public static void checkGPDevice(String nonce, int functionID) {
        checkGPDevice_Lua = functionID;
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(instance);
        if (result != ConnectionResult.SUCCESS) {
            instance.sendMessageWithObj(HostMessageConfig.GP_DEVICES, "0");
        } else {
            String nonceData = "abc" + System.currentTimeMillis();
            byte[] nonceDataBytes = Utils.getRequestNonce(nonceData);
            SafetyNet.getClient(instance).attest(nonceDataBytes, nonce)
                    .addOnSuccessListener(instance, mSuccessListener)
                    .addOnFailureListener(instance, mFailureListener);
            Log.e("AAA>>>", "cheking...");
        }
    }

    /**
     * Builds the {code, msg} string that the device check listeners post to Lua.
     */
    public static String getCheckJsonStr(String code, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * Stores the reply handle and posts the tips and force flag as JSON; the GO_CHECK case parses
     * them again only if it has to open First_Activity.
     */
    public static void forceCheckPer(String tips, int force, int backFuc) {
        instance.forceCheckPer_Back = backFuc;
        JSONObject o = new JSONObject();
        try {
            o.put("forceTips", tips);
            o.put("force", force);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.sendMessageWithObj(HostMessageConfig.GO_CHECK, o.toString());
    }


    /**
     * Names of the static entry points that the channel config reply lists under table.
     */
    private JSONArray getCurrentFuc() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("setCanCaptureScreen");
        jsonArray.put("openGPLogin");
        jsonArray.put("goKyc");
        jsonArray.put("checkGPDevice");
        jsonArray.put("forceCheckPer");
        return jsonArray;
    }

    /**
     * Runs on a worker thread. If both orderId and transactionId are present, transactionId wins:
     * {orderId:"A", transactionId:"B"} leaves orderId "B". Without a payType nothing is started
     * and m_payC stays pending.
     */
    private void handlePayJson(String payJson) {
        try {
            JSONObject jsonObject = new JSONObject(payJson);
            if (jsonObject.has("orderId")) {
                orderId = jsonObject.optString("orderId");
            }
            if (jsonObject.has("transactionId")) {
                orderId = jsonObject.optString("transactionId");
            }

            if (jsonObject.has("payType")) {
                payType = jsonObject.optString("payType");
                if ("paytm".equals(payType)) {
                    handlePaytmJson(payJson);
                } else {
                    THIRD_TOOL.getInstance().getPayInfo(payJson, payListener);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing fields become empty strings through optString and are passed to Paytm as they are.
     */
    private void handlePaytmJson(String payJson) {
        try {
            JSONObject jsonObject = new JSONObject(payJson);
            String orderId = jsonObject.optString("orderId");
            String mid = jsonObject.optString("mid");
            String txnToken = jsonObject.optString("txnToken");
            String amount = jsonObject.optString("amount");
            String callbackUrl = jsonObject.optString("callbackUrl");
            goPaytmPay(orderId, mid, txnToken, amount, callbackUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to portrait for the Paytm page; each SDK callback below only restores landscape,
     * and the payment result is not sent to Lua from here.
     */
    private void goPaytmPay(String orderId, String mid, String txnToken, String amount, String callbackUrl) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PaytmOrder paytmOrder = new PaytmOrder(orderId, mid, txnToken, amount, callbackUrl);
        TransactionManager transactionManager = new TransactionManager(paytmOrder, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle inResponse) {
                //支付信息回调
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void networkNotAvailable() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onErrorProceed(String s) {

            }

        });
        transactionManager.setShowPaymentUrl("https://securegw.paytm.in/theia/api/v1/showPaymentPage");
        // Starts the Paytm flow under RES_PAYTM_RESULT, so its result also passes through
        // onActivityResult.
        transactionManager.startTransaction(this, HostMessageConfig.RES_PAYTM_RESULT);
    }


    /**
     * Razorpay callbacks map success to "0" and error to "1" for the current order.
     */
    @Override
    public void onPaymentSuccess(String s) {
        uploadPayInfo("0");
    }

    @Override
    public void onPaymentError(int i, String s) {
        uploadPayInfo("1");
    }

    /**
     * IppoPay success and failure also send "0" and "1"; the cancelled and pending callbacks below
     * send nothing, so m_payC stays pending.
     */
    @Override
    public void onTransactionSuccess(String s) {
        uploadPayInfo("0");
    }

    @Override
    public void onTransactionFailure(String s, String s1) {
        uploadPayInfo("1");
    }

    @Override
    public void onTransactionCancelled() {

    }

    @Override
    public void onTransactionPending(String s, String s1) {

    }


    /**
     * ZaakPay results are only logged; neither callback sends anything to Lua.
     */
    @Override
    public void onPaymentSuccess(TransactionResponse transactionResponse) {
        Log.e("AAA>>>zaakPaySuccess:::", "SSS");
    }

    @Override
    public void onPaymentFailure(String responseCode, String responseDescription) {
        Log.e("AAA>>>zaakPayFailure:::", "responseCode：" + responseCode + "\tresponseDescription:" + responseDescription);
    }
}
