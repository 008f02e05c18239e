/*
 * Drives the KYC screen CreditPersonActivity from check to submission under Robolectric, against a
 * local server started once for the class. setUp points every endpoint at that server and clears
 * the card and face paths, the toast throttle and any leftover progress dialog, so no test sees
 * another's state. open starts the screen and pumps the main looper until the first check answer
 * arrives. captureDoc and captureFace give a generated JPEG to CameraEngine and run the capture
 * screen that the KYC screen started. The assertions read view text, the latest toast, the shared
 * progress dialog and the colour of the ring drawn by the loading circle.
 */
package com.prilaren.model;

import com.google.android.gms.common.GoogleApiAvailability;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.belrabex.hvcamera.magicfilter.camera.CameraEngine;
import co.belrabex.hypersnapsdk.activities.HVDocsActivity;
import co.belrabex.hypersnapsdk.activities.HVFaceActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mixpanel.android.mpmetrics.MPConfig;
import co.belrabex.hypersnapsdk.TestSupport;
import com.prilaren.model.hyperUtil.HyperUtils;
import com.prilaren.model.network.Api;
import com.prilaren.model.network.NetworkUtil;
import com.prilaren.model.network.SubmitCallback;
import com.prilaren.model.data.SubmitData;
import com.prilaren.model.utils.SoftHashMap;
import com.prilaren.model.utils.ToastUtil;

