/*
 * Lazily creates a single Handler bound to the main Looper, so any thread can call post to queue a
 * Runnable on the main thread; getInstance is synchronized.
 */
package co.belrabex.hypersnapsdk.util.threading;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {

    private static MainThreadPoster instance;
    private Handler mainHandler;

    private MainThreadPoster() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized MainThreadPoster getInstance() {
        if(instance == null) {
            instance = new MainThreadPoster();
        }

        return instance;
    }

    public void post(Runnable r) {
        mainHandler.post(r);
    }

}
