/*
 * Starts a PayU Checkout Pro payment from an order JSON and reports the outcome to the calling
 * activity, which must implement PayObj. execute() parses the order, stores channel, orderId and
 * extinfo in fields, builds production payment params and opens the checkout with a listener. When
 * the SDK asks for a hash, the listener posts hashData, channel and orderId to the server at
 * HTTP_URL. It then hands the returned hash back to the SDK under the hashName key. Success is
 * reported as "0"; failure, cancel, SDK errors and hash-request failures are reported as "-1".
 */
package com.game.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.payu.ui.model.listeners.PayUCheckoutProListener;
import com.payu.ui.model.listeners.PayUHashGenerationListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUTool {

    /**
     * Base address of the hash server, to which generateHash appends /ws/payu.ashx. The field is
     * public and not final, so other code can change it before a request is made.
     */
    public static String HTTP_URL = "https://api.game-pay.example";
    Activity context;

    /**
     * These fields are written by execute() and read later by generateHash, so they hold the most
     * recent order. A second execute() on the same instance before the hash request fires would
     * overwrite them.
     */
    String channel = "";
    String orderId = "";
    String extinfo = "";

    public void execute(Activity context, String orderJson) {
        this.context = context;
        // The check runs before the try, so a wrong activity type throws to the caller instead of
        // being reported through notifyPayResult.
        if (!(context instanceof PayObj)) {
            throw new RuntimeException("The Activity must imp PayObj!");
        }
        try {
            // optString yields "" for absent keys, so missing order fields are passed on as empty
            // strings. Malformed JSON ends in the catch at the bottom, which reports "-1".
            JSONObject highObj = new JSONObject(orderJson);
            String merchantKey = highObj.optString("merchant_key");

            String vasForMobileSdk = highObj.optString("vas_for_mobile_sdk");
            String paymentRelatedDetailsForMobileSdk = highObj.optString("payment_related_details_for_mobile_sdk");

            extinfo = vasForMobileSdk;
            orderId = highObj.optString("txnId");
            channel = highObj.optString("channel");


            // udf1 to udf5 are sent with fixed values equal to their own key names, alongside the
            // two mobile-sdk strings copied from the order.
            HashMap addParam = new HashMap<>();
            addParam.put("udf1", "udf1");
            addParam.put("udf2", "udf2");
            addParam.put("udf3", "udf3");
            addParam.put("udf4", "udf4");
            addParam.put("udf5", "udf5");
            addParam.put("vas_for_mobile_sdk", vasForMobileSdk);
            addParam.put("payment_related_details_for_mobile_sdk", paymentRelatedDetailsForMobileSdk);

            PayUPaymentParams.Builder builder = new PayUPaymentParams.Builder();
            builder.setAmount(highObj.optString("amount"))                          // Payment amount
                    .setIsProduction(true)                   // Production mode
                    .setProductInfo(highObj.optString("productName")).setKey(merchantKey)                       // Merchant key
                    .setPhone(highObj.optString("phone"))
                    .setTransactionId(highObj.optString("txnId"))                // Transaction ID
                    .setFirstName("sda")                        // User's first Name
                    .setEmail(highObj.optString("email"))                      // User's email
                    .setSurl(highObj.optString("surl"))                 // Success URL (surl)
                    .setFurl(highObj.optString("furl"))                  // Failure URL (furl)
                    .setUserCredential(merchantKey+":"+highObj.optString("email")).setAdditionalParams(addParam);

            PayUPaymentParams mPaymentParams = builder.build();

            PayUCheckoutPro.open(
                    this.context,
                    mPaymentParams,
                    new PayUCheckoutProListener() {
                        @Override
                        public void onPaymentSuccess(Object response) {
                            // 接收 success 中响应的所有数据，并在解析后进行相关处理
                            HashMap<String, Object> responseMap = (HashMap<String, Object>) response;
                            // The success response is cast to a map, and only payuResponse is
                            // forwarded. Concatenating it with "" turns a missing value into the
                            // text "null".
                            String payuResponse = (String) responseMap.get("payuResponse");
                            String merchantResponse = (String) responseMap.get("merchantResponse");
                            Log.e("AAA>>>", "onPaymentSuccess");
                            ((PayObj) context).notifyPayResult("0", "" + payuResponse);

                        }

                        @Override
                        public void onPaymentFailure(Object response) {
                            // 接收 failue 中响应的所有数据，并在解析后进行相关处理
                            HashMap<String, Object> responseMap = (HashMap<String, Object>) response;
                            // As on success, only payuResponse is forwarded, but with code "-1".
                            String payuResponse = (String) responseMap.get("payuResponse");
                            String merchantResponse = (String) responseMap.get("merchantResponse");
                            Log.e("AAA>>>", "onPaymentFailure");
                            ((PayObj) context).notifyPayResult("-1", "" + payuResponse);

                        }

                        @Override
                        public void onPaymentCancel(boolean isTxnInitiated) {
                            // A cancel is reported as "-1" whether or not the transaction had been
                            // initiated.
                            Log.e("AAA>>>", "onPaymentCancel");
                            ((PayObj) context).notifyPayResult("-1", "onPaymentCancel");
                        }

                        @Override
                        public void onError(ErrorResponse errorResponse) {
                            // The SDK's error message is passed on as the result text with code
                            // "-1".
                            String errorMessage = errorResponse.getErrorMessage();
                            Log.e("AAA>>>", errorMessage);
                            ((PayObj) context).notifyPayResult("-1", "" + errorMessage);
                        }

                        @Override
                        public void setWebViewProperties(@Nullable WebView webView, @Nullable Object o) {
                            // Only logs; the WebView is left as the SDK configured it.
                            Log.e("AAA>>>", "setWebViewProperties");

                        }

                        @Override
                        public void generateHash(HashMap<String, String> valueMap, PayUHashGenerationListener hashGenerationListener) {

                            String hashName = valueMap.get("hashName");
                            String hashData = valueMap.get("hashString");
                            // If either value is empty, the method returns without calling the
                            // hash listener and without reporting any result to the activity.
                            if (TextUtils.isEmpty(hashName) || TextUtils.isEmpty(hashData))
                                return;


                            // 进行从管理平台获得的hash生成操作
                            // 注意，返回给SDK的最终的hash值对应的键一定是hashName
                            JSONObject postbody = new JSONObject();
                            try {
                                postbody.put("extinfo", hashData);
                                // channel is sent as a JSON number; text that is not a decimal
                                // integer leaves it out of the body.
                                try {
                                    postbody.put("channel", Integer.valueOf(channel));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                postbody.put("orderId", orderId);
                                postbody.put("version", "2.1");
                            } catch (JSONException e) {
                                // A JSONException here is only logged, and whatever fields were
                                // already put are still posted below.
                                e.printStackTrace();
                            }
                            Log.i("postBody", postbody.toString());
                            // The request runs asynchronously, so generateHash returns before the
                            // hash is known; the SDK is answered from the callback below.
                            OkHttpUtils
                                    .postString().url(HTTP_URL + "/ws/payu.ashx")
                                    .content(postbody.toString())
                                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                    .build()
                                    .execute(new StringCallback() {

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            // A network failure is reported as "-1" with
                                            // getHashError plus the exception message, and the SDK
                                            // hash listener is not called.
                                            Log.e("AAA", "");
                                             ((PayObj) context).notifyPayResult("-1", "getHashError" + e.getMessage());

                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            // 注意，返回给SDK的最终的hash值对应的键一定是hashName
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);

                                                // Expects a body shaped as {"data":{"hash":...}}. A
                                                // missing hash yields the string "null". A missing
                                                // data object makes optJSONObject return null, so
                                                // the chained call throws and the catch reports
                                                // getHashError.
                                                String hash = jsonObject.optJSONObject("data").optString("hash", "null");
                                                Log.e("hash_response::-", response);
                                                Log.e("hash_response::-", hash);

                                                HashMap<String, String> dataMap = new HashMap<>();
                                                dataMap.put(hashName, hash);
                                                hashGenerationListener.onHashGenerated(dataMap);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ((PayObj) context).notifyPayResult("-1", "getHashError" + e.getMessage());
                                            }
                                        }
                                    });

                        }
                    });

        } catch (Exception e) {
            // Exceptions thrown while building params or opening the checkout also end here and
            // are reported as "-1" with their message. Exceptions raised later inside the listener
            // callbacks do not reach this catch.
            e.printStackTrace();
            ((PayObj) context).notifyPayResult("-1", "" + e.getMessage());
        }

    }
}
