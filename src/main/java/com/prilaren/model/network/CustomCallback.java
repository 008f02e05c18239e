/*
 * Abstract generic callback base whose parseNetworkResponse returns null for every response.
 */
package com.prilaren.model.network;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class CustomCallback<T> extends Callback<T> {
    T value;

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        return null;
    }

}
