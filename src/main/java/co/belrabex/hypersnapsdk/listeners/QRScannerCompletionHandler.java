/*
 * Receives a scan's outcome; implementers must check both arguments for null before using them.
 */
package co.belrabex.hypersnapsdk.listeners;

import co.belrabex.hypersnapsdk.objects.HVError;

import org.json.JSONObject;

/**
 * Error and result may both be given, or either may be null.
 */
public interface QRScannerCompletionHandler {
    void onResult(HVError error, JSONObject result);
}
