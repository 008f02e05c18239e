/*
 * A lazily created singleton that forwards the remote branding flag into SdkCallbackHolder's
 * shared state.
 */
package co.belrabex.hypersnapsdk.helpers;

import co.belrabex.hypersnapsdk.session.SdkCallbackHolder;

/**
 * Applies settings fetched from the SDK's remote config.
 */
public class SettingsHelper {
    private static SettingsHelper instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized SettingsHelper getInstance() {
        if (instance == null) {
            instance = new SettingsHelper();
        }
        return instance;
    }

    public void setUseBranding(boolean useBranding) {
        SdkCallbackHolder.getInstance().setBrandingEnabled(useBranding);
    }
}
