/*
 * Runs the server list loader, the speed-test list request, the ping, download and upload testers,
 * and FetchAppsTask under Robolectric. Backend calls go to a local test server when one is
 * running. Results arrive on other threads and are collected in one list the test waits on.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.soldevex.odvpn.R;

import app.callback.StringCallback;
import app.data.HistoryEntry;
import app.prefs.QueueStore;
import server.BackendServer;
import speedtest.DownloadTester;
import speedtest.PingTester;
import speedtest.UploadTester;
import tasks.FetchAppsTask;
import testing.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class BackendClientsTest {

    /**
     * Results from every callback land here in arrival order; the assertions compare the whole
     * list.
     */
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void serverListIsSavedAndUnreachableBackendReportsFailure() throws Exception {
        // No backend is running yet, so this first load must report false.
        ServerLoader.load(answers::add);
        TestBackend.await(() -> !answers.isEmpty());
        // From here on the backend URL answers, so the second load reports true.
        BackendServer backend = TestBackend.start();
        try {
            ServerLoader.load(answers::add);
            TestBackend.await(() -> answers.size() == 2);
        } finally {
            backend.stop();
        }
        // First load failed, second succeeded; anything else means a wrong or extra callback.
        assertEquals(List.of(false, true), answers);
        List<HistoryEntry> saved = QueueStore.getQueue();
        // The successful load saved four servers, first the one at vpn-us1.example.net.
        assertEquals(4, saved.size());
        assertEquals("vpn-us1.example.net", saved.get(0).getServerAddress());
    }

    @Test
    public void speedTestListFailsWithoutBackend() throws Exception {
        // The request runs with no test backend, so only onFailure may be called.
        ApiClient.request(RuntimeEnvironment.getApplication(), new StringCallback() {
            @Override
            public void onSuccess(String data) {
                answers.add(data);
            }

            @Override
            public void onFailure() {
                answers.add("failure");
            }
        });
        TestBackend.await(() -> !answers.isEmpty());
        assertEquals(List.of("failure"), answers);
    }

    @Test
    public void testersMeasureRealTransfers() throws Exception {
        BackendServer backend = TestBackend.start();
        try {
            String base = RuntimeEnvironment.getApplication().getString(R.string.backend_url);
            PingTester ping = new PingTester(base + "ping", 3);
            DownloadTester download = new DownloadTester(base + "download");
            UploadTester upload = new UploadTester(base + "upload");
            ping.start();
            download.start();
            upload.start();
            // All three testers run at once against the test backend; the test waits until each
            // one reports finished.
            TestBackend.await(() -> ping.isFinished() && download.isFinished() && upload.isFinished());
            assertTrue(ping.getAvgRtt() > 0);
            assertTrue(download.getFinalRate() > 0 && download.getInstantRate() > 0);
            assertTrue(upload.getFinalRate() > 0);
            // The test backend serves no path named "nothing", so this download must finish with a
            // final rate of 0.
            DownloadTester missing = new DownloadTester(base + "nothing");
            missing.start();
            TestBackend.await(missing::isFinished);
            assertEquals(0.0, missing.getFinalRate(), 0);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void fetchTaskWorksOffMainAndAnswersOnMain() throws Exception {
        FetchAppsTask task = new FetchAppsTask() {
            @Override
            public Object doInBackground() {
                // Returns whether the work ran on the main thread, which must be false.
                return Looper.myLooper() == Looper.getMainLooper();
            }
        };
        task.setCallback(new FetchAppsTask.Callback() {
            @Override
            public void onCancelled() {
            }

            @Override
            public void onError() {
                answers.add("error");
            }

            @Override
            public void onSuccess(Object result) {
                answers.add(result);
                // The second answer records that onSuccess itself ran on the main thread.
                answers.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        task.execute();
        // running is set inside execute, before any background work, so it is true right away.
        assertTrue(task.isRunning());
        TestBackend.await(() -> !answers.isEmpty());
        assertEquals(List.of(false, true), answers);
        // finish cleared the flag before the callback added the answers.
        assertTrue(!task.isRunning());
    }
}
