/*
 * Runs one document capture over two pages built in code: the capture page, then an optional
 * review page whose retake returns to the first. The caller's handler waits in a static field from
 * start until the screen ends. Endings go through finishWith, which tracks failures, answers the
 * handler and closes the activity.
 */
package co.belrabex.hypersnapsdk.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.belrabex.hvcamera.magicfilter.camera.CameraEngine;
import co.belrabex.hypersnapsdk.HyperSnapSDK;
import co.belrabex.hypersnapsdk.R;
import co.belrabex.hypersnapsdk.helpers.FaceCropper;
import co.belrabex.hypersnapsdk.listeners.DocCaptureCompletionHandler;
import co.belrabex.hypersnapsdk.objects.HVDocConfig;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;
import co.belrabex.hypersnapsdk.telemetry.Analytics;
import co.belrabex.hypersnapsdk.telemetry.ErrorReporter;
import co.belrabex.hypersnapsdk.util.SdkConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * Document capture: the config's title, sub text and description with a capture button. The photo
 * comes from the camera and is saved under SdkConfig.storageDirectory; with the review screen on
 * it is shown for retake or use. The handler gets {"imageUri": path}, or an error: 11 before init,
 * 3 when the user leaves, 5 when no photo could be saved.
 */
public class HVDocsActivity extends BaseActivity {
    /**
     * Static because the handler does not travel in the Intent; a second start before this screen
     * finishes replaces it.
     */
    static DocCaptureCompletionHandler handler;
    HVDocConfig config;
    /**
     * Absolute path of the latest saved photo; a retake followed by use hands back the newest
     * file.
     */
    String imageUri;

    public static void start(Context context, HVDocConfig config, DocCaptureCompletionHandler handler) {
        if (!HyperSnapSDK.initialized) {
            handler.onResult(new HVError(11, context.getString(R.string.initialised_error)), null);
            return;
        }
        HVDocsActivity.handler = handler;
        // The config rides in the "config" extra as Serializable, and onCreate reads it back from
        // there.
        context.startActivity(new Intent(context, HVDocsActivity.class).putExtra("config", config));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (HVDocConfig) getIntent().getSerializableExtra("config");
        // The launch event carries the document type, which is CARD when the caller never set one.
        Analytics.trackDocCaptureLaunched(config, config.getDocumentType());
        showCapture();
    }

    void showCapture() {
        // Also the retake target: it replaces the review page with a fresh capture page.
        setContentView(page(config.getCapturePageTitleText(), config.getDocCaptureSubText(),
                config.getDocCaptureDescription(), null, button(R.string.docCaptureButton, v -> capture())));
    }

    void capture() {
        // Each shot gets a new name, DOC_ plus the current milliseconds, so a retake writes a new
        // file beside the earlier one.
        File file = new File(SdkConfig.storageDirectory, "DOC_" + System.currentTimeMillis() + ".jpg");
        try {
            // Creates the storage directory when it is missing; mkdirs returns false without
            // throwing when the directory already exists.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(CameraEngine.takePicture());
            out.close();
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            finishWith(new HVError(5, "The photo could not be saved."), null);
            return;
        }
        imageUri = file.getAbsolutePath();
        // The review flag defaults to false, so unless the caller turns it on, the path goes
        // straight back to the handler.
        if (!config.shouldShowReviewScreen()) {
            finishWithImage();
            return;
        }
        ImageView image = new ImageView(this);
        // The review page shows the file as decoded from disk, not the raw camera bytes.
        image.setImageBitmap(FaceCropper.loadBitmap(imageUri));
        setContentView(page(config.getDocReviewTitle(), null, config.getDocReviewDescription(), image,
                button(R.string.docReviewRetake, v -> showCapture()), button(R.string.docReviewUse, v -> finishWithImage())));
    }

    void finishWithImage() {
        try {
            // A photo saved at /x/DOC_1.jpg comes back as {"imageUri": "/x/DOC_1.jpg"}.
            finishWith(null, new HVResponse(new JSONObject().put("imageUri", imageUri)));
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
    }

    void finishWith(HVError error, HVResponse response) {
        // Only errors are tracked; a success reaches the handler without an analytics event here.
        if (error != null) {
            Analytics.trackDocCaptureFailed(error);
        }
        handler.onResult(error, response);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, because finishWith closes the activity itself after answering the
        // handler.
        finishWith(new HVError(3, "The user left the capture screen."), null);
    }

    private Button button(int text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private View page(String title, String subText, String description, View image, Button... buttons) {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // A TextView is added for each of the three texts even when the text is null, which leaves
        // that line empty; the review page passes a null sub text.
        for (String text : new String[]{title, subText, description}) {
            TextView view = new TextView(this);
            view.setText(text);
            page.addView(view);
        }
        if (image != null) {
            page.addView(image);
        }
        for (Button button : buttons) {
            page.addView(button);
        }
        return page;
    }
}
