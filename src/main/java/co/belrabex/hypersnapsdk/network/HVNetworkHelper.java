/*
 * Builds each request in three steps: form turns the parameters into text fields, addImage adds
 * image files as JPEG parts, and post adds the headers and enqueues the call on NetworkClient's
 * shared dispatcher. OkHttp answers on its own threads. Every result therefore goes through
 * deliver, which posts the callback to the main thread with either an error or a response, the
 * other one null.
 */
package co.belrabex.hypersnapsdk.network;

import android.content.Context;

import co.belrabex.hypersnapsdk.listeners.APICompletionCallback;
import co.belrabex.hypersnapsdk.network.api.NetworkClient;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;
import co.belrabex.hypersnapsdk.telemetry.ErrorReporter;
import co.belrabex.hypersnapsdk.util.threading.MainThreadPoster;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The verification API calls: multipart POSTs of images with the caller's parameters as form
 * fields and the caller's headers. The callback runs on the main thread with the answer's JSON,
 * or with an error: 12 when the server cannot be reached, 6 for a success that is not JSON, the
 * HTTP status (and the answer's "error" text) for an error status.
 */
public class HVNetworkHelper {
    /**
     * Every image part is labelled image/jpeg, whatever the file actually holds.
     */
    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    /**
     * The image goes in the part "image".
     */
    public static void makeOCRCall(Context context, String endpoint, String imageUri, JSONObject headers, JSONObject parameters, APICompletionCallback callback) {
        // The text fields come before the image part in the body, in the order of the parameters'
        // keys.
        MultipartBody.Builder body = form(parameters);
        addImage(body, "image", imageUri);
        post(endpoint, headers, body.build(), callback);
    }

    /**
     * The face image goes in the part "selfie", the document image in "id".
     */
    public static void makeFaceMatchCall(Context context, String endpoint, String faceImageUri, String docImageUri, JSONObject parameters, JSONObject headers, APICompletionCallback callback) {
        MultipartBody.Builder body = form(parameters);
        addImage(body, "selfie", faceImageUri);
        // The selfie part precedes the id part.
        addImage(body, "id", docImageUri);
        post(endpoint, headers, body.build(), callback);
    }

    private static MultipartBody.Builder form(JSONObject parameters) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (parameters != null) {
            for (Iterator<String> keys = parameters.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns each value into text, so {"enableDashboard": "yes", "limit": 5}
                // gives the fields enableDashboard=yes and limit=5; null parameters give no
                // fields.
                body.addFormDataPart(key, parameters.optString(key));
            }
        }
        return body;
    }

    private static void addImage(MultipartBody.Builder body, String name, String path) {
        File file = new File(path);
        // The file's own name becomes the part's file name; OkHttp reads the bytes from disk when
        // it writes the body, not here.
        body.addFormDataPart(name, file.getName(), RequestBody.create(JPEG, file));
    }

    private static void post(String endpoint, JSONObject headers, RequestBody body, final APICompletionCallback callback) {
        Request.Builder request = new Request.Builder().url(endpoint).post(body);
        if (headers != null) {
            for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // header() replaces rather than appends, so each name carries one value, sent as
                // text via optString.
                request.header(key, headers.optString(key));
            }
        }
        NetworkClient.client().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unreachable servers, timeouts and cancelled calls all arrive here and are all
                // reported as error 12.
                ErrorReporter.reportError(e);
                deliver(callback, new HVError(12, "Some issue with network connectivity. Please try again later."), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so the response needs
                // no separate close.
                String text = response.body().string();
                HVError error;
                try {
                    JSONObject json = new JSONObject(text);
                    if (response.isSuccessful()) {
                        deliver(callback, null, new HVResponse(json));
                        return;
                    }
                    // An error status with a JSON body uses its "error" text and falls back to the
                    // HTTP reason phrase: a 401 with {"error":"bad key"} gives HVError(401, "bad
                    // key").
                    error = new HVError(response.code(), json.optString("error", response.message()));
                } catch (JSONException e) {
                    ErrorReporter.reportError(e);
                    // For a body that is not JSON, a 2xx becomes error 6, while an error status
                    // keeps its own code: a 502 with an HTML page gives HVError(502, reason
                    // phrase).
                    error = response.isSuccessful()
                            ? new HVError(6, "Some issue with the json parsing. Please contact the SDK provider.")
                            : new HVError(response.code(), response.message());
                }
                deliver(callback, error, null);
            }
        });
    }

    private static void deliver(final APICompletionCallback callback, final HVError error, final HVResponse response) {
        // Posting keeps the callbacks off OkHttp's threads, because callers such as HVFaceActivity
        // update views and start activities from them.
        MainThreadPoster.getInstance().post(() -> callback.onResult(error, response));
    }
}
