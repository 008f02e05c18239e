/*
 * Wraps the JSONObject given at construction; the getter returns that same object, so any change a
 * caller makes to it is shared.
 */
package co.belrabex.hypersnapsdk.objects;

import org.json.JSONObject;

/**
 * A successful result handed to the SDK's callbacks.
 */
public class HVResponse {
    private final JSONObject apiResult;

    public HVResponse(JSONObject apiResult) {
        this.apiResult = apiResult;
    }

    public JSONObject getApiResult() {
        return apiResult;
    }
}
