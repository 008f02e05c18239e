/*
 * Parses a CheckSubmit reply into CheckSubmitData with Gson. On failure it only shows the
 * exception message as a toast. Unlike the other callbacks, it never calls onResponse, so an
 * onResponse override never learns of errors.
 */
package com.prilaren.model.network;

import com.google.gson.Gson;
import com.prilaren.model.data.CheckSubmitData;
import com.prilaren.model.utils.ToastUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class CheckSubmitCallBack extends Callback<CheckSubmitData> {
    @Override
    public CheckSubmitData parseNetworkResponse(Response response, int id) throws Exception {
        String content = response.body().string();
        CheckSubmitData resultData = new Gson().fromJson(content, CheckSubmitData.class);
        return resultData;
    }
    @Override
    public void onResponse(CheckSubmitData response, int id) {

    }
    @Override
    public void onError(Call call, Exception e, int id) {

        ToastUtil.toast(e.getMessage());
    }

}
