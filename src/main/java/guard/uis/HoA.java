/*
 * Runs the home screen that starts a VPN connection and keeps its controls in step with the
 * service. A connect ActionEvent passes through an interstitial ad callback into
 * checkIspAndStartVPN, which reloads servers through ServerLoader when needed and then launches
 * LaunchVPN with the current queue entry's address and config name. Broadcast receivers turn
 * status, duration and speed intents into events. updateStatus maps service levels to
 * ConnectionState, and updateScreenStatus drops repeats by comparing with lastConnectionStatus
 * before posting a ConnectionEvent. onResume binds to OpenVPNService and onPause unbinds, and
 * in-app updates are checked in onCreate and resumed in onResume.
 */
package guard.uis;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soldevex.odvpn.R;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.VpnStatus;

import app.prefs.AppPrefs;
import app.prefs.QueueOps;
import app.prefs.QueueStore;
import app.prefs.UserPrefs;

import app.livechat.LiveChatLauncher;

import guard.LaunchVPN;

import strings.StringDecoder;

import app.ads.BannerAdManager;

import app.state.ConnectionState;
import app.state.ActionType;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.events.ActionEvent;
import app.events.ConnectionEvent;
import app.events.DurationEvent;
import app.events.SpeedEvent;

import callback.ReceiverCallback;

import app.dialog.RatingHelper;
import app.dialog.StoreChecker;
import app.dialog.UpdateChecker;

import org.greenrobot.eventbus.ThreadMode;

import soldevex.od.base.BaseDrawerActivity;

import app.api.FeedbackApi;
import api.ServerLoader;

import app.data.HistoryEntry;

import helper.ActivityHelper;

import app.menu.ConnectControl;
import app.menu.CountryControl;
import app.menu.SpeedView;

import org.greenrobot.eventbus.Subscribe;

import util.DeviceInfo;
import app.util.ToastUtil;

import app.sdk.SdkInitializer;

import java.util.ArrayList;
import java.util.List;

public class HoA extends BaseDrawerActivity {

    private static final int DELAY_AD_AFTER_CONN = 500;
    private static final String TAG = StringDecoder.decode(-3152099212245L);

    /**
     * Created by initAd during onCreate. Each lifecycle method null-checks it before pausing,
     * resuming or destroying it.
     */
    BannerAdManager admobBanner;
    /**
     * Assigned in googleUpdate before the enabled check, so it is set once onCreate has run.
     * resumeUpdateWhenCancel in onResume depends on that.
     */
    private AppUpdateManager appUpdateManager;
    private ConnectControl homeConnectControl;
    private CountryControl homeCountryControl;
    private boolean isConnectingStarted = false;
    /**
     * Entries already launched in the current attempt. startVPN() clears it and seeds it with the
     * current item, and startContinueOther skips every entry listed here.
     */
    private ArrayList<HistoryEntry> triedAvailableList = new ArrayList<>();
    /**
     * The same instance is passed to bindService in onResume and to unbindService in onPause;
     * unbinding only matches the exact object that was bound.
     */
    private ServiceConnection mConnection;
    /**
     * Null until the binding callback arrives, and reset to null when the service disconnects.
     */
    private IOpenVPNServiceInternal mService = null;
    /**
     * Last state recorded for the screen, compared by updateScreenStatus to suppress duplicate
     * events. It is null until initScreen sets it. PRECONNECTING marks the phase while servers are
     * still loading.
     */
    private ConnectionState lastConnectionStatus;
    /**
     * Blocks a second connect tap while a server load is running. It is cleared in the loader
     * callback and again in startVPN().
     */
    private boolean isLoadingServer = false;
    /**
     * Request code shared by both immediate update flows.
     */
    private int REQUEST_UPDATE_CODE = 101;

    private SpeedView homeSpeedControl;

