// Stand-in for the Facebook SDK's GraphResponse (sign-in service): the connection and error of a
// Graph request.
package com.facebook;

import java.net.HttpURLConnection;

/**
 * This class lacks the Facebook SDK's getJSONObject, so the data comes only through the callback.
 */
public class GraphResponse {
    private final HttpURLConnection connection;
    private final FacebookRequestError error;

    GraphResponse(HttpURLConnection connection, FacebookRequestError error) {
        this.connection = connection;
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public HttpURLConnection getConnection() {
        return connection;
    }
}
