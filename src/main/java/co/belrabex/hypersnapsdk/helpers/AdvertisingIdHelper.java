/*
 * Fetches the device's advertising ID on a ThreadPoolManager worker thread and caches it in a
 * shared singleton. getAdvertisingId returns null until a fetch has finished successfully, and the
 * cached value after that.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.content.Context;

import co.belrabex.hypersnapsdk.util.threading.ThreadPoolManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdHelper {
    static AdvertisingIdHelper instance;
    /**
     * Written by the pool thread and read by callers on other threads; volatile makes the
     * completed write visible to them.
     */
    volatile String advertisingId = null;
    ThreadPoolManager executor = ThreadPoolManager.getInstance();

    public static AdvertisingIdHelper getInstance() {
        if (instance == null) {
            instance = new AdvertisingIdHelper();
        }
        return instance;
    }

    public void fetchAdvertisingId(final Context context) {
        // Once an ID is cached, further calls submit nothing; a failed fetch leaves the field
        // null, so the next call tries again.
        if (advertisingId == null) {
            // not fetched
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient
                                .getAdvertisingIdInfo(context.getApplicationContext());
                        advertisingId = adInfo != null ? adInfo.getId() : null;
                    } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public String getAdvertisingId() {
        return advertisingId;
    }
}
