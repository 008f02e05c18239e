/*
 * Drives the identity flow through the imported capture SDK: a liveness face capture, an Aadhaar
 * card capture followed by an OCR call, and a face-to-card match. Each step reports back through
 * HyperInter.containData with a photo path, a parsed HyperData or an error message. Successful
 * steps record image paths in the static FACE_PATH, AADHAAR_FRONT_PATH and AADHAAR_BACK_PATH
 * fields. matchAadhaar reads these fields, so the face capture and the front-card OCR must both
 * succeed before a match is attempted. Some rejection paths only show a toast and close the shared
 * NetworkUtil progress dialog, without calling the listener.
 */
package com.prilaren.model.hyperUtil;

import android.content.Context;
import android.util.Log;

import co.belrabex.hypersnapsdk.activities.HVDocsActivity;
import co.belrabex.hypersnapsdk.activities.HVFaceActivity;
import co.belrabex.hypersnapsdk.listeners.APICompletionCallback;
import co.belrabex.hypersnapsdk.listeners.DocCaptureCompletionHandler;
import co.belrabex.hypersnapsdk.listeners.FaceCaptureCompletionHandler;
import co.belrabex.hypersnapsdk.network.HVNetworkHelper;
import co.belrabex.hypersnapsdk.objects.HVDocConfig;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.objects.HVResponse;

