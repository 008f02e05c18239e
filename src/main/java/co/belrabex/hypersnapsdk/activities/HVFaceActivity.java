/*
 * Drives face capture as a loop on the main looper. A Runnable feeds preview frames to
 * FaceDetectionThread until the detector reports exactly one face. The capturing flag then drops
 * further results, and the picture is saved on a ThreadPoolManager worker. The saved path comes
 * back to the main thread for the liveness call. A failed call parks its error in a field while
 * the error review screen is open; that screen's result either restarts the loop through
 * startPreview or ends the capture with the parked error. The handler lives in SdkCallbackHolder
 * from start until finishWith.
 */
package co.belrabex.hypersnapsdk.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.belrabex.hvcamera.magicfilter.camera.CameraEngine;
import co.belrabex.hypersnapsdk.HyperSnapSDK;
import co.belrabex.hypersnapsdk.R;
import co.belrabex.hypersnapsdk.camera.face.detection.listener.FaceDetectionCallback;
import co.belrabex.hypersnapsdk.helpers.ElapsedTimer;
import co.belrabex.hypersnapsdk.helpers.ExifWriter;
import co.belrabex.hypersnapsdk.helpers.FaceCaptureStrings;
import co.belrabex.hypersnapsdk.helpers.FaceDetectionThread;
import co.belrabex.hypersnapsdk.helpers.FaceImageSaver;
import co.belrabex.hypersnapsdk.helpers.FrameSampleCache;
import co.belrabex.hypersnapsdk.listeners.FaceCaptureCompletionHandler;
import co.belrabex.hypersnapsdk.model.LivenessResponse;
import co.belrabex.hypersnapsdk.network.HVNetworkHelper;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.objects.HVResponse;
import co.belrabex.hypersnapsdk.session.SdkCallbackHolder;
import co.belrabex.hypersnapsdk.telemetry.Analytics;
import co.belrabex.hypersnapsdk.util.PermissionHelper;
import co.belrabex.hypersnapsdk.util.SdkConfig;
import co.belrabex.hypersnapsdk.util.ViewUtils;
import co.belrabex.hypersnapsdk.util.threading.MainThreadPoster;
import co.belrabex.hypersnapsdk.util.threading.ThreadPoolManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Face capture: camera preview frames go through FaceDetectionThread; once one face is found the
 * picture is saved upright and cropped around it (FaceImageSaver, its EXIF kept by ExifWriter) and
 * sent to the liveness API with the config's headers and parameters. The handler gets
 * {"imageUri": path, "result": the API's result}, or an error: 11 before init, 3 when the user
 * leaves, 4 without camera permission, 5 when the picture could not be saved. A failed liveness
 * call opens the error review screen: retake (21) captures again, back (20) hands the error on.
 */
public class HVFaceActivity extends BaseActivity implements FaceDetectionCallback {
    public static String livenessEndpoint = "https://faceid.example/v1/liveness";
    /**
     * Lets onActivityResult tell the error review screen's answer apart from any other result.
     */
    static final int ERROR_REVIEW_REQUEST = 1;
    /**
     * With 100 ms between polls, at most about ten frames a second reach the detector.
     */
    static final long FRAME_INTERVAL_MS = 100;

    HVFaceConfig config;
    TextView statusText;
    FaceDetectionThread detectionThread;
    /**
     * Bound to the main looper, so nextFrame polls the camera on the UI thread.
     */
    final Handler frameHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the first one-face result until startPreview runs again; results arriving in
     * between are dropped, so one face triggers one capture.
     */
    boolean capturing;
    /**
     * Latest location from the updates requested in onCreate; it is null until the first update
     * arrives and is passed as is to the EXIF writer.
     */
    Location location;
    String imageUri;
    /**
     * The failed liveness result, kept while the error review screen is open so onActivityResult
     * can hand it on.
     */
    HVError error;

    public static void start(Context context, HVFaceConfig config, FaceCaptureCompletionHandler handler) {
        if (!HyperSnapSDK.initialized) {
            handler.onResult(new HVError(11, context.getString(R.string.initialised_error)), null);
            return;
        }
        // The handler is stored in SdkCallbackHolder rather than in the Intent; finishWith fetches
        // it back from there.
        SdkCallbackHolder.getInstance().setFaceCaptureHandler(handler);
        context.startActivity(new Intent(context, HVFaceActivity.class).putExtra("config", config));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (HVFaceConfig) getIntent().getSerializableExtra("config");
        Analytics.trackFaceCaptureLaunched(config);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView titleText = new TextView(this);
        // A null title in the config falls back to FaceCaptureStrings.activityText.
        titleText.setText(config.getFaceCaptureTitle() != null ? config.getFaceCaptureTitle() : FaceCaptureStrings.activityText);
        statusText = new TextView(this);
        page.addView(titleText);
        page.addView(statusText);
        setContentView(page);
        // Requested before the camera permission, so a location may already be known when the
        // picture is saved.
        requestLocationUpdates(location -> this.location = location);
        // A true answer starts the preview at once; otherwise onRequestPermissionsResult either
        // starts it or ends the screen with error 4.
        if (new PermissionHelper().requestPermissions(this, Collections.singletonList(Manifest.permission.CAMERA))) {
            startPreview();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked and only the first result counts, since onCreate asks
        // for the camera alone.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startPreview();
        } else {
            finishWith(new HVError(4, "Camera permission is needed to capture the face."), null);
        }
    }

    void startPreview() {
        // Clearing the flag is what lets a retake from the error review screen capture again.
        capturing = false;
        statusText.setText(FaceCaptureStrings.faceNotFoundText);
        // Fetched again on every start, retakes included; onDestroy releases it and quits it.
        detectionThread = FaceDetectionThread.getInstance(this);
        // post rather than postDelayed, so the first frame is sampled right away; nextFrame then
        // reschedules itself.
        frameHandler.post(nextFrame);
    }

    final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            CameraEngine.Frame frame = CameraEngine.getPreviewFrame();
            if (frame != null) {
                // The crop rectangle is the whole frame, from (0, 0) to (width, height).
                detectionThread.submitFrame(frame.data, frame.width, frame.height, 0, 0, frame.width, frame.height, false, false);
            }
            // Rescheduled even when no frame was available, so polling continues until
            // removeCallbacks stops it.
            frameHandler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    @Override
    public void onFaceDetectionResult(ArrayList<Integer> cropBounds, FrameSampleCache.FrameSample timing,
                                      int previewWidth, int previewHeight, List<ArrayList<Integer>> faceBoxes) {
        if (capturing) {
            return;
        }
        // Null bounds mean no face or several faces; either way the loop keeps running and the
        // status shows not found.
        if (cropBounds == null) {
            statusText.setText(FaceCaptureStrings.faceNotFoundText);
            return;
        }
        capturing = true;
        // Stops the frame loop before the capture work, so the detector gets no more frames.
        frameHandler.removeCallbacks(nextFrame);
        statusText.setText(FaceCaptureStrings.faceFoundText);
        // The picture bytes are taken here, before the pool task; only the file work moves to the
        // worker.
        final byte[] picture = CameraEngine.takePicture();
        final File directory = new File(SdkConfig.storageDirectory);
        directory.mkdirs();
        // The EXIF copy is named EXIF_ plus this name, and FaceImageSaver is given the same name,
        // so both files share the FD_ timestamp.
        final String fileName = "FD_" + System.currentTimeMillis() + ".jpg";
        final ExifWriter exifWriter = new ExifWriter();
        ThreadPoolManager.getInstance().submit(() -> {
            // Runs first within the same task, so the EXIF copy with the location exists before
            // FaceImageSaver writes its image and applyExif runs on it.
            exifWriter.saveWithExif(picture, new File(directory, "EXIF_" + fileName).getPath(), location);
            new FaceImageSaver(picture, directory.getPath(), timing, fileName, config, (path, faceCoordinates) -> {
                if (path != null) {
                    exifWriter.applyExif(path);
                }
                // A null path from a failed save is still posted, so checkLiveness ends the screen
                // with error 5. Posting moves the follow-up from the worker to the main thread.
                MainThreadPoster.getInstance().post(() -> checkLiveness(path));
            }).run();
        });
    }

    void checkLiveness(final String path) {
        if (path == null) {
            finishWith(new HVError(5, "The picture could not be saved."), null);
            return;
        }
        imageUri = path;
        // Counted before the call; the timer started next measures the call's duration for the
        // success event.
        Analytics.trackLivenessCallStarted(config.getClientID(), config.getLivenessMode(), config);
        final ElapsedTimer timer = new ElapsedTimer();
        // The liveness call is the same multipart POST of one image as the OCR call.
        HVNetworkHelper.makeOCRCall(this, livenessEndpoint, path, config.getHeaders(), config.getLivenessParams(), (callError, response) -> {
            // Null when the call itself failed; present when only the parsing below fails, so the
            // failure telemetry can carry the answer.
            LivenessResponse liveness = response == null ? null : new LivenessResponse(response.getApiResult());
            HVError failure = callError;
            if (failure == null) {
                try {
                    // Throws when the answer has no "result" object, which turns an HTTP success
                    // into error 6 and the error review screen; for example {"status":"ok"} alone
                    // fails here.
                    JSONObject result = new JSONObject().put("imageUri", path)
                            .put("result", response.getApiResult().getJSONObject("result"));
                    Analytics.trackLivenessCallSuccess(liveness, config, config.getLivenessMode(), config.getClientID(), timer.elapsedTime());
                    finishWith(null, new HVResponse(result));
                    return;
                } catch (Exception e) {
                    failure = new HVError(6, "Some issue with the json parsing. Please contact the SDK provider.");
                }
            }
            // Network, HTTP and parsing failures all end here and open the error review screen
            // rather than reaching the handler directly.
            Analytics.trackLivenessCallFailed(config.getClientID(), liveness, config, config.getLivenessMode(), failure);
            showErrorReview(failure);
        });
    }

    void showErrorReview(HVError failure) {
        error = failure;
        // Passes the saved picture, a 16 dp corner radius converted to pixels, the config and the
        // failure's message for the review screen to show.
        startActivityForResult(new Intent(this, HVErrorReviewScreenActivity.class)
                .putExtra("imageUri", imageUri)
                .putExtra("face", true)
                .putExtra("radius", ViewUtils.dpToPx(this, 16))
                .putExtra("config", config)
                .putExtra("retryMessage", failure.getErrorMessage()), ERROR_REVIEW_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != ERROR_REVIEW_REQUEST) {
            return;
        }
        // Only 21 restarts the loop; 20, a cancel or any other result ends the capture with the
        // stored error.
        if (resultCode == 21) {
            startPreview();
        } else {
            finishWith(error, null);
        }
    }

    void finishWith(HVError failure, HVResponse response) {
        if (failure != null) {
            Analytics.trackFaceCaptureFailed(config.getClientID(), config.getLivenessMode(), config, failure);
        }
        // The holder's handler is the one set in start; finish() follows, so the screen closes
        // right after the caller is answered.
        SdkCallbackHolder.getInstance().getFaceCaptureHandler().onResult(failure, response);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called; finishWith closes the activity after reporting error 3.
        finishWith(new HVError(3, "The user left the capture screen."), null);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending poll, so nextFrame cannot read the camera or submit frames to a
        // released detector after the screen is gone.
        frameHandler.removeCallbacks(nextFrame);
        // Null when the preview never started, for example when the camera permission was denied.
        if (detectionThread != null) {
            detectionThread.release();
            detectionThread.quit();
        }
        super.onDestroy();
    }
}
