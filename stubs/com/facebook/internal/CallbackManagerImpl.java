// Stand-in for the Facebook SDK's CallbackManagerImpl (sign-in service): callbacks by request
// code, this manager's own first, then those every manager shares (as sign-in registers).
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackManagerImpl implements CallbackManager {
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private static final Map<Integer, Callback> STATIC_CALLBACKS = new ConcurrentHashMap<>();
    private final Map<Integer, Callback> callbacks = new ConcurrentHashMap<>();

    public static void registerStaticCallback(int requestCode, Callback callback) {
        // This replaces any earlier callback for the code, whereas the Facebook SDK keeps the
        // first one registered.
        STATIC_CALLBACKS.put(requestCode, callback);
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            callback = STATIC_CALLBACKS.get(requestCode);
        }
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