    /**
     * Builds the service callback in the constructor, so the object exists before the first
     * onResume binds it.
     */
    public HoA() {
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className,
                                           IBinder service) {
                // Turns the raw binder into the AIDL interface proxy for calls into the service.
                mService = IOpenVPNServiceInternal.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                mService = null;
            }
        };
    }

    /**
     * Decides whether servers must be reloaded before connecting. For example, stored ISP "X" with
     * carrier 1 and current ISP "X" with carrier 2 differ, so ServerLoader runs first. The current
     * ISP and carrier are read even when the call is then rejected as busy.
     */
    private void checkIspAndStartVPN() {
        String newIsp = DeviceInfo.getIspName();
        int newCarrier = DeviceInfo.getCarrierId(this);
        // A repeated tap only shows a toast and leaves the running load to finish.
        if (isLoadingServer) {
            ToastUtil.show(mContext, getString(R.string.message_just_a_sec));
            return;
        }
        isLoadingServer = true;
        // Marks the screen as connecting while servers load. With a previous state of
        // DISCONNECTED, this posts a CONNECTING event and records PRECONNECTING.
        updateScreenStatus(ConnectionState.PRECONNECTING);

        String oldIsp = AppPrefs.getIspName();
        int oldCarrier = AppPrefs.getCarrierId();

        // The servers are reloaded before connecting when the current ISP name or carrier id
        // differs from the stored one.
        if (!TextUtils.equals(newIsp, oldIsp) ||
                newCarrier != oldCarrier) {
            // Whatever the load reports, the callback clears the busy flag and starts the VPN. The
            // country control is refreshed only when the callback's flag is true.
            ServerLoader.load(shown -> {
                isLoadingServer = false;
                if (shown) {
                    homeCountryControl.refresh();
                }
                startVPN();
            });
            return;
        }
        // An empty queue leaves startVPN() no current item to use, so servers are loaded first
        // here as well.
        if (QueueStore.isQueueEmpty()) {
            ServerLoader.load(shown -> {
                isLoadingServer = false;
                if (shown) {
                    homeCountryControl.refresh();
                }
                startVPN();
            });
            return;
        }
        // ISP and carrier are unchanged and the queue has entries, so the connection starts at
        // once without a reload.
        startVPN();
    }

    /**
     * Runs the update dialog check, the store check, and then the in-app update check.
     */
    private void checkUpdate() {
        UpdateChecker updateChecker = new UpdateChecker(this);
        updateChecker.check();

        StoreChecker storeChecker = new StoreChecker(this);
        storeChecker.check();

        googleUpdate();
    }

    /**
     * Records CONNECTED before building the event, so the event carries that state and the
     * resource message. Unlike other transitions in updateScreenStatus, this path does not call
     * RatingHelper.onStatusChanged.
     */
    private void connected() {
        lastConnectionStatus = ConnectionState.CONNECTED;
        String msg = getString(R.string.string_connected);
        ConnectionEvent connectionStatus = new ConnectionEvent(lastConnectionStatus, msg);
        postEvent(connectionStatus);
    }

    /**
     * Releases the three controls built in initControl. onDestroy calls it before
     * super.onDestroy().
     */
    private void destroyControl() {
        homeCountryControl.release();
        homeConnectControl.release();
        homeSpeedControl.release();
    }

    /**
     * Starts an immediate update only when one is available and the immediate type is allowed. A
     * SendIntentException is printed and the flow is not retried.
     */
    private void googleUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(mContext);

        if (!UserPrefs.isInAppUpdateEnabled()) {
            return;
        }
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

            try {
                if (appUpdateInfo.getUpdateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            HoA.this,
                            REQUEST_UPDATE_CODE);
                }
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Must run before initialize and initScreen, which call into these three controls.
     */
    private void initControl() {
        homeCountryControl = new CountryControl(this);
        homeConnectControl = new ConnectControl(this);
        homeSpeedControl = new SpeedView(this);
    }

    /**
     * Delivers the state to each control directly rather than through postEvent, with a null
     * message.
     */
    private void initControllerStatus(ConnectionState status) {
        homeConnectControl.onMessageEvent(new ConnectionEvent(status, null));
        homeCountryControl.onMessageEvent(new ConnectionEvent(status, null));
        homeSpeedControl.onMessageEvent(new ConnectionEvent(status, null));
    }

    /**
     * Restores the controls from VpnStatus when the activity is created. The connecting branch
     * goes through updateScreenStatus(), which posts a CONNECTING event and records CONNECTING as
     * the last state.
     */
    private void initScreen() {
        // Checked before the connecting branch, so a connected service is recorded as CONNECTED
        // and not as CONNECTING.
        if (VpnStatus.isConnected()) {
            lastConnectionStatus = ConnectionState.CONNECTED;
            initControllerStatus(lastConnectionStatus);
            return;
        }
        if (VpnStatus.isConnectingOrConnected()) {
            updateScreenStatus(ConnectionState.CONNECTING);
            initControllerStatus(ConnectionState.CONNECTING);
            return;
        }
        // Neither check holds, so the screen starts disconnected without posting any event.
        lastConnectionStatus = ConnectionState.DISCONNECTED;
        initControllerStatus(lastConnectionStatus);
    }

    private void initView() {
        // Flipping the stored theme and recreating the activity makes onCreate run selectTheme
        // again with the new value.
        findViewById(R.id.ivTheme).setOnClickListener(view -> {
            AppPrefs.setLightTheme(!AppPrefs.isLightTheme());
            RatingHelper.reset();
            recreate();
        });

        findViewById(R.id.ivStartLivechat).setOnClickListener(view -> {
            // livechatController comes from the base activity and may be null, in which case the
            // tap does nothing.
            if (livechatController != null) {
                livechatController.updateChatInfo();
            }
        });

        // Despite its name, the value is the unread chat count. For example, 3 shows a visible
        // badge reading "3", while 0 or less hides it.
        int launchCount = AppPrefs.getUnreadChatCount();
        TextView textView = findViewById(R.id.txtLivechatBadge);
        if (launchCount > 0) {
            if (textView.getVisibility() != View.VISIBLE) {
                textView.setVisibility(View.VISIBLE);
            }
            textView.setText(String.valueOf(launchCount));
        } else {
            textView.setVisibility(View.GONE);
        }

    }

    /**
     * Registers with the event bus and the broadcast receivers, then refreshes the country
     * control.
     */
    private void initialize() {
        registerEventBus();
        registerReceivers();
        homeCountryControl.refresh();
    }

    /**
     * Registers three receivers, each keyed by its own action. Status goes to updateStatus, and
     * duration and speed become posted events. A null intent is ignored, and a missing long extra
     * reads as 0.
     */
    private void registerReceivers() {
        registerReceiver(StringDecoder.decode(-2305990654933L), new ReceiverCallback() {
            @Override
            public void onReceive(Intent intent) {
                if (intent != null) {
                    String status = intent.getStringExtra(StringDecoder.decode(-2069767453653L));
                    // Enum.valueOf needs the extra to hold an exact ConnectionStatus constant name
                    // and throws for any other string or for null.
                    ConnectionStatus level = ConnectionStatus.valueOf(status);
                    HoA.this.updateStatus(level);
                }
            }
        });

        registerReceiver(StringDecoder.decode(-2443429608405L), new ReceiverCallback() {
            @Override
            public void onReceive(Intent intent) {
                if (intent != null) {
                    long duration = intent.getLongExtra(StringDecoder.decode(-2099832224725L), 0);
                    DurationEvent durationEvent = new DurationEvent(duration);
                    HoA.this.postEvent(durationEvent);
                }
            }
        });

        registerReceiver(StringDecoder.decode(-2585163529173L), new ReceiverCallback() {
            @Override
            public void onReceive(Intent intent) {
                if (intent != null) {
                    long downloadSpeed = intent.getLongExtra(StringDecoder.decode(-2121307061205L), 0);
                    long uploadSpeed = intent.getLongExtra(StringDecoder.decode(-2134191963093L), 0);
                    // SpeedEvent takes the upload speed first, then the download speed, which is
                    // the reverse of the order the extras are read in.
                    SpeedEvent speedEvent = new SpeedEvent(uploadSpeed, downloadSpeed);
                    HoA.this.postEvent(speedEvent);
                }
            }
        });
    }

    /**
     * Runs on every resume, so an immediate update that is still in progress is brought back to
     * the front when the user returns.
     */
    private void resumeUpdateWhenCancel() {
        if (!UserPrefs.isInAppUpdateEnabled()) {
            return;
        }
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

            try {
                // If an in-app update is already running, resume the update.
                if (appUpdateInfo.getUpdateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {

                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            HoA.this,
                            REQUEST_UPDATE_CODE);

                }
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Clears the first-run flag before launching. LaA reads isFirstRun() to choose between
     * returning to its caller and starting this screen.
     */
    public static void start(Context context) {
        AppPrefs.setFirstRun(false);
        Intent intent = new Intent(context, HoA.class);
        context.startActivity(intent);
    }

    /**
     * Picks the first queued entry not yet tried, makes it current and records it as tried before
     * launching it. For example, queue [A, B, C] with tried [A] launches B. If every entry was
     * tried, pickFirst returns null and nothing happens.
     */
    private void startContinueOther() {
        List<HistoryEntry> list = QueueStore.getQueue();
        List<HistoryEntry> remaining = QueueOps.excludeTried(list, triedAvailableList);
        HistoryEntry entry = QueueOps.pickFirst(remaining);
        if (entry != null) {
            QueueStore.setCurrentItem(entry);
            homeCountryControl.refresh();
            triedAvailableList.add(entry);
            startVPN(entry);
        }
    }

    private void startVPN(HistoryEntry entry) {
        // An entry without a server address stops the attempt and sends the screen back to
        // DISCONNECTED. The attempt is no longer pre-connecting, so that update is not absorbed.
        if (TextUtils.isEmpty(entry.getServerAddress())) {
            ToastUtil.show(mContext, R.string.message_loading_server);
            lastConnectionStatus = ConnectionState.CONNECTING;
            updateScreenStatus(ConnectionState.DISCONNECTED);
            return;
        }
        homeCountryControl.refresh();

        // The intent is built with the application context from SdkInitializer, but it is started
        // through this activity.
        Intent intent = new Intent(SdkInitializer.getAppContext(), LaunchVPN.class);
        String name = getString(R.string.app_name);
        intent.putExtra(StringDecoder.decode(-2731192417237L), name);
        intent.putExtra(StringDecoder.decode(-2894401174485L), entry.getServerAddress());
        intent.putExtra(StringDecoder.decode(-2945940782037L), entry.getConfigName());
        intent.putExtra(StringDecoder.decode(-2988890454997L), 0);
        intent.setAction(StringDecoder.decode(-3036135095253L));
        startActivity(intent);
    }

    /**
     * Filters state changes before they reach the screen. CONNECTED posts only when it differs
     * from the last state. A non-connecting state arriving while PRECONNECTING is absorbed, and
     * the state moves to CONNECTING. Both connecting states always post CONNECTING. Trace: with
     * the last state at PRECONNECTING, a CONNECTING report first moves the last state to
     * CONNECTING, finds no change, and posts nothing twice.
     */
    private void updateScreenStatus(ConnectionState status) {
        if (status != ConnectionState.CONNECTING && status != ConnectionState.PRECONNECTING) {
            if (status == ConnectionState.CONNECTED) {
                if (lastConnectionStatus != status) {
                    connected();
                }
                return;
            }
            if (lastConnectionStatus == ConnectionState.PRECONNECTING) {
                lastConnectionStatus = ConnectionState.CONNECTING;
                return;
            }
            if (lastConnectionStatus != status) {
                lastConnectionStatus = status;
                // The rating helper is told only about real changes to disconnected or other
                // non-connecting states.
                RatingHelper.onStatusChanged(this);
                postEvent(new ConnectionEvent(status, null));
            }
            return;
        }
        if (lastConnectionStatus == ConnectionState.PRECONNECTING) {
            lastConnectionStatus = ConnectionState.CONNECTING;
        }
        if (lastConnectionStatus != status) {
            ConnectionState connecting = ConnectionState.CONNECTING;
            // PRECONNECTING never reaches listeners under its own name; they only see CONNECTING.
            postEvent(new ConnectionEvent(connecting, null));
            lastConnectionStatus = status;
        }
    }

    /**
     * Only the disconnecting, starting and connected levels map directly. Any other level leaves
     * state null and changes nothing, unless the VpnStatus.isConnectingOrConnected() branch
     * assigns one.
     */
    private void updateStatus(ConnectionStatus level) {
        ConnectionState state = null;
        if (level == ConnectionStatus.LEVEL_DISCONNECTING) {
            state = ConnectionState.DISCONNECTED;
        } else if (level == ConnectionStatus.LEVEL_STARTING) {
            state = ConnectionState.CONNECTING;
            isConnectingStarted = true;
        } else if (level == ConnectionStatus.LEVEL_CONNECTED) {
            state = ConnectionState.CONNECTED;
        }
        // Paused and auth-failed levels count as DISCONNECTED only while
        // VpnStatus.isConnectingOrConnected() is true.
        if (VpnStatus.isConnectingOrConnected()) {
            // The switch has no default, so every other level keeps the state already mapped
            // above.
            switch (level) {
                case LEVEL_CONNECTING_NO_SERVER_REPLY_YET: {
                    if (isConnectingStarted) {
                        isConnectingStarted = false;
                    }
                    break;
                }
                case LEVEL_VPNPAUSED:
                case LEVEL_AUTH_FAILED: {
                    state = ConnectionState.DISCONNECTED;
                    break;
                }
            }
        }
        if (state != null) {
            updateScreenStatus(state);
        }
    }

    @Override
    protected int getDrawerMenuId() {
        // Tells the drawer base class which menu entry belongs to this screen.
        return R.id.mivHome;
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the theme, layout and controls first, because initialize and initScreen call
        // into the controls. The update checks and helper setup follow.
        super.onCreate(savedInstanceState);
        selectTheme();
        setContentView(R.layout.activity_ha);
        initControl();
        initHandler();
        initView();
        initAd();
        ratingAction();
        initialize();
        initScreen();
        checkUpdate();
        ActivityHelper.setup(this);
        FeedbackApi.init(this);
        LiveChatLauncher liveChatLauncher = new LiveChatLauncher(this);
        liveChatLauncher.start();
    }

    @Override
    protected void onDestroy() {
        // Releases the controls and the banner before super.onDestroy().
        destroyControl();
        destroyHandler();

        if (admobBanner != null) {
            admobBanner.destroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionEvent event) {
        if (event.getAction() == ActionType.CONNECT) {
            // Being offline only produces a toast; the connect flow below still runs.
            if (!DeviceInfo.isNetworkAvailable(this)) {
                ToastUtil.show(this, getString(R.string.message_offline));
            }
            if (VpnStatus.isConnectingOrConnected()) {

                // While the VPN is connecting or connected, a connect tap opens DsA after the
                // optional ad instead of starting a new connection.
                getSApplication().showInterstitialAdIfAvailable(
                        this, shown -> {
                            DsA.start(this, 0);
                        }
                );

            } else {

                getSApplication().showInterstitialAd(
                        this, shown -> checkIspAndStartVPN()
                );

            }
        } else if (event.getAction() == ActionType.SERVER) {
            getSApplication().showInterstitialAdIfAvailable(
                    this, shown -> CaA.start(this)
            );
        }
    }

    @Override
    protected void onPause() {
        // Pairs with the bindService call in onResume, so each resume and pause binds and unbinds
        // once.
        unbindService(mConnection);

        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeUpdateWhenCancel();
        // Refreshes the country control on every return, so a server chosen on another screen
        // shows up here.
        homeCountryControl.refresh();
        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction(StringDecoder.decode(-2155666799573L));
        // BIND_AUTO_CREATE starts OpenVPNService for the binding if it is not already running.
        bindService(intent, mConnection, BIND_AUTO_CREATE);

        if (admobBanner != null) {
            admobBanner.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Common launch point after any server reload. It clears the busy flag for the path that skips
     * ServerLoader, and it resets the tried list to hold only the current entry, so
     * startContinueOther never retries that entry.
     */
    private void startVPN() {
        // Falls back to this activity when the base class has not set mContext yet, because
        // saveVersionInfo needs a context.
        if (mContext == null) {
            mContext = this;
        }
        isLoadingServer = false;
        AppPrefs.saveVersionInfo(mContext);
        triedAvailableList.clear();
        HistoryEntry entry = QueueStore.getCurrentItem();
        triedAvailableList.add(entry);
        startVPN(entry);
    }

    private void destroyHandler() {
    }

    private void initAd() {
        admobBanner = BannerAdManager.factory.create(this, R.id.ad_view_container);
    }

    private void initHandler() {
    }

    private void ratingAction() {
        // RatingHelper decides whether a rating prompt appears when the screen is created.
        RatingHelper.maybeShow(this);
    }
}
