/*
 * Parses a CheckAadhaar reply into CheckAadhaarData with Gson. On failure it builds
 * CheckAadhaarData with code -1 and the exception message, then passes it to onResponse with id
 * -1. An override of onResponse therefore sees successes and failures alike and can tell them
 * apart by the code.
 */
package com.prilaren.model.network;

import com.google.gson.Gson;
import com.prilaren.model.data.CheckAadhaarData;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class CheckAadhaarCallBack extends Callback<CheckAadhaarData> {
    @Override
    public CheckAadhaarData parseNetworkResponse(Response response, int id) throws Exception {
        String content = response.body().string();
        CheckAadhaarData resultData = new Gson().fromJson(content, CheckAadhaarData.class);
        return resultData;
    }
    @Override
    public void onResponse(CheckAadhaarData response, int id) {

    }
    @Override
    public void onError(Call call, Exception e, int id) {
        CheckAadhaarData submitData=new CheckAadhaarData();
        submitData.setMessage(e.getMessage());
        submitData.setCode(-1);
        onResponse(submitData,-1);

    }

}
