// Stand-in for the QR module's completion listener: an error, or {"qr-code": text}.
package co.belrabex.hvqrmodule.listeners;

import co.belrabex.hvqrmodule.objects.HVError;

import org.json.JSONObject;

public interface QRCodeCompletionHandler {
    void onResult(HVError error, JSONObject resultsObject);
}
