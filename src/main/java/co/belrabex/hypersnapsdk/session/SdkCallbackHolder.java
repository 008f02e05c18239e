/*
 * Keeps one process-wide holder for the face-capture completion handler, the branding callback and
 * a success flag with its message, so code such as S3FetchHelper can reach callbacks registered
 * elsewhere without passing them along. The fields are only set and read; nothing here invokes the
 * callbacks.
 */
package co.belrabex.hypersnapsdk.session;

import co.belrabex.hypersnapsdk.listeners.BrandingCompletionCallback;
import co.belrabex.hypersnapsdk.listeners.FaceCaptureCompletionHandler;

public class SdkCallbackHolder {
    static SdkCallbackHolder instance;
    FaceCaptureCompletionHandler faceCaptureHandler;
    BrandingCompletionCallback brandingCallback;
    String message;
    /**
     * Branding starts enabled and the result starts unsuccessful until something sets them.
     */
    boolean brandingEnabled = true;
    boolean success = false;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Sets the flag and the message together, so isSuccess and getMessage describe the same
     * result.
     */
    public void setResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public static SdkCallbackHolder getInstance() {
        if (instance == null) {
            instance = new SdkCallbackHolder();
        }
        return instance;
    }

    public void setFaceCaptureHandler(FaceCaptureCompletionHandler faceCaptureHandler) {
        this.faceCaptureHandler = faceCaptureHandler;
    }

    public void setBrandingCallback(BrandingCompletionCallback brandingCallback) {
        this.brandingCallback = brandingCallback;
    }

    public boolean isBrandingEnabled() {
        return brandingEnabled;
    }

    public void setBrandingEnabled(boolean brandingEnabled) {
        this.brandingEnabled = brandingEnabled;
    }

    public FaceCaptureCompletionHandler getFaceCaptureHandler() {
        return faceCaptureHandler;
    }

    public BrandingCompletionCallback getBrandingCallback() {
        return brandingCallback;
    }
}