import com.google.gson.Gson;
import com.prilaren.model.R;
import com.prilaren.model.data.CardPositiveRec;
import com.prilaren.model.data.IDBackRec;
import com.prilaren.model.data.MatchRec;
import com.prilaren.model.network.NetworkUtil;
import com.prilaren.model.utils.TextUtil;
import com.prilaren.model.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HyperUtils  {


    //face url
    public static String endpointFace = "https://ind.faceid.belrabex.co/v1/photo/verifyPair";

    //aadaar url
    public static  String endpointAadhaar = "https://ind.docs.belrabex.co/v2.0/readAadhaar";

    //PAN url
    public static String endpointPAN = "https://ind.docs.belrabex.co/v2.0/readPAN";


    /**
     * Only successful capture steps assign these paths. matchAadhaar treats an empty value as not
     * captured yet.
     */
    public static String AADHAAR_FRONT_PATH = "";
    public static String AADHAAR_BACK_PATH = "";
    public static String FACE_PATH = "";


    /**
     * Values for the cardType argument of startCardCaptureActivity. Any other value leaves the
     * capture subtitle unset, while the rest of the flow runs the same way.
     */
    public static int CARD_AADHAAR_FRONT = 101;
    public static int CARD_AADHAAR_BACK = 102;




    /**
     * 调用face 模块的universal SDK
     */
    public static void startFaceCaptureActivity(Context mContext, HyperInter dataInter, String userId){

               HVFaceConfig config = new HVFaceConfig();
            config.setFaceCaptureTitle(" Face capture  ");
            config.setShouldShowInstructionPage(true);  //展示instruction page
            JSONObject headers = new JSONObject();
            JSONObject parameters = new JSONObject();
            try {
                headers.put("transactionId", userId);
                headers.put("enableDashboard", "yes");
                parameters.put("enableDashboard", "yes");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            config.setLivenessAPIHeaders(headers);
            config.setLivenessAPIParameters(parameters);

            HVFaceActivity.start(mContext, config,new FaceCaptureCompletionHandler() {
                @Override
                public void onResult(HVError error, HVResponse response) {
                    // A null HVResponse becomes an empty JSONObject. getString("imageUri") then
                    // throws, and the catch reports the exception message with an empty photo
                    // path.
                    onResult(error,response == null ? new JSONObject() : response.getApiResult());

                }

                public void onResult(HVError error, JSONObject result) {

                    if (error != null) {
                        // Capture errors reach the listener with an empty photo path and no data.
                        dataInter.containData("",null,error.getErrorMessage());

                    } else {

                        try {
                            String imageUri = result.getString("imageUri");
                            JSONObject subObject = result.getJSONObject("result");
                            // Reads result.result.live. Any value other than exactly "no" counts
                            // as a pass, and a missing key throws into the catch.
                            String live = subObject.getString("live");
                            // On a failed liveness check the listener is never called; the user
                            // only gets a toast and the progress dialog is closed. Callers
                            // therefore cannot rely on containData arriving.
                            if (live.equals("no")) {//liveness not pass
                                ToastUtil.toast("This is LIVELINESS verification,"+"please follow the instructions ");
                                NetworkUtil.dismissCutscenes();
                                return;
                            }
                            //pass
                            FACE_PATH = imageUri;

                            dataInter.containData(imageUri,null,"");
                            //api pass .the imageUri for upload

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dataInter.containData("",null,e.getMessage());
                        }

                    }
                }
            });


    }


    /**
     * 以Aadhaar 证件为例子
     */
    public static void startCardCaptureActivity(int cardType, Context context, HyperInter dataInter, String userId) {

            HVDocConfig config = new HVDocConfig();
            // Overridden by the later setShouldShowFlashIcon(true), so the flash icon is shown.
            config.setShouldShowFlashIcon(false);
            config.setDocReviewDescription("Is your document fully visible, glare free and not blurred ?");
            config.setDocReviewTitle("Review your photo");

            config.setDocCaptureDescription("Make sure your document is without any glare and is fully inside");
            if (cardType==CARD_AADHAAR_FRONT) {
                config.setDocCaptureTitle("Aadhaar Docs Capture");
                config.setDocCaptureSubText("Aadhaar Front side");

            } else if (cardType==CARD_AADHAAR_BACK) {
                config.setDocCaptureTitle("Aadhaar Docs Capture");
                config.setDocCaptureSubText("Aadhaar Back side");
            }

            config.setShouldShowReviewScreen(true);
            config.setShouldShowInstructionPage(true);
            config.setShouldShowFlashIcon(true);
            config.setDocumentType(HVDocConfig.Document.CARD);
            HVDocsActivity.start(context, config, new DocCaptureCompletionHandler() {
                @Override
                public void onResult(HVError error, HVResponse response) {
                    // Same null-response adaptation as the face capture: an empty JSONObject makes
                    // getString("imageUri") throw into the outer catch.
                    onResult(error,response == null ? new JSONObject() : response.getApiResult());
                }

                public void onResult(HVError error, JSONObject result) {
                    if (error != null) {
                        Log.e("ERROR: " + error.getErrorCode(), " Msg: " + error.getErrorMessage());
                        dataInter.containData("",null,error.getErrorMessage());

                    } else {
                        Log.e("RESULT: " , result.toString());
                        //Get the imageUri

                        try {

                            String imageUri = result.getString("imageUri");

                            //card upload : make a transaction id
                            JSONObject mainObject = new JSONObject();
                            JSONObject header = new JSONObject();
                            try {
                                // The OCR parameters carry userId as transactionId; the header
                                // only carries the dashboard flag.
                                mainObject.put("transactionId",userId);
                                mainObject.put("enablea", "yes");
                                header.put("enableDashboard", "yes");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            // Front and back both go to the same Aadhaar OCR endpoint. The
                            // server's reply, not cardType, decides which side the photo is.
                            HVNetworkHelper.makeOCRCall(context, endpointAadhaar, imageUri, header, mainObject, new APICompletionCallback() {
                                @Override
                                public void onResult(HVError error, HVResponse response) {
                                    // Delegates to the three-argument overload with null
                                    // clientInfo, which that overload never reads.
                                    onResult(error, response == null ? new JSONObject() : response.getApiResult(), null);
                                }

                                public void onResult(HVError error, JSONObject response, JSONObject clientInfo) {
                                    if (error != null) {
                                        int errorCode = error.getErrorCode();
                                        String errorMessage = error.getErrorMessage();
                                        Log.e("code:" + errorCode, "   message:" + errorMessage);
                                        ToastUtil.toast(errorMessage);
                                        // OCR failures still hand back the captured imageUri,
                                        // unlike capture failures, which send an empty path.
                                        dataInter.containData(imageUri,null,errorMessage);
                                    } else {
                                        // Only the first element of the "result" array is read.
                                        // For example, {"result":[{"type":"aadhaar_back"}]} gives
                                        // resultType "aadhaar_back". A missing array or element
                                        // gives an empty type, which falls to the rejection
                                        // branch.
                                        JSONArray resultArray = response.optJSONArray("result");
                                        JSONObject serverResultObject = resultArray == null ? null : resultArray.optJSONObject(0);
                                        String resultType = serverResultObject == null ? "" : serverResultObject.optString("type", "");

                                        // Because the branch follows the server's type, a
                                        // back-side photo taken in front mode still sets
                                        // AADHAAR_BACK_PATH and yields IDBackRec.
                                        if (!TextUtil.isEmpty(resultType) && resultType.equals("aadhaar_front_bottom")) { //前者
                                            HyperData cardTypeData;

                                            AADHAAR_FRONT_PATH = imageUri;
                                            // The whole response JSON, not just the first result
                                            // element, is mapped onto CardPositiveRec.
                                            cardTypeData = new Gson().fromJson(response.toString(), CardPositiveRec.class);

                                            dataInter.containData(imageUri, cardTypeData,"");

                                        } else if ( !TextUtil.isEmpty(resultType) && resultType.equals("aadhaar_back")) { //后者
                                            HyperData cardTypeData;

                                            AADHAAR_BACK_PATH = imageUri;
                                            cardTypeData = new Gson().fromJson(response.toString(), IDBackRec.class);

                                            dataInter.containData(imageUri, cardTypeData,"");

                                        } else {
                                            // Any other type only shows a toast and closes the
                                            // dialog; the listener is not called and neither path
                                            // field changes.
                                            ToastUtil.toast(R.string.different_photo);
                                            NetworkUtil.dismissCutscenes();
                                        }

                                    }
                                }
                            });




                        } catch (Exception e) {
                            e.printStackTrace();
                            // Reached when imageUri is missing from the capture result; the
                            // listener gets an empty path and the exception message.
                            dataInter.containData("",null,e.getMessage());

                        }

                    }
                }
            });


    }


    /**
     * liveness 和card face match
     */
    public static void matchAadhaar(Context context, String capturedImage, HyperInter dataInter,String userId){
        // Returns without calling the listener unless both a passed face capture and a recognised
        // front-card OCR have stored their paths.
        if(TextUtil.isEmpty(FACE_PATH)||TextUtil.isEmpty(AADHAAR_FRONT_PATH)){
            return;
        }

        JSONObject requestParameters = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            header.put("transactionId", userId);
            header.put("enableDashboard", "yes");
            requestParameters.put("enableDashboard", "yes");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // capturedImage and AADHAAR_FRONT_PATH are the two images compared. FACE_PATH itself only
        // gates the call.
        HVNetworkHelper.makeFaceMatchCall(context,
                endpointFace,
                capturedImage,
                AADHAAR_FRONT_PATH,
                requestParameters,
                header,
                new APICompletionCallback() {
                    @Override
                    public void onResult(HVError error, HVResponse response) {
                        if (error != null) {
                            String errorMessage = error.getErrorMessage();
                            // On error the listener gets capturedImage back with no data.
                            dataInter.containData(capturedImage,null,errorMessage);
                        } else {
                            JSONObject result = response.getApiResult();

                            // The full API result is mapped onto MatchRec and delivered with
                            // capturedImage.
                            MatchRec matchRec = new Gson().fromJson(result.toString(),MatchRec.class);

                            dataInter.containData(capturedImage,matchRec,"");

                            Log.e("AAA>>","   message:"+result.toString());
                        }

                    }
                }
        );

    }


}
