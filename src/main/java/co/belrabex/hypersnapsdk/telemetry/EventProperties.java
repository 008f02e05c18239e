package co.belrabex.hypersnapsdk.telemetry;

import org.json.JSONObject;

/**
 * The properties of one Mixpanel event.
 */
public class EventProperties extends JSONObject {
}
