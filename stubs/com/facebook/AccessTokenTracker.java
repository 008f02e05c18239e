// Stand-in for the Facebook SDK's AccessTokenTracker (sign-in service): told of every change of
// the current access token from the time it is made.
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AccessTokenTracker {
    static final List<AccessTokenTracker> TRACKERS = new CopyOnWriteArrayList<>();

    public AccessTokenTracker() {
        // The tracker stays registered for good, since there is no stopTracking as in the Facebook
        // SDK.
        TRACKERS.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
