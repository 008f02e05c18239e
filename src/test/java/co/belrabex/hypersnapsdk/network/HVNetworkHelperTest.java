/*
 * Checks HVNetworkHelper's multipart upload calls against a local HTTP server, which records the
 * last request's headers and body and answers with a status and body that each test sets. Each
 * test writes a small picture into the app's files dir and starts a call whose result arrives
 * asynchronously in one shared callback. It then idles until that callback has run and checks both
 * what was sent and what came back. Because the callback's fields are shared, the done flag must
 * be false before every call; ocr() clears it, and the face-match test relies on its initial
 * value.
 */
package co.belrabex.hypersnapsdk.network;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import co.belrabex.hypersnapsdk.TestSupport;
import co.belrabex.hypersnapsdk.listeners.APICompletionCallback;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HVNetworkHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TestSupport.LocalServer server;
    private HVError error;
    private HVResponse response;
    private boolean done;
    /**
     * Runs on the completion path and stores both arguments; the test thread reads them only after
     * idleUntil has seen done become true.
     */
    private final APICompletionCallback callback = (e, r) -> {
        error = e;
        response = r;
        done = true;
    };

    @Before
    public void setUp() throws Exception {
        server = new TestSupport.LocalServer();
    }

    @After
    public void tearDown() {
        // Stopping the server after every test frees its port; the error test has already stopped
        // it once by this point.
        server.server.stop(0);
    }

    private String image(String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        // Every name gets the same generated picture, so the images differ only by file name.
        Files.write(file.toPath(), TestSupport.picture(40, 30, 10, 10, 20, 20));
        return file.getPath();
    }

    private void ocr() throws Exception {
        done = false;
        // In makeOCRCall the first JSON object is sent as request headers and the second as form
        // fields, as the checks below show.
        HVNetworkHelper.makeOCRCall(context, server.url("/v2.0/readAadhaar"), image("front.jpg"),
                new JSONObject().put("enableDashboard", "yes"),
                new JSONObject().put("transactionId", "u7").put("enablea", "yes"), callback);
        TestSupport.idleUntil(() -> done);
    }

    @Test
    public void ocrCallPostsTheImageWithHeadersAndParams() throws Exception {
        server.answer = "{\"result\":[{\"type\":\"aadhaar_back\"}]}";
        ocr();
        assertNull(error);
        assertEquals("aadhaar_back", response.getApiResult().getJSONArray("result").getJSONObject(0).getString("type"));
        assertEquals("yes", server.lastHeaders.getFirst("enableDashboard"));
        assertTrue(server.lastHeaders.getFirst("Content-Type").startsWith("multipart/form-data"));
        // Each form field is a separate part with its own Content-Length; "u7" is 2 bytes.
        assertTrue(server.lastBody.contains("name=\"transactionId\"\r\nContent-Length: 2\r\n\r\nu7"));
        assertTrue(server.lastBody.contains("name=\"image\"; filename=\"front.jpg\""));
    }

    @Test
    public void faceMatchCallPostsBothImages() throws Exception {
        server.answer = "{\"result\":{\"match\":\"yes\"}}";
        // The argument order is the reverse of the OCR call: here the first JSON object becomes
        // form fields and the second becomes headers, so enableDashboard ends up in the body and
        // transactionId in a header.
        HVNetworkHelper.makeFaceMatchCall(context, server.url("/v1/photo/verifyPair"), image("face.jpg"), image("doc.jpg"),
                new JSONObject().put("enableDashboard", "yes"), new JSONObject().put("transactionId", "u7"), callback);
        TestSupport.idleUntil(() -> done);
        assertEquals("yes", response.getApiResult().getJSONObject("result").getString("match"));
        assertEquals("u7", server.lastHeaders.getFirst("transactionId"));
        assertTrue(server.lastBody.contains("name=\"selfie\"; filename=\"face.jpg\""));
        assertTrue(server.lastBody.contains("name=\"id\"; filename=\"doc.jpg\""));
        assertTrue(server.lastBody.contains("name=\"enableDashboard\""));
    }

    @Test
    public void httpErrorsAndMalformedJsonGiveErrors() throws Exception {
        server.status = 422;
        server.answer = "{\"error\":\"Image is blurred\"}";
        ocr();
        assertNull(response);
        // For an HTTP error the status becomes the error code and the body's "error" text becomes
        // the message.
        assertEquals(422, error.getErrorCode());
        assertEquals("Image is blurred", error.getErrorMessage());

        server.status = 200;
        server.answer = "<html>not json</html>";
        ocr();
        assertNull(response);
        // A 200 status whose body is not JSON still fails, with code 6 and no response.
        assertEquals(6, error.getErrorCode());

        // With the server stopped the connection itself fails, which gives code 12; response is
        // left unchecked here.
        server.server.stop(0);
        ocr();
        assertEquals(12, error.getErrorCode());
    }
}
