/*
 * Runs a network speed test screen in which the start button asks a server for lists of ping,
 * download and upload endpoints. A background thread then runs the three testers in turn, polling
 * them and posting each sample to the UI thread. Each rate is mapped to a needle angle from 0 to
 * 270 degrees, which drives both the gauge and a rotating bar image. When all three tests finish,
 * the samples go to preferences and a result screen opens; its return resets the display. The
 * fields position, lastPosition and progress are shared between the worker loop and the UI
 * callbacks.
 */
package guard.uis;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.soldevex.odvpn.R;

import guard.customview.GaugeView;

import strings.StringDecoder;

import app.ads.BannerAdManager;

import app.data.DataPoint;

import app.prefs.AppPrefs;

import app.callback.StringCallback;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import soldevex.od.base.BaseDrawerActivity;

import helper.ActivityHelper;

import api.ApiClient;

import speedtest.DownloadTester;
import speedtest.UploadTester;
import speedtest.PingTester;

import display.DisplayUtils;

/**
 * Listens to its own global layout once, so that dimensionAction runs after the views are
 * measured, and to clicks on the start button.
 */
public class StA extends BaseDrawerActivity implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {

    /**
     * Created in onCreate; each lifecycle hook checks it for null before using it.
     */
    BannerAdManager admobBanner;
    /**
     * Needle angle in degrees for the latest sample, taken from getPositionByRate; lastPosition
     * holds the previous angle, which is where the next rotation starts.
     */
    int position = 0;
    int lastPosition = 0;

    /**
     * Filled by apiAction. The test reads only index 0 of the ping list, and moves along the
     * download and upload lists only when a server ends with a final rate of zero.
     */
    ArrayList<String> pingUrlArray = new ArrayList<>();
    ArrayList<String> downloadUrlArray = new ArrayList<>();
    ArrayList<String> uploadUrlArray = new ArrayList<>();

    /**
     * Samples of the current run, with x as the progress counter and y as the measured value;
     * cleared when a run starts and saved to preferences at the end.
     */
    ArrayList<DataPoint> downloadList = new ArrayList<DataPoint>();
    ArrayList<DataPoint> pingList = new ArrayList<DataPoint>();
    ArrayList<DataPoint> uploadList = new ArrayList<DataPoint>();

    private LinearLayout llContainer;
    private RelativeLayout rlTopBar;
    private LinearLayout llStatistics;
    private RelativeLayout rlSpeed;
    private RelativeLayout rlImagePart;

    private TextView tvSpeed;
    private TextView tvUnit;
    private GaugeView gaugeView;
    private ImageView barImageView;

    private TextView pingTextView;
    private TextView downloadTextView;
    private TextView uploadTextView;
    private TextView startButton;
    private TextView tvStatus;


    private TextView tvSubTitle;

    /**
     * Replaced for every needle move; fillAfter keeps the bar at the end angle once each animation
     * is over.
     */
    private RotateAnimation rotate;
    /**
     * Sample index within the current phase; reset to 0 whenever a phase starts or a server is
     * retried, so each list starts at x = 0.
     */
    int progress = 0;

