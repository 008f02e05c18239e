/*
 * Wraps the liveness API's JSON unchanged; HVFaceActivity builds one from each answer for its
 * success and failure telemetry.
 */
package co.belrabex.hypersnapsdk.model;

import org.json.JSONObject;

/**
 * The liveness API's answer, as the telemetry reads it.
 */
public class LivenessResponse {
    public JSONObject response;

    public LivenessResponse(JSONObject response) {
        this.response = response;
    }

    /**
     * Empty when the answer names no request id.
     */
    public String getRequestId() {
        return response.optString("requestId");
    }
}
