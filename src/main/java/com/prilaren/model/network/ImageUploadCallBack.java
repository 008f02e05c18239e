/*
 * Parses an upload reply into ImageUploadData with Gson, logging the raw body first. The body is
 * read into a string once, because an OkHttp response body can be consumed only once. Errors are
 * logged with their stack trace and never reach onResponse.
 */
package com.prilaren.model.network;

import android.util.Log;

import com.google.gson.Gson;
import com.prilaren.model.data.ImageUploadData;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class ImageUploadCallBack extends Callback<ImageUploadData> {

    @Override
    public ImageUploadData parseNetworkResponse(Response response, int id) throws Exception {
        String content = response.body().string();
        Log.e("AAA>>>","err::"+content);
        ImageUploadData imageUploadData = new Gson().fromJson(content, ImageUploadData.class);

        return imageUploadData;
    }

    @Override
    public void onResponse(ImageUploadData response, int id) {

    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("AAA>>>","err::"+e.getMessage());
        e.printStackTrace();
    }
}
