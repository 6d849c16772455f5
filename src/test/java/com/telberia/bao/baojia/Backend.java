package com.telberia.bao.baojia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.content.FileProvider;

import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.PatientUploadUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test support: the server replacement in this JVM on a free port of the server switch, the app
 * pointed at it, and waiting for the app's requests (they answer on their own thread, then post to
 * the main looper).
 */
public final class Backend {

    // ServerConfigDialog's port wheel: the server runs on a free one of them, so a test can choose it
    public static final List<String> PORTS = Arrays.asList("80", "82", "88", "53013", "52013", "8080", "8383", "8585");

    // the test (its application) the last start was for: a test may start again midway
    private static WeakReference<Application> test = new WeakReference<>(null);

    // Before Config is first read, so its base URLs (and likit/oss's endpoint) are this server's.
    public static void start() throws Exception {
        // an earlier test's requests still out: their answers would reach this test's main looper
        // and set what this test starts afresh (a screen's answer sets the user of the process)
        if (test.get() != RuntimeEnvironment.getApplication()) {
            test = new WeakReference<>(RuntimeEnvironment.getApplication());
            settleEarlierTests();
        }
        // what a process keeps and tests share: the double-tap guard's last tap (each test's clock
        // starts afresh) and FileProvider's roots (each test has its own directories)
        Field last = AndroidUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, -1L);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // the native graphics' Java buffer classes looked up first on the main thread: the screens
        // decode pictures (logos, banners, photos) on threads of their own, where that lookup
        // aborts the JVM ("Class not found: java/nio/FloatBuffer")
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(IntBuffer.allocate(1));
        if (System.getProperty("baojia.server") == null) {
            int port = BackendServer.start(freePort());
            System.setProperty("baojia.server", "http://127.0.0.1:" + port + BackendServer.BASE_PATH);
            System.setProperty("baojia.oss.endpoint", BackendServer.ossEndpoint());
        }
    }

    // the switch's wheel lines that choose this machine (127.0.0.1) and the port the server runs on
    public static int[] serverLines() {
        return new int[]{127, 0, 0, 1, PORTS.indexOf(System.getProperty("baojia.server").split("[:/]")[4])};
    }

    // the last of the switch's ports free on this machine, with the next one for the OSS storage
    private static int freePort() throws IOException {
        for (int i = PORTS.size() - 1; i >= 0; i--) {
            int port = Integer.parseInt(PORTS.get(i));
            try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
                 ServerSocket oss = new ServerSocket(port + 1, 50, InetAddress.getLoopbackAddress())) {
                return port;
            } catch (IOException taken) {
                // another program has it
            }
        }
        throw new IOException("none of the server switch's ports is free: " + PORTS);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Waits until no request of the app is out and the main looper has run their answers. */
    public static void settle() throws InterruptedException {
        do {
            waitFor(() -> !requestsOut());
            ShadowLooper.idleMainLooper();
        } while (requestsOut()); // an answer may ask again
    }

    // the same for an earlier test's requests (bounded by their own timeouts); what their answers
    // do to that test's screens, throwing included, is no part of this test
    private static void settleEarlierTests() throws InterruptedException {
        long end = System.currentTimeMillis() + 35000;
        do {
            while (requestsOut() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            for (int i = 0; i < 100; i++) {
                try {
                    ShadowLooper.idleMainLooper();
                    break;
                } catch (RuntimeException earlierScreen) {
                    // the next answer
                }
            }
        } while (requestsOut() && System.currentTimeMillis() < end);
    }

    // a thread in HttpRequestTask's request or PatientUploadUtil's upload (each posts its answer
    // to the main looper as it ends)
    private static boolean requestsOut() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(HttpRequestTask.class.getName())
                        || frame.getClassName().startsWith(PatientUploadUtil.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    // the next screen the activity opens, once its request has answered
    public static Intent nextActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
