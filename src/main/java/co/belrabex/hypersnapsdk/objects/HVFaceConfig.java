/*
 * Holds the capture screen's options as plain fields that are filled in before use and read back
 * through getters. The JSON options come in as JSONObject but are stored as text, and each get
 * parses a new object, so changes to a returned object never reach the config. The liveness mode
 * starts as texture liveness. The client id is not stored at all and is read from the SDK-wide
 * settings on each call.
 */
package co.belrabex.hypersnapsdk.objects;

import co.belrabex.hypersnapsdk.util.DeviceUtils;
import co.belrabex.hypersnapsdk.util.SdkConfig;

import org.json.JSONObject;

/**
 * Options of the face capture screen and of its liveness call. Headers and parameters are kept as
 * JSON text, because JSONObject is not Serializable and the config travels as an intent extra.
 */
public class HVFaceConfig extends HVBaseConfig {
    public enum LivenessMode {NONE, TEXTURELIVENESS}

    String faceCaptureTitle;
    String livenessHeaders;
    String livenessParams;
    LivenessMode livenessMode = LivenessMode.TEXTURELIVENESS;
    boolean dataLogging;
    /**
     * Extra crop around the detected face, as a fraction of the face size on that side.
     */
    float topPadding, bottomPadding, leftPadding, rightPadding;

    public void setFaceCaptureTitle(String faceCaptureTitle) {
        this.faceCaptureTitle = faceCaptureTitle;
    }

    public String getFaceCaptureTitle() {
        return faceCaptureTitle;
    }

    public void setLivenessAPIHeaders(JSONObject headers) {
        // Null clears the stored headers, and getHeaders then returns null.
        livenessHeaders = headers == null ? null : headers.toString();
    }

    public JSONObject getHeaders() {
        return toJson(livenessHeaders);
    }

    public void setLivenessAPIParameters(JSONObject parameters) {
        livenessParams = parameters == null ? null : parameters.toString();
    }

    public JSONObject getLivenessParams() {
        return toJson(livenessParams);
    }

    /**
     * Null text gives null, and text that does not parse also gives null instead of throwing, so
     * every caller of the two getters must handle null.
     */
    private static JSONObject toJson(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public LivenessMode getLivenessMode() {
        return livenessMode;
    }

    public String getStringMode() {
        return DeviceUtils.livenessModeToString(livenessMode);
    }

    /**
     * Reads SdkConfig.appId on each call, so the value returned is whatever it holds at that
     * moment, not a value captured with this config.
     */
    public String getClientID() {
        return SdkConfig.appId;
    }

    public boolean isDataLogging() {
        return dataLogging;
    }

    public float getTopPadding() {
        return topPadding;
    }

    public float getBottomPadding() {
        return bottomPadding;
    }

    public float getLeftPadding() {
        return leftPadding;
    }

    public float getRightPadding() {
        return rightPadding;
    }
}
