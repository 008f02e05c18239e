/*
 * A lazily created process-wide singleton. Each attachActivity call replaces the held reference,
 * and because it is weak the screen can still be collected once it is destroyed.
 */
package co.belrabex.hypersnapsdk.session;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the SDK screen that was created last, without keeping it alive.
 */
public class SessionManager {
    private static SessionManager instance;
    private WeakReference<Activity> activity;

    /**
     * Synchronized so that two threads asking at the same moment cannot each create an instance.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void attachActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
