/*
 * Holds the SDK's global state. init copies the app's credentials and region into SdkConfig,
 * raises the flag that the capture screens check, then starts telemetry and the background
 * fetches. setHttpTimeoutValues writes the timeouts that NetworkClient reads on every call.
 * parseAadhaarQRData turns scanned QR text into JSON.
 */
package co.belrabex.hypersnapsdk;

import android.content.Context;
import android.util.Xml;

import co.belrabex.hypersnapsdk.helpers.AdvertisingIdHelper;
import co.belrabex.hypersnapsdk.helpers.S3FetchHelper;
import co.belrabex.hypersnapsdk.network.api.NetworkClient;
import co.belrabex.hypersnapsdk.objects.HyperSnapParams;
import co.belrabex.hypersnapsdk.telemetry.Analytics;
import co.belrabex.hypersnapsdk.telemetry.ErrorReporter;
import co.belrabex.hypersnapsdk.util.SdkConfig;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.StringReader;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The SDK's entry point: init must run before the capture screens and the QR scanner.
 */
public class HyperSnapSDK {
    /**
     * Placeholder: the SDK ships no project token of ours.
     */
    private static final String MIXPANEL_TOKEN = "MIXPANEL_PROJECT_TOKEN";

    /**
     * HVDocsActivity.start and HVFaceActivity.start read this; while it is false they answer error
     * 11 and open no screen.
     */
    public static boolean initialized = false;
    public static boolean trackingEnabled = true;
    public static boolean reducedTracking = false;

    /**
     * Stores the app's credentials, starts the telemetry, the advertising id fetch and the fetch of
     * the app's remote config.
     */
    public static void init(Context context, String appId, String appKey, HyperSnapParams.Region region) {
        SdkConfig.appId = appId;
        SdkConfig.apiKey = appKey;
        SdkConfig.region = region;
        // The credentials are already in SdkConfig when the flag goes up, so any screen that
        // passes the check can read them.
        initialized = true;
        ErrorReporter.initSentry(context, appId, context.getPackageName());
        Analytics.setMixpanel(MixpanelAPI.getInstance(context, MIXPANEL_TOKEN));
        AdvertisingIdHelper.getInstance().fetchAdvertisingId(context);
        S3FetchHelper.startFetch(context);
    }

    /**
     * Timeouts in seconds for the SDK's HTTP calls.
     */
    public static void setHttpTimeoutValues(int connect, int read, int write) {
        // Each client() call reads these fields, so the new values apply to every later request;
        // for example (30, 60, 60) gives the next call a 30 s connect timeout.
        NetworkClient.connectTimeout = connect;
        NetworkClient.readTimeout = read;
        NetworkClient.writeTimeout = write;
    }

    /**
     * Reads the attributes of an Aadhaar QR code's PrintLetterBarcodeData element (uid, name,
     * gender, yob, address parts, ...) into a JSON object. Any other text throws.
     */
    public static JSONObject parseAadhaarQRData(String data) throws Exception {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(data));
            // nextTag skips the XML declaration and whitespace to the first start tag; require
            // throws unless that tag is named PrintLetterBarcodeData.
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "PrintLetterBarcodeData");
            JSONObject result = new JSONObject();
            // Only the root element's attributes are read, all as strings: <PrintLetterBarcodeData
            // uid="1" name="A"/> gives {"uid":"1","name":"A"}.
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                result.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            return result;
        } catch (Exception e) {
            // Every failure is counted before the same exception reaches the caller, including a
            // null input, which StringReader rejects.
            Analytics.trackQrParseFailed();
            throw e;
        }
    }
}
