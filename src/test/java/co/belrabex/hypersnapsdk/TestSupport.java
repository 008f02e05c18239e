/*
 * Helpers the SDK's Robolectric tests share. Tests build images with picture or encode and hand
 * them to the camera, drive screens by finding views by their text, and wait with idleUntil while
 * a screen talks to a LocalServer, whose recorded path, headers and body they then assert on.
 */
package co.belrabex.hypersnapsdk;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the SDK's tests: pictures, a local HTTP server and waiting on the main looper. */
public class TestSupport {

    /** A JPEG of grey 100 with a bright rectangle [x0, x1) x [y0, y1): the "face". */
    public static byte[] picture(int width, int height, int x0, int y0, int x1, int y1) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(100, 100, 100));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(230, 230, 230));
        // Width and height are x1 - x0 and y1 - y0, so the ends are exclusive: picture(160, 100,
        // 20, 20, 140, 80) fills a 120 x 60 rectangle at 20, 20.
        g.fillRect(x0, y0, x1 - x0, y1 - y0);
        // JPEG is lossy, so decoded pixels come out near 100 and 230, not exactly.
        return encode(image, "jpg");
    }

    public static byte[] encode(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO.write returns false and writes nothing when no writer exists for the format,
        // which would leave the array empty; jpg and png both have writers.
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** The first view under view whose text is text, or null. */
    public static View find(View view, String text) {
        // contentEquals compares characters without converting, so text held as a Spanned still
        // matches; the search is depth-first in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The ViewGroup check runs on every pass, so a plain View falls straight through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper (and its clock) until done, or fails after 10 s of real time. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The 10 s limit is wall-clock time, while idleFor advances the looper's own clock 100 ms
        // per pass so delayed messages run too; the 10 ms sleep gives threads off the looper, such
        // as network ones, real time to finish.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // The condition is checked before each pass, so one already true returns without any
            // idling.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** An HTTP server on 127.0.0.1 that answers every request with status and answer, and keeps the requests. */
    public static class LocalServer {
        public final HttpServer server;
        /**
         * Volatile because the handler runs on the server's thread while the test thread sets
         * status and answer and reads the recorded fields.
         */
        public volatile int status = 200;
        public volatile String answer = "{}";
        public volatile String lastBody;
        public volatile String lastPath;
        public volatile Headers lastHeaders;
        /** Each request as its path, a space and its body. */
        public final List<String> requests = new CopyOnWriteArrayList<>();

        public LocalServer() throws IOException {
            // Port 0 picks a free port and a backlog of 0 means the system default; url reads the
            // chosen port back.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                lastHeaders = ex.getRequestHeaders();
                lastPath = ex.getRequestURI().toString();
                // ISO-8859-1 maps every byte to one char, so binary multipart bodies survive as
                // text and contains checks on them still work.
                lastBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
                requests.add(lastPath + " " + lastBody);
                // The length sent is the UTF-8 byte count, not the char count, so a non-ASCII
                // answer goes out whole.
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(status, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            server.start();
        }

        public String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }
    }
}
