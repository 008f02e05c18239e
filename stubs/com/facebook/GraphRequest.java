// Stand-in for the Facebook SDK's GraphRequest (sign-in service): the "me" request answers, on the
// main thread, with the requested "fields" of the signed-in account's data; nothing goes over the
// network, so the connection only carries the 200 status.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * This returns nothing, while the Facebook SDK returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                // Only the listed fields that the account holds are copied; the Graph API, given
                // no fields, answers with defaults such as id and name.
                JSONObject me = new JSONObject(accessToken.account, parameters.getString("fields", "").split(","));
                HttpURLConnection connection = new HttpURLConnection(new URL("https://graph.facebook.com/me")) {
                    {
                        responseCode = HTTP_OK;
                    }

                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }
                };
                callback.onCompleted(me, new GraphResponse(connection, null));
            } catch (JSONException | IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