    /**
     * Opens this screen from any context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, StA.class);
        context.startActivity(starter);
    }

    /**
     * Puts the screen back to idle: zeroed readings, hidden button, status and speed panel, and
     * needle angles reset to 0. Callers that want the user to be able to start again show the
     * button afterwards.
     */
    private void initAction() {
        pingTextView.setText(format(0));
        downloadTextView.setText(format(0));
        uploadTextView.setText(format(0));
        startButton.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        rlSpeed.setVisibility(View.GONE);
        position = 0;
        lastPosition = 0;
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    /**
     * Zeroes the gauge and turns the bar from the last angle it reached back to 0, around its
     * center, in 100 ms; posted to the UI thread when a test ends.
     */
    private void restoreInitState() {
        gaugeView.setValue(0);
        rotate = new RotateAnimation(lastPosition, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setFillAfter(true);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(100);
        barImageView.startAnimation(rotate);
    }

    /**
     * Runs when the result screen opened with request 101 returns; any result resets the screen
     * and offers a new test.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initAction();
        startButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reads view heights after the first layout pass, when they are known; called once from
     * onGlobalLayout.
     */
    private void dimensionAction() {
        int llt = rlTopBar.getHeight();
        int lls = llStatistics.getHeight();
        int lli = rlImagePart.getHeight();
        int llp = tvSubTitle.getHeight();
        int speedBottomMargin = DisplayUtils.dpToPx(250f);
        int iconSize = DisplayUtils.dpToPx(32f);

        int screenHeightHalf = DisplayUtils.getScreenHeight(this);
    }

    /**
     * Shows the speed panel and starts the worker thread that drives the whole test.
     */
    private void speedTestAction() {
        gaugeView.setValue(0);
        tvStatus.setVisibility(View.GONE);
        rlSpeed.setVisibility(View.VISIBLE);
        progress = 0;

        // The loop runs off the UI thread because it sleeps between polls, so every view change is
        // posted with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadList.clear();
                pingList.clear();
                uploadList.clear();

                // Each test is started once; the *Flag values mark a finished test.
                Boolean pingStarted = false;
                Boolean downloadStarted = false;
                Boolean uploadStarted = false;

                Boolean pingFlag = false;
                Boolean downloadFlag = false;
                Boolean uploadFlag = false;

                // Precondition: each URL list holds at least one entry, since index 0 of each is
                // read here; apiAction checks this before calling.
                PingTester pingTester = new PingTester(pingUrlArray.get(0), 3);
                DownloadTester downloadTester = new DownloadTester(downloadUrlArray.get(0));
                UploadTester uploadTester = new UploadTester(uploadUrlArray.get(0));

                // Index of the server being tried in each list; the indices only grow, so each
                // server is tried at most once per run.
                int downloadIndex = 0;
                int uploadIndex = 0;
                // Runs ping, then download, then upload, polling the testers until all are finished.
                while (true) {
                    if (!pingStarted) {
                        progress = 0;
                        pingTester.start();
                        pingStarted = true;
                    }
                    if (pingFlag && !downloadStarted) {
                        progress = 0;
                        downloadTester.start();
                        downloadStarted = true;
                    }
                    if (downloadFlag && !uploadStarted) {
                        progress = 0;
                        uploadTester.start();
                        uploadStarted = true;
                    }
                    // Once ping has finished, an average round-trip of exactly 0.0 only prints a
                    // message to standard output, and the run goes on either way.
                    if (pingFlag) {
                        if (pingTester.getAvgRtt() == 0.0) {
                            System.out.println(StringDecoder.decode(-3646020451285L));
                        }
                    } else {
                        // Ping samples are recorded and progress is counted on this worker
                        // thread, as download and upload samples are.
                        DataPoint dp = new DataPoint(progress, (float) pingTester.getInstantRtt());
                        pingList.add(dp);
                        progress += 1;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pingTextView.setText(format(pingTester.getInstantRtt()));
                                tvSpeed.setText(format(pingTester.getInstantRtt()));
                                tvUnit.setText(getString(R.string.speed_test_ping_unit));
                            }
                        });
                    }

                    if (pingFlag && !downloadFlag) {
                        double downloadRate = downloadTester.getInstantRate();


                        // For example, a rate of 20 gives angle 135, and the bar rotates from the
                        // previous angle to that one.
                        position = getPositionByRate(downloadRate);
                        // The angles of this sample, as the worker goes on to the next one.
                        final int from = lastPosition, to = position;
                        DataPoint dp = new DataPoint(progress, (float) downloadRate);
                        downloadList.add(dp);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gaugeView.setValue(to);
                                rotate = new RotateAnimation(from, to, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                rotate.setFillAfter(true);
                                rotate.setInterpolator(new LinearInterpolator());
                                rotate.setDuration(100);
                                barImageView.startAnimation(rotate);
                                downloadTextView.setText(format(downloadRate));
                                tvSpeed.setText(format(downloadRate));
                                tvUnit.setText(getString(R.string.speed_test_unit));
                            }
                        });
                        lastPosition = position;
                        progress += 1;
                    }


                    // Works like the download branch, but leaves the unit label as the download
                    // phase set it.
                    if (downloadFlag && !uploadFlag) {
                        double uploadRate = uploadTester.getInstantRate();

                        DataPoint dp = new DataPoint(progress, (float) uploadRate);
                        uploadList.add(dp);
                        position = getPositionByRate(uploadRate);
                        final int from = lastPosition, to = position;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gaugeView.setValue(to);
                                rotate = new RotateAnimation(from, to, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                rotate.setFillAfter(true);
                                rotate.setInterpolator(new LinearInterpolator());
                                rotate.setDuration(100);
                                barImageView.startAnimation(rotate);
                                uploadTextView.setText(format(uploadRate));
                                tvSpeed.setText(format(uploadRate));
                            }
                        });
                        lastPosition = position;
                        progress += 1;
                    }

                    // With all phases done, the three lists are saved, the needle returns to 0 on
                    // the UI thread and the result screen opens with request code 101; break ends
                    // the worker thread.
                    if (pingFlag && downloadFlag && uploadFlag) {

                        AppPrefs.setDownloadSamples(downloadList);
                        AppPrefs.setUploadSamples(uploadList);
                        AppPrefs.setPingSamples(pingList);
                        runOnUiThread(StA.this::restoreInitState);
                        Intent intent = new Intent(StA.this, SrA.class);
                        startActivityForResult(intent, 101);
                        break;
                    }

                    // Flags are set at the end of a pass, so a phase that has just finished starts
                    // the next tester at the top of the following pass.
                    try {
                        if (pingTester.isFinished()) {
                            pingFlag = true;
                        }
                        if (downloadTester.isFinished()) {
                            downloadFlag = true;
                            // Retry with the next server when nothing was measured
                            if (downloadTester.getFinalRate() == 0.0 && (downloadIndex + 1) < downloadUrlArray.size()) {

                                // Samples from the failed server are dropped and the flag is
                                // cleared, so upload waits until a server with a nonzero rate, or
                                // the last one in the list, finishes. For example, with two
                                // download URLs and a zero rate from the first, the second is
                                // started here and the first is never tried again.
                                downloadList.clear();
                                downloadIndex += 1;
                                progress = 0;
                                downloadFlag = false;
                                downloadTester = new DownloadTester(downloadUrlArray.get(downloadIndex));

                                downloadTester.start();
                            }
                        }
                        if (uploadTester.isFinished()) {
                            uploadFlag = true;
                            // Same retry rule as for download, moving along uploadUrlArray.
                            if (uploadTester.getFinalRate() == 0.0 && (uploadIndex + 1) < uploadUrlArray.size()) {
                                uploadList.clear();
                                uploadIndex += 1;
                                progress = 0;
                                uploadFlag = false;
                                uploadTester = new UploadTester(uploadUrlArray.get(uploadIndex));
                                uploadTester.start();
                            }
                        }
                        // Polls every 300 ms while ping is running and every 100 ms after that,
                        // which sets the spacing between download and upload samples.
                        if (pingStarted && !pingFlag) {
                            Thread.sleep(300);
                        } else {
                            Thread.sleep(100);
                        }
                    } catch (InterruptedException e) {
                        // interruption is ignored; polling continues
                    }
                }

            }
        }).start();
    }

    /**
     * Formats a number with the device's first configured locale; before API level 24 (N), the
     * single legacy locale field is used instead.
     */
    private String format(double d) {
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;
        return String.format(locale, StringDecoder.decode(-3796344306645L), d);
    }

    /**
     * Fetches the endpoint lists. Request failure, malformed JSON and an empty list each reset the
     * screen and show the start button, so the user can try again.
     */
    private void apiAction() {
        ApiClient.request(this, new StringCallback() {
            @Override
            public void onFailure() {
                initAction();
                startButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray pingArray = jsonObject.getJSONArray(StringDecoder.decode(-3706149993429L));
                    JSONArray downloadArray = jsonObject.getJSONArray(StringDecoder.decode(-3727624829909L));
                    JSONArray uploadArray = jsonObject.getJSONArray(StringDecoder.decode(-3766279535573L));
                    // A new run starts from the served lists alone.
                    pingUrlArray.clear();
                    downloadUrlArray.clear();
                    uploadUrlArray.clear();
                    for (int i = 0; i < pingArray.length(); i++) {
                        pingUrlArray.add(pingArray.getString(i));
                    }
                    for (int i = 0; i < downloadArray.length(); i++) {
                        downloadUrlArray.add(downloadArray.getString(i));
                    }
                    for (int i = 0; i < uploadArray.length(); i++) {
                        uploadUrlArray.add(uploadArray.getString(i));
                    }
                    // The test starts 1000 ms after the lists arrive, and only if all three lists
                    // are non-empty.
                    if (pingUrlArray.size() > 0 && downloadUrlArray.size() > 0 && uploadUrlArray.size() > 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                speedTestAction();
                            }
                        }, 1000);
                    } else {
                        initAction();
                        startButton.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    initAction();
                    startButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Binds the views and registers the one-shot layout listener; the readings start as a
     * formatted zero.
     */
    private void initView() {

        llContainer = findViewById(R.id.llContainer);
        rlTopBar = findViewById(R.id.rlTopBar);
        llStatistics = findViewById(R.id.llStatistics);
        rlImagePart = findViewById(R.id.rlImagePart);

        gaugeView = findViewById(R.id.gaugeView);
        llContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);

        barImageView = findViewById(R.id.barImageView);
        pingTextView = findViewById(R.id.pingTextView);
        downloadTextView = findViewById(R.id.downloadTextView);
        uploadTextView = findViewById(R.id.uploadTextView);
        startButton = findViewById(R.id.startButton);
        tvStatus = findViewById(R.id.tvStatus);
        rlSpeed = findViewById(R.id.rlSpeed);
        tvSpeed = findViewById(R.id.tvSpeed);
        tvUnit = findViewById(R.id.tvUnit);
        tvSubTitle = findViewById(R.id.tvSubTitle);

        pingTextView.setText(format(0));
        downloadTextView.setText(format(0));
        uploadTextView.setText(format(0));
        ActivityHelper.setup(this);
        startButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selectTheme is called before setContentView so that any theme it applies is in effect
        // when the layout inflates.
        selectTheme();
        setContentView(R.layout.activity_sta);
        initView();
        initAd();
    }

    @Override
    public void onClick(View v) {
        // Starting a test hides the button until apiAction or the returning result screen shows it
        // again.
        switch (v.getId()) {
            case R.id.startButton:
                initAction();
                tvStatus.setVisibility(View.VISIBLE);
                apiAction();
                break;
        }
    }

    private void initAd() {
        // Places the banner in ad_view_container.
        admobBanner = BannerAdManager.factory.create(this, R.id.ad_view_container);
    }

    @Override
    protected void onPause() {
        // The banner follows the activity lifecycle: paused before super.onPause, resumed after
        // super.onResume and destroyed before super.onDestroy.
        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (admobBanner != null) {
            admobBanner.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first, so dimensionAction runs only on the first layout pass and
        // not on later relayouts.
        llContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        dimensionAction();
    }

    @Override
    protected int getDrawerMenuId() {
        // Marks this screen's entry in the drawer menu.
        return R.id.mivSpeed;
    }


    /**
     * Maps a rate onto a needle angle in steps of 33.75 degrees on a piecewise scale: 0–1, 1–5,
     * 5–10 and 30–50 take one step each, while 10–30 and 50–100 take two steps each, up to a cap
     * of 270. Results are truncated to int.
     */
    public int getPositionByRate(double rate) {
        double one = 33.75;
        if (rate <= 1) {
            return (int) (rate * one);
        } else if (rate <= 5) {
            rate = rate - 1;
            // Example: a rate of 3 gives 33.75 + 2 * 33.75 / 4 = 50.625, returned as 50.
            return (int) (one + rate * one / 4);
        } else if (rate <= 10) {
            rate = rate - 5;
            return (int) (one * 2 + rate * one / 5);
        } else if (rate <= 30) {
            rate = rate - 10;
            // Example: a rate of 20 gives 101.25 + 10 * 3.375 = 135, and a rate of 30 gives
            // 168.75, returned as 168.
            return (int) (one * 3 + rate * one / 10);
        } else if (rate <= 50) {
            rate = rate - 30;
            return (int) (one * 5 + rate * one / 20);
        } else if (rate <= 100) {
            rate = rate - 50;
            // Example: a rate of 100 gives 202.5 + 50 * 33.75 / 25 = 270, which matches the cap
            // used above 100.
            return (int) (one * 6 + rate * one / 25);
        } else if (rate > 100) {
            return 270;
        }
        // Reached only for NaN, which fails every comparison above.
        return 0;
    }
}
