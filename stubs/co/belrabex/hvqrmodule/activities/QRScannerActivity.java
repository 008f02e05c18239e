// Stand-in for the QR module's scanner screen: decodes a QR code from the camera stand-in's
// preview frame with ZXing and reports {"qr-code": text}, or error 2 when no code can be read.
package co.belrabex.hvqrmodule.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.belrabex.hvcamera.magicfilter.camera.CameraEngine;
import co.belrabex.hvqrmodule.listeners.QRCodeCompletionHandler;
import co.belrabex.hvqrmodule.objects.HVError;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;

public class QRScannerActivity extends Activity {
    static QRCodeCompletionHandler handler;

    public static void start(Context context, QRCodeCompletionHandler handler) {
        QRScannerActivity.handler = handler;
        context.startActivity(new Intent(context, QRScannerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraEngine.Frame frame = CameraEngine.getPreviewFrame();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame.data, frame.width, frame.height,
                    0, 0, frame.width, frame.height, false);
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            handler.onResult(null, new JSONObject().put("qr-code", text));
        } catch (Exception e) {
            handler.onResult(new HVError(2, "No QR code could be read"), null);
        }
        finish();
    }
}