import io.sentry.core.Sentry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.IntBinaryOperator;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import standin.server.KycStandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreditPersonActivityTest {
    /**
     * %s takes the twelve-digit number each test chooses. The front QR carries the number, name,
     * birth date and gender, and the back QR only the pin code and address.
     */
    private static final String FRONT_QR = "<PrintLetterBarcodeData uid=\"%s\" name=\"Asha Rao\" dob=\"01-01-1990\" gender=\"F\"/>";
    private static final String BACK_QR = "<PrintLetterBarcodeData pc=\"560001\" address=\"1 MG Road, Bengaluru\"/>";
    private static final int GREEN = Color.rgb(76, 175, 80), RED = Color.rgb(244, 67, 54);
    private static KycStandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HVFaceActivity> face;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and url() reports the address that setUp hands
        // out.
        server = KycStandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Play services reads its manifest value once per run: read it here, not in an app thread between tests.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(RuntimeEnvironment.getApplication());
        // ToastUtil shows a text at most once in 3 s of real time: each test starts with none shown.
        Field shown = ToastUtil.class.getDeclaredField("map");
        shown.setAccessible(true);
        Field entries = SoftHashMap.class.getDeclaredField("innerMap");
        entries.setAccessible(true);
        // map is read with get(null) because it is static. Both field names are looked up by
        // reflection, so renaming either in ToastUtil or SoftHashMap breaks setUp for every test.
        entries.set(shown.get(null), new SoftReference<HashMap<String, Long>>(null));
        // The capture SDK's telemetry goes to the stand-in server, never out.
        MPConfig.getInstance(app).setServerURL(server.url());
        // Every endpoint is set again for each test because some tests redirect one:
        // k2_answerWithoutResults moves the card OCR endpoint and k4_failedFaceMatch moves the
        // face endpoint.
        KYC.init(server.url());
        HyperUtils.endpointAadhaar = server.url() + "v2.0/readAadhaar";
        HyperUtils.endpointFace = server.url() + "v1/photo/verifyPair";
        HVFaceActivity.livenessEndpoint = server.url() + "v1/liveness";
        // An empty path means that picture has not been taken. Tests set a path to mark a card or
        // face as captured.
        HyperUtils.AADHAAR_FRONT_PATH = HyperUtils.AADHAAR_BACK_PATH = HyperUtils.FACE_PATH = "";
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With checkActivities on, starting an activity that the manifest does not declare throws,
        // so every intent the screen builds must resolve.
        shadowOf(app).checkActivities(true);
        // The progress dialog is one for the whole app: none is left from an earlier test.
        NetworkUtil.dismissCutscenes();
    }

    /** The face screen finishes itself; its detection thread is freed when it is destroyed. */
    @After
    public void tearDown() {
        // face is set only by captureFace. JUnit makes a new instance for each test, so face is
        // null in tests that never capture a face.
        if (face != null) {
            face.pause().stop().destroy();
        }
    }

    /** Starts the screen with the intent AppActivity.goKyc builds and waits for CheckSubmit's answer. */
    private CreditPersonActivity open(String userId) throws Exception {
        Intent intent = new Intent(app, CreditPersonActivity.class).putExtra("userId", userId).putExtra("deviceId", "device-1");
        CreditPersonActivity a = Robolectric.buildActivity(CreditPersonActivity.class, intent).setup().get();
        // setup runs create, start and resume. The check request answers later from another
        // thread, so the test pumps the looper until the answer is stored.
        idleUntil(() -> a.viewCtrl.getCheckData() != null);
        // CheckSubmit's answer ran HyperSnapSDK.init, which starts error reports to an outside host.
        Sentry.close();
        return a;
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 15 s of real time. Each pass moves the paused main looper 100 ms of fake
        // time and sleeps 10 ms of real time, so background threads can post their results.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    private static byte[] jpeg(IntBinaryOperator colourAt) {
        // Pixel index i maps row by row to x = i % size and y = i / size. For example, i = 641
        // gives x 1, y 2.
        int size = 320;
        int[] px = new int[size * size];
        for (int i = 0; i < px.length; i++) {
            px[i] = colourAt.applyAsInt(i % size, i / size);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Maximum JPEG quality keeps the black and white QR modules as close to their original
        // values as JPEG allows.
        Bitmap.createBitmap(px, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private static byte[] qr(String text) throws Exception {
        // The matrix is asked for at 320×320, the same size as jpeg's bitmap, so m.get(x, y)
        // covers every pixel.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 320, 320);
        return jpeg((x, y) -> m.get(x, y) ? Color.BLACK : Color.WHITE);
    }

    /** A dark frame round a light field: the face found is the whole picture. */
    private static byte[] framed() {
        // The dark border is 32 px wide on each side, leaving a light square from 32 to 287 on
        // both axes.
        return jpeg((x, y) -> x < 32 || y < 32 || x >= 288 || y >= 288 ? Color.DKGRAY : Color.LTGRAY);
    }

    private String file(String name, byte[] data) throws Exception {
        // The file goes into the app's cache dir. The returned path is the form that the
        // HyperUtils path fields hold.
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), data);
        return f.getPath();
    }

    private static View tile(Activity a, int imageId) {
        // The clickable tile is the second child of the image's parent, not the image itself.
        return ((ViewGroup) a.findViewById(imageId).getParent()).getChildAt(1);
    }

    private static void click(Activity a, int textId) {
        // The button is found by the text its resource resolves to in that activity.
        TestSupport.find(a.getWindow().getDecorView(), a.getString(textId)).performClick();
    }

    private static void captureDoc(Activity kyc, int imageId, byte[] picture) {
        // The picture must be set before the click, because the capture screen takes whatever
        // CameraEngine holds at that moment.
        CameraEngine.setPicture(picture);
        tile(kyc, imageId).performClick();
        // The docs screen is built from the intent the KYC screen started, so it gets that
        // screen's extras.
        Activity docs = Robolectric.buildActivity(HVDocsActivity.class, shadowOf(kyc).getNextStartedActivity()).setup().get();
        click(docs, co.belrabex.hypersnapsdk.R.string.docCaptureButton);
        click(docs, co.belrabex.hypersnapsdk.R.string.docReviewUse);
    }

    private void captureFace(Activity kyc, byte[] picture) {
        CameraEngine.setPicture(picture);
        // Face capture needs no button press after setup. The controller is kept so tearDown can
        // destroy the screen.
        face = Robolectric.buildActivity(HVFaceActivity.class, shadowOf(kyc).getNextStartedActivity()).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void assertToast(int id) {
        assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast());
    }

    /** The colour on the loading circle's ring. */
    private static int ring(Activity a) {
        View v = a.findViewById(R.id.circle_loading_view);
        // The canvas takes the view's laid-out size. createBitmap rejects a width or height of 0,
        // so the view must already have been measured.
        Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        // The legacy canvas shadow records draw calls instead of pixels, so the ring colour is
        // read from the paint of the first recorded circle.
        return ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnCircle(0).paint.getColor();
    }

    @Test
    public void k1_checkSubmitCodes() throws Exception {
        // A first visit answers 201: the overlay goes and the form can be used.
        CreditPersonActivity fresh = open("k1-new");
        assertEquals(View.GONE, (int) fresh.viewCtrl.loadingShow.get());
        assertEquals(View.GONE, ((View) fresh.findViewById(R.id.circle_loading_view).getParent()).getVisibility());
        // On a fresh user the front card can be tried 3 times.
        assertEquals(3, fresh.viewCtrl.viewModel.getCardFrontTimes());
        tile(fresh, R.id.iv_front).performClick();
        // On a fresh user the front tile starts capture at once, with no toast or block.
        assertEquals(HVDocsActivity.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());

        // After a submission: 1 with the server's message over the form.
        boolean[] sent = {false};
        // The submission goes directly through Api.kycDevice, so the server marks this user as
        // submitted before the screen opens again.
        Api.kycDevice("k1-new", app.getPackageName(), "device-1", new File(file("face.jpg", framed())), "90", "90", "1",
                new SubmitCallback() {
                    @Override
                    public void onResponse(SubmitData result, int id) {
                        sent[0] = true;
                    }
                });
        // sent is a one-element array so the anonymous callback can change it.
        idleUntil(() -> sent[0]);
        CreditPersonActivity submitted = open("k1-new");
        assertEquals("Your KYC has been submitted", text(submitted, R.id.loading_text));
        assertEquals(View.VISIBLE, (int) submitted.viewCtrl.loadingShow.get());
        assertEquals(RED, ring(submitted));
        assertEquals(3, submitted.viewCtrl.viewModel.getFaceTimes());

        // setState fixes the check code and message the server gives this user. Under code 200 the
        // face try count is 0, while after a submission it stays 3.
        server.setState("k1-other", 200, "Please try later");
        CreditPersonActivity other = open("k1-other");
        assertEquals("Please try later", text(other, R.id.loading_text));
        assertEquals(RED, ring(other));
        assertEquals(0, other.viewCtrl.viewModel.getFaceTimes());
    }

    @Test
    public void k1_startNeedsHostAndUserId() {
        // With an empty host the screen must fail before it looks at the user id, and the message
        // is compared exactly.
        KYC.init("");
        Intent intent = new Intent(app, CreditPersonActivity.class).putExtra("userId", "u");
        assertEquals("please set api host first! call KYC.init()", assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(CreditPersonActivity.class, intent).setup()).getMessage());
        KYC.init(server.url());
        // With a host set, an intent without the userId extra must fail instead.
        assertEquals("UserId must be not null!", assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(CreditPersonActivity.class, new Intent(app, CreditPersonActivity.class)).setup()).getMessage());
    }

    @Test
    public void k2_frontPhotoFillsTheCardFields() throws Exception {
        CreditPersonActivity a = open("k2-user");
        captureDoc(a, R.id.iv_front, qr(String.format(FRONT_QR, "123412341234")));
        // The OCR answer arrives asynchronously. Once the number shows, the other fields are
        // compared straight away.
        idleUntil(() -> "123412341234".equals(text(a, R.id.aadhaar_text)));
        assertEquals("Asha Rao", text(a, R.id.name_text));
        assertEquals("01-01-1990", text(a, R.id.data_of_birth_text));
        assertEquals("F", text(a, R.id.gender_text));
        // The view model's front card path must equal the AADHAAR_FRONT_PATH that capture set.
        assertEquals(HyperUtils.AADHAAR_FRONT_PATH, a.viewCtrl.viewModel.getCardPositive());
    }

    @Test
    public void k2_otherPictureToastsAndClosesTheProgressDialog() throws Exception {
        CreditPersonActivity a = open("k2-other");
        captureDoc(a, R.id.iv_front, framed());
        // The progress dialog opens as soon as the picture is used, before any answer arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleUntil(() -> a.getString(R.string.different_photo).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void k2_answerWithoutResultsToastsAndClosesTheProgressDialog() throws Exception {
        // A separate local server takes the OCR request in place of the class server. The test
        // expects the same toast and closed dialog as for an unreadable picture.
        TestSupport.LocalServer ocr = new TestSupport.LocalServer();
        HyperUtils.endpointAadhaar = ocr.url("/v2.0/readAadhaar");
        CreditPersonActivity a = open("k2-no-result");
        captureDoc(a, R.id.iv_front, framed());
        idleUntil(() -> a.getString(R.string.different_photo).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ocr.server.stop(0);
    }

    @Test
    public void k2_frontPhotoUsedByAnotherAccount() throws Exception {
        CreditPersonActivity a = open("k2-refused");
        // The number is first stored under another user, so a front photo carrying it is refused
        // and the id number stays null.
        server.store("k2-owner", "555566667777", null);
        captureDoc(a, R.id.iv_front, qr(String.format(FRONT_QR, "555566667777")));
        idleUntil(() -> "This Aadhaar number is already used by another account".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(a.viewCtrl.viewModel.getIdNo());
    }

    @Test
    public void k3_backPhotoFillsPincodeAndAddress() throws Exception {
        CreditPersonActivity a = open("k3-user");
        captureDoc(a, R.id.iv_back, qr(BACK_QR));
        idleUntil(() -> "560001".equals(text(a, R.id.pincode_text)));
        assertEquals("1 MG Road, Bengaluru", text(a, R.id.address_text));
        assertEquals(HyperUtils.AADHAAR_BACK_PATH, a.viewCtrl.viewModel.getCardOpposite());
    }

    @Test
    public void k4_faceNeedsCardPhotos() throws Exception {
        CreditPersonActivity a = open("k4-user");
        tile(a, R.id.iv_face).performClick();
        // With both card paths empty, the face tile only shows a toast and starts nothing.
        assertToast(R.string.Aadhaar_First);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void k4_notLiveToastsAndClosesTheProgressDialog() throws Exception {
        CreditPersonActivity a = open("k4-not-live");
        // The face tile only needs the card paths to be non-empty before it opens face capture.
        HyperUtils.AADHAAR_FRONT_PATH = "front.jpg";
        HyperUtils.AADHAAR_BACK_PATH = "back.jpg";
        tile(a, R.id.iv_face).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Two specks on an even grey make the face box: the picture is one tone, not live.
        captureFace(a, jpeg((x, y) -> (x / 8 == 12 && y / 8 == 12) || (x / 8 == 27 && y / 8 == 27) ? Color.BLACK : Color.GRAY));
        idleUntil(() -> "This is LIVELINESS verification,please follow the instructions ".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed liveness check FACE_PATH stays empty.
        assertEquals("", HyperUtils.FACE_PATH);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void k4_failedFaceMatchShowsItsErrorAndClosesTheProgressDialog() throws Exception {
        CreditPersonActivity a = open("k4-no-match");
        HyperUtils.AADHAAR_FRONT_PATH = file("front.jpg", framed());
        HyperUtils.AADHAAR_BACK_PATH = "back.jpg";
        // An unknown path on the server makes the face match fail, and that error text becomes the
        // loading tip.
        HyperUtils.endpointFace = server.url() + "v1/photo/none";
        tile(a, R.id.iv_face).performClick();
        captureFace(a, framed());
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Not Found", a.viewCtrl.loadingTips.get());
    }

    @Test
    public void k4_faceMatchUnderState203IsUploadedAtOnce() throws Exception {
        byte[] face = framed();
        // The face picture is stored as this user's card picture. Under state 203 the screen
        // downloads it into AADHAAR_FRONT_PATH on its own, which is checked byte for byte below.
        server.store("k4-203", "999988887777", face);
        server.setState("k4-203", 203, "Please verify your face again");
        CreditPersonActivity a = open("k4-203");
        assertEquals("Please verify your face again", a.viewCtrl.loadingTips.get());
        idleUntil(() -> !HyperUtils.AADHAAR_FRONT_PATH.isEmpty());
        assertArrayEquals(face, Files.readAllBytes(new File(HyperUtils.AADHAAR_FRONT_PATH).toPath()));

        // The face is the same bytes as the stored card picture, so the match must be "1" with a
        // score of at least 80.
        captureFace(a, face);
        idleUntil(() -> "Submitted successfully".equals(a.viewCtrl.loadingTips.get()));
        assertEquals("1", a.viewCtrl.viewModel.getMatch());
        assertTrue(Integer.parseInt(a.viewCtrl.viewModel.getMatchscore()) >= 80);
        assertEquals(GREEN, ring(a));
        // Opening the screen again shows the submitted message, which proves the match result was
        // uploaded, not just shown.
        assertEquals("Your KYC has been submitted", open("k4-203").viewCtrl.loadingTips.get());
    }

    @Test
    public void k5_submitChecksEachPartInOrderThenSends() throws Exception {
        CreditPersonActivity a = open("k5-user");
        View submit = a.findViewById(R.id.submit);
        // Submit checks the card photos first, then the face, and then refuses a face path that is
        // the same as the front card path.
        submit.performClick();
        assertToast(R.string.credit_id_card_toast);
        HyperUtils.AADHAAR_FRONT_PATH = file("front.jpg", framed());
        HyperUtils.AADHAAR_BACK_PATH = file("back.jpg", qr(BACK_QR));
        submit.performClick();
        assertToast(R.string.credit_face_toast);
        HyperUtils.FACE_PATH = HyperUtils.AADHAAR_FRONT_PATH;
        submit.performClick();
        assertToast(R.string.different_photo);

        tile(a, R.id.iv_face).performClick();
        captureFace(a, framed());
        // The loop below needs the face match result first, since the field checks come after it.
        idleUntil(() -> a.viewCtrl.viewModel.getMatch() != null);
        int[] fields = {R.id.name_text, R.id.aadhaar_text, R.id.data_of_birth_text, R.id.gender_text, R.id.pincode_text, R.id.address_text};
        int[] toasts = {R.string.credit_name_toast, R.string.credit_aadhaar_toast, R.string.credit_dob_toast,
                R.string.credit_gender_toast, R.string.credit_pin_code_toast, R.string.credit_address_toast};
        String[] typed = {"Asha Rao", "111122223333", "01-01-1990", "F", "560001", "1 MG Road"};
        // Each click shows a toast for the first empty field, in the order of fields. Typing into
        // that field lets the next click reach the next field: i = 0 expects the name toast and
        // then fills the name.
        for (int i = 0; i < fields.length; i++) {
            submit.performClick();
            assertToast(toasts[i]);
            ((EditText) a.findViewById(fields[i])).setText(typed[i]);
        }
        // Text typed into the views must reach the view model.
        assertEquals("Asha Rao", a.viewCtrl.viewModel.getRealName());
        assertEquals("1 MG Road", a.viewCtrl.viewModel.getIdAddr());
        // the stand-in answers a confidence equal to the score
        assertEquals(a.viewCtrl.viewModel.getMatchscore(), a.viewCtrl.viewModel.getConf());
        submit.performClick();
        idleUntil(() -> "Submitted successfully".equals(a.viewCtrl.loadingTips.get()));
        assertEquals(View.VISIBLE, (int) a.viewCtrl.loadingShow.get());
        assertEquals(GREEN, ring(a));
        // The server refuses a second submission.
        submit.performClick();
        idleUntil(() -> "Your KYC has been submitted".equals(a.viewCtrl.loadingTips.get()));
        assertEquals(RED, ring(a));
    }

    @Test
    public void progressDialogShownAfterAHideIsANewOne() throws Exception {
        CreditPersonActivity first = open("dialog-1");
        NetworkUtil.showCutscenes(first, null, "Reading the card", true, true, null);
        // After a hide, showing from another screen must open a new dialog that is showing and
        // holds the new text.
        NetworkUtil.hideCutscenes();
        CreditPersonActivity second = open("dialog-2");
        NetworkUtil.showCutscenes(second, null, "Matching the face", true, true, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Matching the face"));
        // The dialog is dismissed so it does not outlive the test. setUp also dismisses one at the
        // start of each test.
        NetworkUtil.dismissCutscenes();
    }

    @Test
    public void k6_tappingTheLoadingCircleCloses() throws Exception {
        CreditPersonActivity a = open("k6-user");
        // Tapping the loading circle must finish the screen.
        a.findViewById(R.id.circle_loading_view).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void signIsMd5OfSortedParams() {
        // TreeMap keeps its keys in String order, so "Package" and "UserId" come before "time"
        // because capitals sort first. The expected digest therefore depends on that order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("time", "1700000000000");
        params.put("UserId", "u1");
        params.put("Package", "com.game.cocos2dx");
        assertEquals("61a3c75546cf7b5564646908c4173130", Api.getSign(params));
    }
}
