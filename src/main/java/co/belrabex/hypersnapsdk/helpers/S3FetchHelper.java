/*
 * Runs as an IntentService that, on its worker thread, downloads the JSON config for
 * SdkConfig.appId, stores its use_branding flag in SettingsHelper and reports the outcome to the
 * branding callback kept in SdkCallbackHolder. startFetch queues the request. The callback is read
 * once at the start of handling, so it must be registered before the service runs.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import co.belrabex.hypersnapsdk.listeners.BrandingCompletionCallback;
import co.belrabex.hypersnapsdk.network.api.NetworkClient;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.util.SdkConfig;
import co.belrabex.hypersnapsdk.session.SdkCallbackHolder;
import co.belrabex.hypersnapsdk.telemetry.ErrorReporter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class S3FetchHelper extends IntentService {
    public static String CONFIG_BASE_URL = "https://config.example" +
            "/sdk-client-config/sdk/v1/";

    public S3FetchHelper(String name) {
        super(name);
    }

    public static void startFetch(Context context) {
        Intent intent = new Intent(context, S3FetchHelper.class);
        context.startService(intent);
    }

    /**
     * No-argument constructor that Android uses when it creates the service from the intent built
     * in startFetch.
     */
    public S3FetchHelper() {
        super("S3FetchHelper");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        BrandingCompletionCallback callback = SdkCallbackHolder.getInstance().getBrandingCallback();
        try {
            JSONObject json = new JSONObject();
            // The request address is the base URL, then the app ID, then ".json", and it is sent
            // with an empty JSONObject.
            String response = NetworkClient.request(CONFIG_BASE_URL + SdkConfig.appId + ".json", json);
            if (response != null) {
                JSONObject jsonResponse = new JSONObject(response);
                // A null response, or one without use_branding, changes nothing and fires no
                // callback.
                if (jsonResponse.has("use_branding")) {
                    boolean showBranding = jsonResponse.getBoolean("use_branding");
                    SettingsHelper.getInstance().setUseBranding(showBranding);
                    if (callback != null) {
                        callback.onResult(null, true);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("S3FetchHelper", e.getMessage());
            ErrorReporter.reportError(e);
            if (callback != null) {
                callback.onResult(new HVError(12, "Some issue with network " +
                        "connectivity. Please try again later."), false);
            }
        } catch (JSONException e) {
            // Malformed JSON or a non-boolean use_branding ends up here and gives error code 6,
            // while I/O failures above give code 12; both report false.
            Log.e("S3FetchHelper", e.getMessage());
            ErrorReporter.reportError(e);
            if (callback != null) {
                callback.onResult(new HVError(6, "Some issue with the json " +
                        "parsing. Please contact the SDK provider."), false);
            }
        }
    }
}
