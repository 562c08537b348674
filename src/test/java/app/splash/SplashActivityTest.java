/*
 * Tests the splash launcher with Robolectric against a local HttpServer bound to the port of the
 * splash data URL. The server records each request path and always answers with the current json
 * field. Each test builds LauncherActivity, waits through waitFor for the expected effect, and
 * then checks the started intent, the logs or the recorded requests. After each test the server
 * stops and Glide is torn down.
 */
package app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import r0.AppController;
import z0.BackgroundTask;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The server thread adds paths while the test thread reads them, so a copy-on-write list lets
     * both share it without locking.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private int port;
    /**
     * A test may replace this body before it builds the activity. The image request is only
     * recorded when this URL's port equals the server's, which preloadsFirstImage relies on.
     */
    private String json = "{\"splash\": [{\"image\": \"http://localhost:8765/splash.png\"}]}";

    @Before
    public void serveContent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The port of the string resource that points the app at its content server.
        port = new URL(app.getString(R.string.splash_data_url)).getPort();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Each test starts without the image that an earlier one preloaded.
        Glide.tearDown();
    }

    /**
     * Returns when the condition holds or the time runs out, and never fails by itself. Each round
     * sleeps 20 ms so background threads can progress, then runs the queued main-looper work. With
     * a condition that is always false it waits the whole time; for example, 800 ms is at most 40
     * rounds.
     */
    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis;
                !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensNextScreenAndFinishes() throws Exception {
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The array slot keeps the polled intent, because a lambda cannot assign a local variable.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 5000);

        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                next[0].getFlags());
        assertEquals(android.R.anim.fade_in,
                shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void destroyedSplashOpensNothing() throws Exception {
        ActivityController<LauncherActivity> controller =
                Robolectric.buildActivity(LauncherActivity.class).setup();
        // The activity is taken down right after setup, so anything the load finishes later must
        // not start a screen.
        controller.pause().stop().destroy();
        waitFor(() -> false, 800);

        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void backCancelsLoadAndReleasesController() throws Exception {
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppController controller = AppController.getInstance(splash);

        splash.onBackPressed();

        // loadTask is a private field of SplashActivity, read here by reflection; renaming that
        // field breaks this test.
        Field loadTask = SplashActivity.class.getDeclaredField("loadTask");
        loadTask.setAccessible(true);
        assertTrue(((BackgroundTask) loadTask.get(splash)).isCancelled());
        // A different instance shows that pressing back released the old controller.
        assertNotSame(controller, AppController.getInstance(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void preloadsFirstImage() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        waitFor(() -> requests.contains("/splash.png"), 10000);

        // The JSON is fetched first and then only the first image; any extra path, or a different
        // order, fails the test.
        assertEquals(List.of("/splash.json", "/splash.png"), requests);
    }

    @Test
    public void jsonWithoutArrayLogsErrorAndLoadsNoImage() throws Exception {
        json = "{\"other\": [{\"image\": \"http://localhost:8765/splash.png\"}]}";
        String error = "Json error, no array with name: splash";
        Robolectric.buildActivity(LauncherActivity.class).setup();
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> error.equals(log.msg)), 5000);

        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> error.equals(log.msg)));
        // Only the JSON was requested, because without the array there is no image to preload.
        assertEquals(List.of("/splash.json"), requests);
    }

    @Test
    public void errorResponseClosesConnection() throws Exception {
        // Replaces the HttpServer with a raw socket on the same port, so the test writes the
        // response bytes itself.
        server.stop(0);
        try (ServerSocket raw = new ServerSocket(port, 1, InetAddress.getByName("localhost"))) {
            Robolectric.buildActivity(LauncherActivity.class).setup();
            Socket socket = raw.accept();
            socket.setSoTimeout(3000);
            // The 5-byte body matches its Content-Length header.
            socket.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 5\r\n\r\nerror"
                    .getBytes(StandardCharsets.US_ASCII));
            // Reads the request to its end: the app's side closes, or the read times out.
            InputStream in = socket.getInputStream();
            // If the connection stays open, the read timeout throws SocketTimeoutException and
            // fails the test.
            while (in.read() != -1) { }
        }
    }

    @Test
    public void noConnectionMakesNoRequest() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clears the active network, so getActiveNetworkInfo returns null.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        waitFor(() -> false, 800);

        assertTrue(requests.isEmpty());
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> "Splash".equals(log.tag)));
    }
}
