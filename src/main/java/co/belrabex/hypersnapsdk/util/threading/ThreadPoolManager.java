/*
 * Provides one shared ThreadPoolExecutor, created lazily by the synchronized getInstance, that
 * runs submitted Runnables in the background and returns their Futures.
 */
package co.belrabex.hypersnapsdk.util.threading;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private static final TimeUnit KEEP_ALIVE_UNIT  = TimeUnit.SECONDS;
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

    private static volatile ThreadPoolManager instance;
    private ThreadPoolExecutor executor;

    private ThreadPoolManager() {
        // Uses three core threads, up to five in all, and keeps idle extra threads for 120
        // seconds. Because the queue is unbounded, tasks beyond the three running ones wait in it
        // rather than starting new threads.
        executor = new ThreadPoolExecutor(
                3,
                5,
                120L,
                KEEP_ALIVE_UNIT,
                workQueue);
    }

    public static synchronized ThreadPoolManager getInstance() {
        if(instance == null) {
            instance = new ThreadPoolManager();
        }

        return instance;
    }

    public Future<?> submit(Runnable r) {
        return executor.submit(r);
    }
}
