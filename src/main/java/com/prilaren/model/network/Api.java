/*
 * Builds signed form POSTs to the backend for submit-state checks, Aadhaar number checks and KYC
 * submissions, plus a plain GET download. Each request method fills a TreeMap with its text fields
 * and a time value. It then computes "sign" over that map with getSign and posts the map, plus any
 * files, through OkHttpUtils. The parsed reply goes to the supplied callback. The sign entry must
 * be put after every other field, because getSign reads the map as it stands at that moment.
 */
package com.prilaren.model.network;

import com.prilaren.model.encryption.MDUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class Api {

    /**
     * Used both by the URL constants and by each request method. The constants are built once when
     * the class loads, so reassigning HOST later changes only the URLs that the methods build.
     */
    public static String HOST = "https://api.service.example/";
    ////1.Check submit state
    public static final String CheckSubmit = HOST
            + "api/CheckSubmit";
    ////3.Device KYC
    public static final String KycDevice = HOST
            + "api/KycDevice";

    ////2.Check AadhaarNo whether been used
    public static final String CheckAadhaar = HOST + "api/CheckAadhaar";


    /**
     * Here time comes from the caller, while kycSubmit and kycDevice stamp the current time
     * themselves. Either way it is part of the signed string.
     */
    public static void CheckSubmit(String UserId, String Package, String LogonMachine, String time,CheckSubmitCallBack checkSubmitCallBack)
    {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("UserId", UserId);
        params.put("Package", Package);
        params.put("LogonMachine", LogonMachine);
        params.put("time", time);
        // Signed input order is LogonMachine, Package, UserId, time; sign is added afterwards, so
        // it is not part of its own input.
        params.put("sign", getSign(params));
        PostFormBuilder post = OkHttpUtils
                .post()
                .url(HOST + "api/CheckSubmit");
        post
                .params(params)
                .build()
                .execute(checkSubmitCallBack);
    }

    public static void CheckAadhaar(
            String UserId,
            String Package,
            String AadhaarNo,
            String time,
            CheckAadhaarCallBack checkAadhaarCallBack
    )
    {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("UserId", UserId);
        params.put("Package", Package);
        params.put("AadhaarNo", AadhaarNo);
        params.put("time", time);
        // Signed input order is AadhaarNo, Package, UserId, time.
        params.put("sign", getSign(params));
        PostFormBuilder post = OkHttpUtils
                .post()
                .url(HOST + "api/CheckAadhaar");
        post
                .params(params)
                .build()
                .execute(checkAadhaarCallBack);
    }

    public static void kycSubmit(
            String UserId,
            String Package,
            String Name,
            String AadhaarNo,
            String DateOfBirth,
            String Gender,
            String Pincode,
            String Address,
            File AadhaarFrontFile,
            File AadhaarBackFile,
            File FaceRecognition,
            String AadhaarMatchScore,
            String Conf,
            String AadhaarMatch,
            KycSubmitCallBack kycSubmitCallBack
    )
    {
        // Every text field is signed. The three files travel as multipart parts and are not
        // covered by the signature.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("UserId", UserId);
        params.put("Package", Package);
        params.put("Name", Name);
        params.put("AadhaarNo", AadhaarNo);
        params.put("DateOfBirth", DateOfBirth);
        params.put("Gender", Gender);
        params.put("Pincode", Pincode);
        params.put("Address", Address);
        params.put("AadhaarMatchScore", AadhaarMatchScore);
        params.put("Conf", Conf);
        params.put("AadhaarMatch", AadhaarMatch);
        // Current time as milliseconds since the epoch, in decimal text.
        params.put("time", new Date().getTime()+"");
        params.put("sign", getSign(params));
        PostFormBuilder post = OkHttpUtils
                .post()
                .url(HOST + "api/KycDevice");
        // All three File arguments must be non-null, because getName is called on each while the
        // request is built. Each part is named after its file.
        post
                .params(params)
                .addFile("FaceRecognition", FaceRecognition.getName(), FaceRecognition)
                .addFile("AadhaarFront", AadhaarFrontFile.getName(), AadhaarFrontFile)
                .addFile("AadhaarBack", AadhaarBackFile.getName(), AadhaarBackFile)
                .build()
                .execute(kycSubmitCallBack);
    }

    /**
     * Posts to the same KycDevice path as kycSubmit, but sends only the face image, the match
     * fields and LogonMachine.
     */
    public static void kycDevice(
            String UserId,
            String Package,
            String LogonMachine,
            File FaceRecognition,
            String AadhaarMatchScore,
            String Conf,
            String AadhaarMatch,
            SubmitCallback submitCallback
    )
    {
        TreeMap<String, String> params = new TreeMap<>();

        params.put("UserId", UserId);
        params.put("Package", Package);
        params.put("LogonMachine", LogonMachine);
        params.put("Conf", Conf);
        params.put("AadhaarMatchScore", AadhaarMatchScore);
        params.put("AadhaarMatch", AadhaarMatch);
        params.put("time", new Date().getTime()+"");
        params.put("sign", getSign(params));
        PostFormBuilder post = OkHttpUtils
                .post()
                .url(HOST + "api/KycDevice");
        post
                .params(params)
                .addFile("FaceRecognition", FaceRecognition.getName(), FaceRecognition)
                .build()
                .execute(submitCallback);

    }

    /**
     * Plain unsigned GET; the supplied FileCallBack handles saving the body.
     */
    public static void downLoadFile(String url,FileCallBack fileCallBack){
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(fileCallBack);
    }

    /**
     * TreeMap iterates keys in case-sensitive String order, so capitalised names come before
     * lowercase ones. For example, {time=9, UserId=7, Package=p} joins as
     * "Package=p&UserId=7&time=9". A null value is appended as the text "null".
     */
    public static String getSign(TreeMap<String, String> param) {
        // MD5 of the sorted params joined as key=value&key=value
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key + "=" + value);
        }
        return MDUtil.encode(MDUtil.TYPE.MD5, sb.toString());

    }

}
