/*
 * Starts a BackendServer on the port named by the app's backend_url string and serves JSON files
 * for the server list, the apps and the update notice. The overloads fill in the sample server and
 * update files, while the apps file is always the sample one. await() lets tests wait for work the
 * backend triggers on other threads while the main looper keeps running.
 */
package testing;

import android.content.Context;
import android.net.Uri;

import com.soldevex.odvpn.R;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/**
 * The backend stand-in on the port the app's setting names, serving the sample data.
 */
public final class TestBackend {

    /**
     * The paths are relative to the working directory of the test run.
     */
    public static final Path SERVERS = Paths.get("stubs/server/servers.json");
    public static final Path UPDATE = Paths.get("stubs/server/update.json");

    public static BackendServer start() throws Exception {
        return start(UPDATE);
    }

    /**
     * Serves the given update notice instead of the sample one.
     */
    public static BackendServer start(Path update) throws Exception {
        return start(SERVERS, update);
    }

    /**
     * Serves the given server list and update notice instead of the sample ones.
     */
    public static BackendServer start(Path servers, Path update) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only the port of the configured URL is used. If the URL names no port, getPort returns
        // -1.
        int port = Uri.parse(context.getString(R.string.backend_url)).getPort();
        BackendServer server = new BackendServer(port, servers, Paths.get("stubs/server/apps.json"), update);
        server.start();
        return server;
    }

    /**
     * Runs the main looper, its clock keeping pace, until the condition holds (30 s at most);
     * work on other threads goes on meanwhile.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 3000 rounds of 10 ms give the 30 s limit. Each round advances the looper clock 10 ms and
        // sleeps 10 ms of real time so other threads make progress. If the condition never holds,
        // the method still returns normally, so callers must check the outcome themselves.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // A final idle runs any main-looper work that is already due.
        ShadowLooper.idleMainLooper();
    }
}
