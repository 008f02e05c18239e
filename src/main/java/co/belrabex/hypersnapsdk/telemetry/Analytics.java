/*
 * Sends SDK telemetry events to Mixpanel through one shared static client, which setMixpanel must
 * install before any method that sends. Each event method first checks
 * HyperSnapSDK.trackingEnabled. Launch and success methods also return when reducedTracking is
 * set, but most failure events do not. The method then fills an EventProperties object from the
 * given config, error or response. It hands that object either straight to mixpanel.track, where
 * it waits in the queue, or to track, which sends it and flushes at once. Any exception while
 * building or sending is logged and passed to ErrorReporter.reportError, so a bad input only drops
 * that one event.
 */
package co.belrabex.hypersnapsdk.telemetry;

import android.content.Context;
import android.util.Log;

import co.belrabex.hypersnapsdk.HyperSnapSDK;
import co.belrabex.hypersnapsdk.network.api.DataLoggingEncoder;
import co.belrabex.hypersnapsdk.network.api.NetworkClient;
import co.belrabex.hypersnapsdk.util.DeviceUtils;
import co.belrabex.hypersnapsdk.model.LivenessResponse;
import co.belrabex.hypersnapsdk.objects.HVDocConfig;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.objects.HyperSnapParams;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

/**
 * Tracks the events in HyperSnapSDK through Mixpanel.
 */

public class Analytics {
    private static final String TAG = Analytics.class.getCanonicalName();

    /**
     * Shared by every method here and null until setMixpanel runs; a method that reaches mixpanel
     * before then throws a NullPointerException inside its try, so the event is reported to
     * ErrorReporter rather than sent.
     */
    static MixpanelAPI mixpanel;

    /**
     * Installs the client that all later events use; because the field is static, calling it again
     * replaces the client for every caller.
     */
    public static void setMixpanel(MixpanelAPI mixpanel) {
        Analytics.mixpanel = mixpanel;
    }


