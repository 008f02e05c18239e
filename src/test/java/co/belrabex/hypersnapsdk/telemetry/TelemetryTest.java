/*
 * Exercises SDK start-up and the two telemetry clients, Sentry error reports and Mixpanel events,
 * with all traffic aimed at a local server. init flips static flags, creates the Mixpanel client
 * and queues a service intent that fetches branding config; the test runs that service itself
 * against a base URL on the local server. Sentry is initialised again after init so that
 * beforeSend captures each event in a list and drops it. Mixpanel's sent batches are read back
 * from the server's recorded requests. The SDK flags are static and outlive a test, so tearDown
 * puts them back.
 */
package co.belrabex.hypersnapsdk.telemetry;

import com.google.android.gms.common.GoogleApiAvailability;
import android.app.Application;
import android.content.Intent;

import co.belrabex.hypersnapsdk.HyperSnapSDK;
import co.belrabex.hypersnapsdk.TestSupport;
import co.belrabex.hypersnapsdk.helpers.S3FetchHelper;
import co.belrabex.hypersnapsdk.network.api.NetworkClient;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HyperSnapParams;
import co.belrabex.hypersnapsdk.session.SdkCallbackHolder;
import co.belrabex.hypersnapsdk.util.SdkConfig;

import com.mixpanel.android.mpmetrics.MPConfig;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.sentry.core.Sentry;
import io.sentry.core.SentryEvent;
import io.sentry.core.SentryLevel;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A thread-safe list, because events are added from the Sentry callback while the test thread
     * reads them.
     */
    private final List<SentryEvent> sentryEvents = new CopyOnWriteArrayList<>();
    private TestSupport.LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Play services reads its manifest value once per run: read it here, not in an app thread between tests.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(RuntimeEnvironment.getApplication());
        server = new TestSupport.LocalServer();
        // Mixpanel's endpoints on this machine.
        MPConfig.getInstance(app).setServerURL(server.url(""));
    }

    @After
    public void tearDown() {
        Sentry.close();
        Analytics.setMixpanel(null);
        HyperSnapSDK.trackingEnabled = true;
        HyperSnapSDK.reducedTracking = false;
        server.server.stop(0);
    }

    /** Sentry with a DSN on this machine whose events are kept here and never sent. */
    private void keepSentryLocal() {
        Sentry.init(options -> {
            // The DSN's host is the local server, so even a sent event would stay on this machine;
            // returning null from beforeSend drops each event after it has been recorded.
            options.setDsn("http://key@127.0.0.1:" + server.server.getAddress().getPort() + "/1");
            options.setBeforeSend((event, hint) -> {
                sentryEvents.add(event);
                return null;
            });
        });
    }

    /** The events Mixpanel has sent so far, as JSON text. */
    private String mixpanelEvents() {
        StringBuilder events = new StringBuilder();
        for (String request : server.requests) {
            // The checks here expect each request to be recorded as path, a space and body; the
            // 17-character prefix "/track?ip=1 data=" is cut off, and the rest is URL-decoded and
            // then base64-decoded into the JSON batch.
            if (request.startsWith("/track?ip=1 data=")) {
                events.append(new String(Base64.getDecoder().decode(URLDecoder.decode(request.substring(17), UTF_8)), UTF_8));
            }
        }
        return events.toString();
    }

    @Test
    public void initStoresTheConfigAndStartsTelemetryAndTheBrandingFetch() throws Exception {
        // Cleared so that init runs its full setup even after an earlier test has initialised the
        // SDK.
        HyperSnapSDK.initialized = false;
        // Cleared first so the later assertion shows that init itself turns error reporting on.
        ErrorReporter.enabled = false;
        HyperSnapSDK.init(app, "app-1", "key-1", HyperSnapParams.Region.India);
        // Called after init so these options replace whatever Sentry setup init did.
        keepSentryLocal();
        // The middle value is the read timeout in seconds: 90 becomes 90000 ms.
        HyperSnapSDK.setHttpTimeoutValues(120, 90, 60);
        assertTrue(HyperSnapSDK.initialized);
        assertEquals("app-1", SdkConfig.appId);
        assertEquals("key-1", SdkConfig.apiKey);
        assertEquals(HyperSnapParams.Region.India, SdkConfig.region);
        assertEquals(90000, NetworkClient.client().readTimeoutMillis());
        assertTrue(ErrorReporter.enabled);
        assertNotNull(Analytics.mixpanel);

        // init only queues the service intent and Robolectric does not run it, so the test builds
        // the service from that same intent below.
        Intent fetch = shadowOf(app).getNextStartedService();
        assertEquals(S3FetchHelper.class.getName(), fetch.getComponent().getClassName());
        // Set after init but before the service starts, so the fetch goes to the local server.
        S3FetchHelper.CONFIG_BASE_URL = server.url("/sdk/v1/");
        server.answer = "{\"use_branding\":false}";
        List<Boolean> branding = new CopyOnWriteArrayList<>();
        // Records true only when the callback reports success with no error.
        SdkCallbackHolder.getInstance().setBrandingCallback((error, success) -> branding.add(success && error == null));
        Robolectric.buildService(S3FetchHelper.class, fetch).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> !branding.isEmpty());
        assertTrue(branding.get(0));
        // The fetched path is the base URL plus the app id plus ".json"; the trailing space marks
        // an empty body.
        assertTrue(server.requests.contains("/sdk/v1/app-1.json "));
        // The server's use_branding false turns branding off.
        assertFalse(SdkCallbackHolder.getInstance().isBrandingEnabled());
    }

    @Test
    public void eventsReachTheClientsOnlyWhenTrackingAllowsThem() throws Exception {
        keepSentryLocal();
        ErrorReporter.enabled = false;
        // While reporting is disabled, reports never reach Sentry.
        ErrorReporter.reportError(new IllegalStateException("before init"));
        assertTrue(sentryEvents.isEmpty());
        ErrorReporter.enabled = true;
        ErrorReporter.reportError(new IllegalStateException("broken frame"));
        ErrorReporter.reportFatal(new IllegalStateException("crash"));
        assertEquals(2, sentryEvents.size());
        // reportError sends a message event at ERROR level carrying the exception's text, while
        // reportFatal sends the exception itself.
        assertEquals(SentryLevel.ERROR, sentryEvents.get(0).getLevel());
        assertTrue(sentryEvents.get(0).getMessage().getFormatted().contains("broken frame"));
        assertEquals("crash", sentryEvents.get(1).getExceptions().get(0).getValue());

        Analytics.setMixpanel(MixpanelAPI.getInstance(app, "test-token"));
        // With tracking off this event is never queued.
        HyperSnapSDK.trackingEnabled = false;
        Analytics.trackDocCaptureFailed(new HVError(5, "off"));
        HyperSnapSDK.trackingEnabled = true;
        // Reduced tracking still lets the failure event through but drops the QR scanner launch.
        HyperSnapSDK.reducedTracking = true;
        Analytics.trackQrScannerLaunched();
        Analytics.trackDocCaptureFailed(new HVError(5, "sent"));
        // Mixpanel sends its batches from its own thread, so the test first waits for the event
        // queued last and only then checks that the others are absent.
        TestSupport.idleUntil(() -> mixpanelEvents().contains("Doc Capture Failed"));
        String sent = mixpanelEvents();
        assertTrue(sent.contains("\"Error Message\":\"sent\""));
        assertFalse(sent.contains("\"off\""));
        assertFalse(sent.contains("QR Scanner Launched"));
    }
}
