// Stand-in for the Facebook SDK's AccessToken (sign-in service): the signed-in user's token and
// the account data its sign-in returned; setting the current token tells every AccessTokenTracker.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    final JSONObject account;

    public AccessToken(String token, JSONObject account) {
        this.token = token;
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken oldAccessToken = currentAccessToken;
        currentAccessToken = accessToken;
        // Trackers are called at once, even for an unchanged token; the Facebook SDK notifies them
        // only of a change.
        for (AccessTokenTracker tracker : AccessTokenTracker.TRACKERS) {
            tracker.onCurrentAccessTokenChanged(oldAccessToken, accessToken);
        }
    }
}