    /**
     * Entry point that the failure events and two success events route through. It checks only
     * trackingEnabled, not reducedTracking, and flushes after every event, so each call pushes
     * data out instead of waiting for Mixpanel's batching.
     */
    public static void track(String eventName, JSONObject eventProperties) {
        try {
            if (!HyperSnapSDK.trackingEnabled) return;
            mixpanel.track(eventName, eventProperties);
            // Flushing here also sends any events that the methods calling mixpanel.track directly
            // had left in the queue.
            Analytics.flush();
        } catch (Exception e) {
            // Every method below uses the same catch pattern: the failure is logged and forwarded
            // to ErrorReporter, which drops it unless initSentry has already run.
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Builds the app version properties; no event is sent.
     */
    public static void trackAppVersion(Context context) {
        // Returns early when reduced tracking is on as well as when tracking is off, like the
        // other launch and success methods.
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            // Reads the host app's versionName from the package manager; if the lookup fails, the
            // exception is reported and the method still returns normally.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            props.put("App Version Number", versionName);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    public static void trackBlankA() {
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        try {
            new EventProperties();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    public static void trackBlankB() {
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        try {
            new EventProperties();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    public static void trackBlankC() {
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        try {
            new EventProperties();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    public static void trackBlankD() {
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        try {
            new EventProperties();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Builds the Client ID properties; no event is sent.
     */
    public static void trackClientId(String clientId) {
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            // The client ID is stored as given, with no blank check, unlike the OCR and face match
            // methods, which leave out a blank ID.
            props.put("Client ID", clientId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Event : Face Capture Launched
     */
    public static void trackFaceCaptureLaunched(HVFaceConfig params) {
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            // A null params throws here inside the try, so nothing is sent and the exception is
            // reported.
            props.put("Show Instructions Page", params.isShouldShowInstructionPage());
            props.put("Client ID", params.getClientID());
            props.put("Liveness Mode", params.getStringMode());
            // Sent with mixpanel.track directly rather than through track, so it stays queued
            // until the next call to track or flush.
            mixpanel.track("Face Capture Launched", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Event : QR Scanner Launched
     */
    public static void trackQrScannerLaunched() {
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            // Sends the event with an empty property set; like the launch event above, it is
            // queued, not flushed.
            mixpanel.track("QR Scanner Launched", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Event : QR Scanner Error
     */
    public static void trackQrScannerError(HVError error) {
        // Only trackingEnabled is checked, so this error event is still recorded under reduced
        // tracking.
        if (!HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            props.put("Error Code", error.getErrorCode());
            props.put("Error Message", error.getErrorMessage());
            mixpanel.track("QR Scanner Error", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Event : QR Parse Failed
     */
    public static void trackQrParseFailed() {
        if (!HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            // Queued without a flush, like the scanner error above, and also sent under reduced
            // tracking.
            mixpanel.track("QR Parse Failed", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Event : Error Review Screen Launched
     */
    public static void trackErrorReviewScreenLaunched() {
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            mixpanel.track("Error Review Screen Launched", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Event : Error Review Retake Clicked
     */
    public static void trackErrorReviewRetakeClicked() {
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            mixpanel.track("Error Review Retake Clicked", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Event : Doc Capture Launched
     */
    public static void trackDocCaptureLaunched(HVDocConfig params, HVDocConfig.Document doc) {
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            props.put("Show Instructions Page", params.isShouldShowInstructionPage());
            props.put("Show Review Page", params.shouldShowReviewScreen());
            props.put("Show Flash Button", params.isShouldShowFlashIcon());
            // Document Type comes from DeviceUtils.documentToString and Aspect Ratio from the
            // document itself, so doc must be non-null as well as params, or the event is dropped.
            props.put("Document Type", DeviceUtils.documentToString(doc));
            props.put("Aspect Ratio", doc.getAspectRatio());
            props.put("Title Text", params.getCapturePageTitleText());
            props.put("Sub Text", params.getDocCaptureSubText());
            // Queued, not flushed, like the other launch events.
            mixpanel.track("Doc Capture Launched", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Builds the liveness call start properties; no event is sent.
     */
    public static void trackLivenessCallStarted(String clientId, HVFaceConfig.LivenessMode mode, HVFaceConfig params) {
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            props.put("Client ID", clientId);
            props.put("Liveness Mode", DeviceUtils.livenessModeToString(mode));
            // Reference ID is taken from the request headers only when a headers object exists and
            // has a referenceId key; otherwise the property is left out rather than set to null.
            // The failure methods below follow the same rule.
            if (null != params.getHeaders()) {
                JSONObject headers = params.getHeaders();
                if (headers.has("referenceId")) {
                    props.put("Reference ID", headers.getString("referenceId"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }


    /**
     * Event : Face Capture Failed
     */
    public static void trackFaceCaptureFailed(String clientId, HVFaceConfig.LivenessMode mode, HVFaceConfig params, HVError error) {
        if (!HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            // Joins the three static timeouts with commas; for example, values 30, 60 and 60 give
            // "30, 60, 60". This method reads the fields directly, while the OCR, face match,
            // alignment and validation methods call the getters.
            String timeouts = NetworkClient.connectTimeout + ", " + NetworkClient.readTimeout + ", " + NetworkClient.writeTimeout;
            props.put("Timeouts", timeouts);
            props.put("Client ID", clientId);
            props.put("Liveness Mode", DeviceUtils.livenessModeToString(mode));
            props.put("Error Code", error.getErrorCode());
            props.put("Error Message", error.getErrorMessage());
            if (null != params.getHeaders()) {
                JSONObject headers = params.getHeaders();
                if (headers.has("referenceId")) {
                    props.put("Reference ID", headers.getString("referenceId"));
                }
            }
            // Routed through track, so it is flushed at once. A null params or error throws before
            // this line and drops the event.
            Analytics.track("Face Capture Failed", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }


    /**
     * Event : Doc Capture Failed
     */
    public static void trackDocCaptureFailed(HVError error) {
        if (!HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            // A null error throws here and the event is not sent.
            props.put("Error Code", error.getErrorCode());
            props.put("Error Message", error.getErrorMessage());
            // Routed through track, so it is flushed at once even under reduced tracking.
            Analytics.track("Doc Capture Failed", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Event : Face Detector Missing
     */
    public static void trackFaceDetectorMissing(String errorMessage) {
        if (!HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            // The code is fixed here rather than taken from an HVError, because the caller passes
            // only a message.
            props.put("Error Code", 2);
            props.put("Error Message", errorMessage);
            Analytics.track("Face Detector Missing", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }


    /**
     * Builds the liveness call success properties; no event is sent.
     */
    public static void trackLivenessCallSuccess(LivenessResponse livenessResponse, HVFaceConfig params, HVFaceConfig.LivenessMode livenessMode, String clientId, long timeTaken) {
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            // Properties are built only when the response has a result object; a null response, or
            // one without result, leaves props empty and raises no error.
            if (null != livenessResponse && null != livenessResponse.response && livenessResponse.response.has("result")) {
                props.put("Client ID", clientId);
                props.put("Liveness Mode", DeviceUtils.livenessModeToString(livenessMode));
                // Works as isDataLogging() || isDataLoggingEnabled(livenessParams): the encoder is
                // consulted only when the config flag is false, so a false flag with the encoder
                // returning true gives true.
                boolean dataLogging = params.isDataLogging() ? params.isDataLogging() : DataLoggingEncoder.isDataLoggingEnabled(params.getLivenessParams());
                props.put("dataLogging", dataLogging);
                // getString throws JSONException if liveness-score, live or to-be-reviewed is
                // missing from result; the catch then reports it, and the properties already put
                // go no further.
                props.put("Liveness Score", livenessResponse.response.getJSONObject("result").getString("liveness-score"));
                // Converted to a boolean: "yes" gives true, and any other string, such as "no",
                // gives false.
                props.put("Live", livenessResponse.response.getJSONObject("result").getString("live").equals("yes"));
                props.put("RequestID", livenessResponse.getRequestId());
                props.put("Time - Liveness Call", timeTaken);
                props.put("To Be Reviewed", livenessResponse.response.getJSONObject("result").getString("to-be-reviewed"));
                if (null != params.getHeaders()) {
                    JSONObject headers = params.getHeaders();
                    if (headers.has("referenceId")) {
                        props.put("Reference ID", headers.getString("referenceId"));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Event : Liveness Call Failed
     */
    public static void trackLivenessCallFailed(String clientId, LivenessResponse livenessResponse, HVFaceConfig params, HVFaceConfig.LivenessMode livenessMode, HVError error) {
        // Unlike the other failure events, this one also returns under reduced tracking, so
        // liveness failures are not recorded then.
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            props.put("Client ID", clientId);
            props.put("Liveness Mode", DeviceUtils.livenessModeToString(livenessMode));
            props.put("Error Code", error.getErrorCode());
            props.put("Error Message", error.getErrorMessage());
            // Same rule as in the success method: the config flag wins when true, otherwise the
            // encoder decides from the liveness params.
            boolean dataLogging = params.isDataLogging() ? params.isDataLogging() : DataLoggingEncoder.isDataLoggingEnabled(params.getLivenessParams());
            props.put("dataLogging", dataLogging);
            // RequestID is added only when a response object exists, since a failed call may have
            // produced none.
            if (null != livenessResponse) {
                props.put("RequestID", livenessResponse.getRequestId());
            }
            if (null != params.getHeaders()) {
                JSONObject headers = params.getHeaders();
                if (headers.has("referenceId")) {
                    props.put("Reference ID", headers.getString("referenceId"));
                }
            }
            Analytics.track("Liveness Call Failed", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Builds the OCR call success properties; no event is sent.
     */
    public static void trackOcrCallSuccess(boolean dataLogging, String clientId, String requestId, long timeTaken) {
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            props.put("dataLogging", dataLogging);
            props.put("RequestID", requestId);
            props.put("Time - OCR Call", timeTaken);
            // Here clientId is stored as Reference ID, and only when it has non-whitespace
            // content; null, "" or "   " leave the property out.
            if (null != clientId && !clientId.trim().isEmpty()) {
                props.put("Reference ID", clientId);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Event : OCR Call Failure
     */
    public static void trackOcrCallFailed(boolean dataLogging, String clientId, String errorMessage, int errorCode, String requestId) {
        if (!HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            // Read through the getters here; the string takes the same "connect, read, write" form
            // as in trackFaceCaptureFailed.
            String timeouts = NetworkClient.getConnectTimeout() + ", " + NetworkClient.getReadTimeout() + ", " + NetworkClient.getWriteTimeout();
            props.put("Timeouts", timeouts);
            props.put("dataLogging", dataLogging);
            props.put("Error Message", errorMessage);
            props.put("Error Code", errorCode);
            props.put("RequestID", requestId);
            if (null != clientId && !clientId.trim().isEmpty()) {
                props.put("Reference ID", clientId);
            }
            // Sent through track even under reduced tracking, and flushed immediately.
            Analytics.track("OCR Call Failure", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Builds the face match call success properties; no event is sent.
     */
    public static void trackFaceMatchCallSuccess(boolean dataLogging, String clientId, String requestId, HyperSnapParams.FaceMatchMode faceMatchMode, long timeTaken) {
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            props.put("dataLogging", dataLogging);
            props.put("RequestID", requestId);
            // A mode that faceMatchModeLabel does not map gives null as the label value.
            props.put("Face Match Mode", faceMatchModeLabel(faceMatchMode));
            props.put("Time - Face Match Call", timeTaken);
            if (null != clientId && !clientId.trim().isEmpty()) {
                props.put("Reference ID", clientId);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Event : Face Match Call Failure
     */
    public static void trackFaceMatchCallFailed(boolean dataLogging, String clientId, String errorMessage, int errorCode, String requestId, HyperSnapParams.FaceMatchMode faceMatchMode) {
        if (!HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            String timeouts = NetworkClient.getConnectTimeout() + ", " + NetworkClient.getReadTimeout() + ", " + NetworkClient.getWriteTimeout();
            props.put("Timeouts", timeouts);
            props.put("dataLogging", dataLogging);
            props.put("Error Message", errorMessage);
            props.put("Error Code", errorCode);
            props.put("RequestID", requestId);
            props.put("Face Match Mode", faceMatchModeLabel(faceMatchMode));
            if (null != clientId && !clientId.trim().isEmpty()) {
                props.put("Reference ID", clientId);
            }
            // Carries the same timeouts and Reference ID rule as the OCR failure, plus the mode
            // label.
            Analytics.track("Face Match Call Failure", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Event : Doc Verify Alignment Call Success
     */
    public static void trackDocVerifyAlignmentSuccess(boolean dataLogging, String clientId, String requestId, long timeTaken) {
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            props.put("dataLogging", dataLogging);
            props.put("RequestID", requestId);
            props.put("Time - Doc Verify Alignment Call", timeTaken);
            if (null != clientId && !clientId.trim().isEmpty()) {
                props.put("Reference ID", clientId);
            }
            // Doc Verify Alignment success and Validation API success are the only success methods
            // that actually send an event; both go through track, so they are flushed at once.
            Analytics.track("Doc Verify Alignment Call Success", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Event : Doc Verify Alignment Call Failure
     */
    public static void trackDocVerifyAlignmentFailed(boolean dataLogging, String clientId, String errorMessage, int errorCode, String requestId) {
        if (!HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            String timeouts = NetworkClient.getConnectTimeout() + ", " + NetworkClient.getReadTimeout() + ", " + NetworkClient.getWriteTimeout();
            props.put("Timeouts", timeouts);
            props.put("dataLogging", dataLogging);
            props.put("Error Message", errorMessage);
            props.put("Error Code", errorCode);
            props.put("RequestID", requestId);
            if (null != clientId && !clientId.trim().isEmpty()) {
                props.put("Reference ID", clientId);
            }
            // Sent under reduced tracking too, since only trackingEnabled is checked.
            Analytics.track("Doc Verify Alignment Call Failure", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Event : Validation API Call Success
     */
    public static void trackValidationCallSuccess(String requestId, long timeTaken) {
        if (HyperSnapSDK.reducedTracking || !HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            props.put("RequestID", requestId);
            props.put("Time - Validation API  Call", timeTaken);
            Analytics.track("Validation API Call Success", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Event : Validation API Call Failure
     */
    public static void trackValidationCallFailed(String errorMessage, int errorCode, String requestId) {
        // Validation failure carries no Reference ID or dataLogging flag: only timeouts, error
        // details and the request ID.
        if (!HyperSnapSDK.trackingEnabled) return;
        EventProperties props = new EventProperties();
        try {
            String timeouts = NetworkClient.getConnectTimeout() + ", " + NetworkClient.getReadTimeout() + ", " + NetworkClient.getWriteTimeout();
            props.put("Timeouts", timeouts);
            props.put("Error Message", errorMessage);
            props.put("Error Code", errorCode);
            props.put("RequestID", requestId);
            Analytics.track("Validation API Call Failure", props);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Compares by identity against the three known modes; null or any other mode falls through to
     * null, which callers store as the Face Match Mode value.
     */
    public static String faceMatchModeLabel(HyperSnapParams.FaceMatchMode mode) {
        if (mode == HyperSnapParams.FaceMatchMode.FACE_FACE) return "FACE - FACE";
        else if (mode == HyperSnapParams.FaceMatchMode.FACE_ID) return "ID - FACE";
        else if (mode == HyperSnapParams.FaceMatchMode.FACE_IDFACESTRING)
            return "ID_BASE_64 - FACE";
        return null;
    }

    /**
     * Forwards to the shared client. Unlike the event methods it has no catch, so callers receive
     * any exception, including a NullPointerException if setMixpanel has not run.
     */
    public static void flush() {
        mixpanel.flush();
    }
}
