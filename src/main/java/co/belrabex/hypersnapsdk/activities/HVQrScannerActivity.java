/*
 * Starts the QR scanner module after checking that the SDK is set up, and turns the module's
 * callback into this SDK's error and result types. The handler given to start is kept in a static
 * field, replaced by each start call and read when the scan finishes, so the most recent caller
 * receives the result. Scanned text is returned in a JSON object with the parsed QR data under the
 * key qr.
 */
package co.belrabex.hypersnapsdk.activities;

import android.content.Context;
import android.util.Log;

import co.belrabex.hvqrmodule.QRCodeSDK;
import co.belrabex.hvqrmodule.activities.QRScannerActivity;
import co.belrabex.hvqrmodule.listeners.QRCodeCompletionHandler;
import co.belrabex.hvqrmodule.objects.HVError;
import co.belrabex.hypersnapsdk.HyperSnapSDK;
import co.belrabex.hypersnapsdk.R;
import co.belrabex.hypersnapsdk.listeners.QRScannerCompletionHandler;
import co.belrabex.hypersnapsdk.telemetry.Analytics;
import co.belrabex.hypersnapsdk.telemetry.ErrorReporter;
import co.belrabex.hypersnapsdk.util.SdkConfig;

import org.json.JSONObject;

public class HVQrScannerActivity {

    private final static String logTag = HVQrScannerActivity.class.getCanonicalName();

    static QRScannerCompletionHandler completionHandler;

    public static void start(final Context context, final QRScannerCompletionHandler completionHandler) {

        HVQrScannerActivity.completionHandler = completionHandler;

        // With a null handler nothing is launched, since no result could be delivered.
        if(HVQrScannerActivity.completionHandler == null) return;

        // Requires the initialized flag plus an appId and apiKey that are non-null and not blank
        // after trimming; otherwise the handler gets error 11 with the localized message.
        if (!(HyperSnapSDK.initialized &&
                SdkConfig.appId != null &&
                (SdkConfig.appId == null || !SdkConfig.appId.trim().isEmpty()) &&
                SdkConfig.apiKey != null &&
                (SdkConfig.apiKey == null || !SdkConfig.apiKey.trim().isEmpty()))) {

            co.belrabex.hypersnapsdk.objects.HVError error = new co.belrabex.hypersnapsdk.objects.HVError(11, context.getResources().getString(R.string.initialised_error));
            HVQrScannerActivity.completionHandler.onResult(error, null);
            return;
        }

        try {

            QRCodeSDK.init();

            Analytics.trackQrScannerLaunched();

            QRScannerActivity.start(context, new QRCodeCompletionHandler() {
                @Override
                public void onResult(HVError error, JSONObject resultsObject) {

                    co.belrabex.hypersnapsdk.objects.HVError newError = null;
                    JSONObject resultData = null;

                    if (error!= null) {
                        // Scanner errors are copied, code and message, into this SDK's error type
                        // and tracked before the results are handled.
                        newError = new co.belrabex.hypersnapsdk.objects.HVError(error.getErrorCode(), error.getErrorMessage());
                        Analytics.trackQrScannerError(newError);
                    }

                    if (resultsObject != null) {
                        try {

                            // A missing "qr-code" key throws before resultData is created, so the
                            // handler then gets null data and a JSON parsing error (6).
                            String scannedData = resultsObject.getString("qr-code");

                            resultData = new JSONObject();
                            resultData.put("qr", HyperSnapSDK.parseAadhaarQRData(scannedData));

                        } catch (Exception e) {
                            Log.e(logTag, e.getMessage());
                            ErrorReporter.reportError(e);
                            // If parsing fails after resultData is created, the handler gets that
                            // empty object and keeps any scanner error instead of error 6.
                            if (resultData == null) {
                                newError = new co.belrabex.hypersnapsdk.objects.HVError(6, "Some issue with the json parsing. Please contact the SDK provider.");
                            }
                        }
                    }

                    HVQrScannerActivity.completionHandler.onResult(newError, resultData);
                }
            });
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
            ErrorReporter.reportError(e);
        }
        catch (NoClassDefFoundError error) {
            // Module not present
            Log.e(logTag, error.getMessage());
            ErrorReporter.reportError(error);
            // NoClassDefFoundError is an Error, not an Exception, so it skips the catch above and
            // the handler gets error 32. Exceptions caught above are only logged and reported,
            // without calling the handler.
            co.belrabex.hypersnapsdk.objects.HVError errNoClass = new co.belrabex.hypersnapsdk.objects.HVError(32, "QR Scanner module is not included. Kindly include the module to use it.");
            HVQrScannerActivity.completionHandler.onResult(errNoClass, null);
        }
    }
}
