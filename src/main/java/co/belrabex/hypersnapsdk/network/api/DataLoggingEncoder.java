/*
 * Decides from a call's parameters whether its data is logged; the match is case-sensitive, so
 * "Yes" counts as off.
 */
package co.belrabex.hypersnapsdk.network.api;

import org.json.JSONObject;

public class DataLoggingEncoder {
    /**
     * The caller asks the server to log the call's data with the parameter enableDashboard "yes".
     */
    public static boolean isDataLoggingEnabled(JSONObject parameters) {
        return parameters != null && "yes".equals(parameters.optString("enableDashboard"));
    }
}
