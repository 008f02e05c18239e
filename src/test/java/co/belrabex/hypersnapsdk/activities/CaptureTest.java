/*
 * Exercises the SDK's capture screens end to end under Robolectric: documents, faces with a
 * liveness call, the error review screen, location updates and the QR scanner. Each test starts a
 * screen from a plain host activity through the screen's static start method, takes the started
 * intent from the host's shadow and builds the activity from it, while CameraEngine.setPicture
 * decides what any capture returns. Callbacks go to result, which keeps the last error and
 * response and counts calls, so a test can tell how many answers came and which. setUp marks the
 * SDK initialised with an app id and key and starts a fresh LocalServer that tearDown stops.
 */
package co.belrabex.hypersnapsdk.activities;

import com.google.android.gms.common.GoogleApiAvailability;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.belrabex.hvcamera.magicfilter.camera.CameraEngine;
import co.belrabex.hypersnapsdk.HyperSnapSDK;
import co.belrabex.hypersnapsdk.R;
import co.belrabex.hypersnapsdk.TestSupport;
import co.belrabex.hypersnapsdk.objects.HVDocConfig;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.objects.HVResponse;
import co.belrabex.hypersnapsdk.telemetry.Analytics;
import co.belrabex.hypersnapsdk.util.SdkConfig;
import co.belrabex.hvqrmodule.activities.QRScannerActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.sentry.core.Sentry;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own host; it only calls start and
     * receives the started intents.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private TestSupport.LocalServer server;
    private HVError error;
    private HVResponse response;
    private JSONObject qrResult;
    private int results;

    @Before
    public void setUp() throws Exception {
        // Play services reads its manifest value once per run: read it here, not in an app thread between tests.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(RuntimeEnvironment.getApplication());
        // No telemetry client: tracking calls fail quietly here.
        Analytics.setMixpanel(null);
        // Closing Sentry stops the SDK's error reporting from sending anything during the tests.
        Sentry.close();
        // The start methods check this flag; capturesAndScannerNeedInit clears it to see the
        // failure.
        HyperSnapSDK.initialized = true;
        SdkConfig.appId = "app";
        SdkConfig.apiKey = "key";
        server = new TestSupport.LocalServer();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops at once without waiting for exchanges in flight.
        server.server.stop(0);
    }

    /**
     * Counts every callback, so results shows how many answers came even when both error and
     * response are null.
     */
    private void result(HVError e, HVResponse r) {
        error = e;
        response = r;
        results++;
    }

    private static View find(Activity activity, String text) {
        return TestSupport.find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Starts the document screen with fixed titles so tests can find them by text, with or without
     * the review step; setup() returns it already created, started and resumed.
     */
    private HVDocsActivity docScreen(boolean review) {
        HVDocConfig config = new HVDocConfig();
        config.setDocCaptureTitle("Aadhaar Docs Capture");
        config.setDocCaptureSubText("Aadhaar Front side");
        config.setDocReviewTitle("Review your photo");
        config.setShouldShowReviewScreen(review);
        HVDocsActivity.start(host, config, this::result);
        return Robolectric.buildActivity(HVDocsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void docCaptureGivesThePhotoWithAndWithoutReview() throws Exception {
        byte[] picture = TestSupport.picture(160, 100, 20, 20, 140, 80);
        // Every capture in this test returns these bytes, which lets the saved file be compared
        // byte for byte.
        CameraEngine.setPicture(picture);
        HVDocsActivity screen = docScreen(true);
        assertNotNull(find(screen, "Aadhaar Front side"));
        assertNotNull(find(screen, "Aadhaar Docs Capture"));
        find(screen, "Capture").performClick();
        assertNotNull(find(screen, "Review your photo"));
        // With review on, Capture shows the review screen instead of answering; Retake returns to
        // capture and the second Capture shows review again, so no answer has come yet.
        find(screen, "Retake").performClick();
        find(screen, "Capture").performClick();
        assertEquals(0, results);
        find(screen, "Use this photo").performClick();
        assertNull(error);
        // The response carries the saved file's path under imageUri, and the file holds the
        // camera's bytes unchanged.
        assertArrayEquals(picture, Files.readAllBytes(new File(response.getApiResult().getString("imageUri")).toPath()));
        assertTrue(screen.isFinishing());

        screen = docScreen(false);
        find(screen, "Capture").performClick();
        // Without review a single Capture answers at once, bringing the count to two.
        assertEquals(2, results);
        assertTrue(new File(response.getApiResult().getString("imageUri")).exists());
    }

    @Test
    public void capturesAndScannerNeedInit() {
        // With the flag cleared each start answers at once with error code 11 and the
        // initialised_error text, and starts no activity.
        HyperSnapSDK.initialized = false;
        HVDocsActivity.start(host, new HVDocConfig(), this::result);
        assertEquals(11, error.getErrorCode());
        assertEquals(host.getString(R.string.initialised_error), error.getErrorMessage());
        HVFaceActivity.start(host, new HVFaceConfig(), this::result);
        // The scanner's callback passes only its error on, but result still counts it: three
        // starts give three results.
        HVQrScannerActivity.start(host, (e, r) -> result(e, null));
        assertEquals(11, error.getErrorCode());
        assertEquals(3, results);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void faceCaptureSendsTheCroppedFaceAndRetakesAfterAFailedLiveness() throws Exception {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A 200 x 160 picture whose bright face spans 80..120 x 50..110, i.e. 40 x 60 px.
        CameraEngine.setPicture(TestSupport.picture(200, 160, 80, 50, 120, 110));
        HVFaceActivity.livenessEndpoint = server.url("/v1/liveness");
        // The first liveness call gets status 422 with this error text.
        server.status = 422;
        server.answer = "{\"error\":\"face not live\"}";
        HVFaceConfig config = new HVFaceConfig();
        // These come back below as a request header and as a multipart form field.
        config.setLivenessAPIHeaders(new JSONObject().put("transactionId", "u7"));
        config.setLivenessAPIParameters(new JSONObject().put("enableDashboard", "yes"));
        HVFaceActivity.start(host, config, this::result);
        ActivityController<HVFaceActivity> controller =
                Robolectric.buildActivity(HVFaceActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        HVFaceActivity screen = controller.get();
        shadowOf(screen).getNextStartedActivityForResult(); // the start of this screen itself

        // Waits until the failed liveness answer makes the screen open the review screen for a
        // result.
        TestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent review = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The server's error text becomes the review's retryMessage, and face marks it as a face
        // review.
        assertEquals("face not live", review.getStringExtra("retryMessage"));
        assertTrue(review.getBooleanExtra("face", false));
        assertEquals("u7", server.lastHeaders.getFirst("transactionId"));
        // A multipart body names each form field, so the parameter appears as
        // name="enableDashboard".
        assertTrue(server.lastBody.contains("name=\"enableDashboard\""));

        server.status = 200;
        server.answer = "{\"result\":{\"live\":\"yes\",\"liveness-score\":\"0.98\",\"to-be-reviewed\":\"no\"}}";
        // Now that the server answers success, result code 21 from the review, what its retake
        // button returns in errorReviewShowsTheMessageAndAnswersRetakeOrBack, makes the screen
        // capture again and call liveness once more.
        shadowOf(screen).receiveResult(review, 21, null);
        TestSupport.idleUntil(() -> results > 0);
        assertNull(error);
        JSONObject result = response.getApiResult();
        // The server's JSON is passed through as the api result, next to imageUri pointing at the
        // cropped face file.
        assertEquals("yes", result.getJSONObject("result").getString("live"));
        File crop = new File(result.getString("imageUri"));
        assertTrue(crop.getName().startsWith("FD_crop_"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(crop.getPath(), size);
        // The 40 x 60 face, padded by 35% of its width and 45% of its height on each side.
        assertEquals(68, size.outWidth, 1);
        // That is 40 + 2 x 14 = 68 and 60 + 2 x 27 = 114; the delta of 1 allows for rounding.
        assertEquals(114, size.outHeight, 1);
        assertTrue(screen.isFinishing());
        controller.destroy();
    }

    /** Hands out the client a test sets, in place of Play Services' own. */
    @Implements(LocationServices.class)
    public static class ShadowLocationServices {
        /**
         * Static because Robolectric calls the shadow's static method with no instance; a test
         * sets it before starting the screen.
         */
        static FusedLocationProviderClient client;

        /**
         * Robolectric routes LocationServices.getFusedLocationProviderClient here in tests whose
         * Config names this shadow.
         */
        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
            return client;
        }
    }

    /**
     * instrumentedPackages has Robolectric instrument the Play Services location classes, which it
     * leaves alone by default, so the shadow can replace the static call.
     */
    @Test
    @Config(shadows = ShadowLocationServices.class, instrumentedPackages = "com.google.android.gms.location")
    public void faceScreenGetsLocationUpdatesWhileResumed() {
        List<String> calls = new ArrayList<>();
        LocationCallback[] registered = new LocationCallback[1];
        // A dynamic proxy implements the client: it logs each method name, keeps the callback
        // passed as the second argument of requestLocationUpdates and answers every call with a
        // completed Task.
        ShadowLocationServices.client = (FusedLocationProviderClient) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (method.getName().equals("requestLocationUpdates")) {
                        registered[0] = (LocationCallback) args[1];
                    }
                    return Tasks.forResult(null);
                });
        HVFaceActivity.start(host, new HVFaceConfig(), this::result);
        ActivityController<HVFaceActivity> controller =
                Robolectric.buildActivity(HVFaceActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Location fix = new Location("gps");
        // A fix delivered through the kept callback must end up as the very object in the screen's
        // location field.
        registered[0].onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        assertSame(fix, controller.get().location);
        // Pausing must remove the updates and resuming request them again, each seen as the last
        // method the proxy logged.
        controller.pause();
        assertEquals("removeLocationUpdates", calls.get(calls.size() - 1));
        controller.resume();
        assertEquals("requestLocationUpdates", calls.get(calls.size() - 1));
        controller.destroy();
    }

    @Test
    public void errorReviewShowsTheMessageAndAnswersRetakeOrBack() throws Exception {
        File image = new File(host.getFilesDir(), "face.jpg");
        Files.write(image.toPath(), TestSupport.picture(60, 80, 10, 10, 50, 70));
        // The intent carries what the review screen reads: image path, face mode, a corner radius,
        // the face config and the retry message.
        Intent intent = new Intent(host, HVErrorReviewScreenActivity.class)
                .putExtra("imageUri", image.getPath()).putExtra("face", true).putExtra("radius", 8)
                .putExtra("config", new HVFaceConfig()).putExtra("retryMessage", "face not found");
        HVErrorReviewScreenActivity retake = Robolectric.buildActivity(HVErrorReviewScreenActivity.class, intent).setup().get();
        // The message "face not found" is shown with its first letter capitalised.
        assertEquals("Face not found", ((TextView) retake.findViewById(R.id.desc_text)).getText().toString());
        assertNotNull(((ImageView) retake.findViewById(R.id.review_image)).getDrawable());
        retake.findViewById(R.id.retake_button).performClick();
        // Retake answers result code 21 and finishes.
        assertEquals(21, shadowOf(retake).getResultCode());
        assertTrue(retake.isFinishing());

        HVErrorReviewScreenActivity back = Robolectric.buildActivity(HVErrorReviewScreenActivity.class, intent).setup().get();
        // Back answers 20 instead, and also finishes.
        back.onBackPressed();
        assertEquals(20, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());
    }

    /**
     * Renders the text as a 240 x 240 QR code, saved as lossless PNG so the modules stay crisp,
     * hands it to the camera and starts the scanner, whose callback fails on any error. The list
     * is read right after setup(), so the tests rely on the scan answering during setup.
     */
    private List<JSONObject> scan(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // A set bit is a dark module, drawn black (0); the rest is white.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        CameraEngine.setPicture(TestSupport.encode(image, "png"));
        List<JSONObject> answers = new ArrayList<>();
        HVQrScannerActivity.start(host, (e, r) -> {
            assertNull(e);
            answers.add(r);
        });
        Robolectric.buildActivity(QRScannerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        return answers;
    }

    @Test
    public void qrScannerParsesAadhaarQrData() throws Exception {
        // An Aadhaar-style XML payload: its attributes come back as fields of the qr object.
        JSONObject qr = scan("<?xml version=\"1.0\" encoding=\"UTF-8\"?><PrintLetterBarcodeData uid=\"234567890123\""
                + " name=\"Asha Rao\" gender=\"F\" yob=\"1990\" pc=\"560001\"/>").get(0).getJSONObject("qr");
        assertEquals("234567890123", qr.getString("uid"));
        assertEquals("Asha Rao", qr.getString("name"));
        assertEquals("560001", qr.getString("pc"));
        // Text that is not such XML still answers, just without a qr object.
        assertFalse(scan("hello").get(0).has("qr"));
    }
}
