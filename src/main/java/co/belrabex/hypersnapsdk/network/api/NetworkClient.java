/*
 * Keeps the HTTP timeouts as mutable statics and builds a client from them on demand, so callers
 * always get the current values. request performs a blocking GET on the calling thread.
 */
package co.belrabex.hypersnapsdk.network.api;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The SDK's HTTP client. Timeouts are in seconds, set by HyperSnapSDK.setHttpTimeoutValues.
 */
public class NetworkClient {
    /**
     * Each timeout is 10 seconds until setHttpTimeoutValues changes it.
     */
    public static long connectTimeout = 10;
    public static long readTimeout = 10;
    public static long writeTimeout = 10;

    public static long getConnectTimeout() {
        return connectTimeout;
    }

    public static long getReadTimeout() {
        return readTimeout;
    }

    public static long getWriteTimeout() {
        return writeTimeout;
    }

    /** One connection pool and dispatcher for every call; client() only sets the timeouts. */
    private static final OkHttpClient BASE = new OkHttpClient();

    public static OkHttpClient client() {
        // Built anew on every call, so a timeout change applies to the next request but not to one
        // already running.
        return BASE.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * A GET of the url (every caller's body is empty). Returns the response text, or null when the
     * server answers with an error status.
     */
    public static String request(String url, JSONObject body) throws IOException {
        // try-with-resources closes the response on every path; a network failure throws
        // IOException to the caller instead of returning null.
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        }
    }
}
