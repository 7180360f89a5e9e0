package servers;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The tests' side of the stand-in servers that the build starts: wait for them, call their test paths. */
public final class TestServers {

    private TestServers() {
    }

    /** Waits until the stand-in server listens on the port (the build starts it beside the tests). */
    public static void awaitPort(int port) {
        // Up to 30 s for the server to start beside the tests.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Connecting and closing at once is the probe; refused connections retry every 100 ms.
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("no stand-in server on port " + port);
                }
                sleep(100);
            }
        }
    }

    /** A GET to a stand-in server, e.g. a path meant for tests; the body as text. */
    public static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Error replies are read from the error stream. That may be null, which the loop checks.
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end; with a non-empty buffer a blocking read never returns 0.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Decoded as UTF-8, so Chinese messages compare equal.
            return out.toString(StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    /** Idles the main looper until the condition holds (background work posts back to it); fails after 15 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles before each check so results that background threads posted to the main looper
            // run on this thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // The real-time pause lets background threads progress between checks.
            sleep(20);
        }
    }

    /** Idles the main looper for this much real time: background work that must not happen would have happened by then. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        // One more idle for posts made during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the wait goes on.
            Thread.currentThread().interrupt();
        }
    }
}
