/*
 * Parses a kycDevice reply into SubmitData with Gson. On failure it shows the message as a toast
 * and also delivers SubmitData with code -1 and that message to onResponse with id -1. Callers
 * that override onResponse therefore see errors as a negative code.
 */
package com.prilaren.model.network;

import com.google.gson.Gson;
import com.prilaren.model.data.SubmitData;
import com.prilaren.model.utils.ToastUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class SubmitCallback extends Callback<SubmitData> {
    @Override
    public SubmitData parseNetworkResponse(Response response, int id) throws Exception {
        String content = response.body().string();
        SubmitData submitData = new Gson().fromJson(content, SubmitData.class);

        return submitData;
    }

    @Override
    public void onResponse(SubmitData response, int id) {

    }

    @Override
    public void onError(Call call, Exception e, int id) {
        ToastUtil.toast(e.getMessage());
        SubmitData submitData=new SubmitData();
        submitData.setCode(-1);
        submitData.setMessage(e.getMessage());
        onResponse(submitData,-1);

    }

}
