/*
 * Dialog-styled activity asking the user to confirm a disconnect. The caller passes a VPN mode in
 * the start intent. Mode 0 binds to OpenVPNService between onStart and onStop so a stop request
 * can be sent. OK waits 400 ms, stops the VPN if bound in mode 0, and closes. No just closes.
 */
package guard.uis;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import androidx.annotation.Nullable;

import com.soldevex.odvpn.R;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;

import strings.StringDecoder;

import soldevex.od.base.BaseActivity;

import app.prefs.AppPrefs;

import helper.ActivityHelper;

public class DsA extends BaseActivity implements View.OnClickListener {
    /**
     * Set by the service connection when the bind completes and cleared when it drops; may still
     * be null when the user taps OK.
     */
    private IOpenVPNServiceInternal mService;
    private View layoutControl;
    /**
     * Read from the start intent in onCreate, before onStart runs, so the bind in onStart and the
     * unbind in onStop see the same value.
     */
    private int vpnMode = 0;
    private Handler loadingHideHandler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideLoadingLayout() {
        findViewById(R.id.ivTransparent).setVisibility(View.GONE);
        findViewById(R.id.layoutLoading).setVisibility(View.GONE);
    }

    private void initView() {
        layoutControl = findViewById(R.id.layoutControl);
        layoutControl.setVisibility(View.VISIBLE);

        findViewById(R.id.buttonOK).setOnClickListener(this);
        findViewById(R.id.buttonNo).setOnClickListener(this);

        hideLoadingLayout();
        ActivityHelper.setupWindow(this);
    }

    public static void start(Context context, int vpnMode) {
        Intent intent = new Intent(context, DsA.class);
        // The same decoded key is read back in handleParam, with 0 as the default.
        intent.putExtra(StringDecoder.decode(-1867903990741L), vpnMode);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.buttonOK) {
            disconnect();
        } else if (id == R.id.buttonNo) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be set before setContentView so the inflated dialog uses it.
        if (AppPrefs.isLightTheme()) {
            setTheme(R.style.DisconnectLightDialog);
        } else {
            setTheme(R.style.DisconnectDarkDialog);
        }
        setContentView(R.layout.activity_ds);
        initView();
        handleParam();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (vpnMode == 0) {
            Intent intent = new Intent(this, OpenVPNService.class);
            intent.setAction(StringDecoder.decode(-1919443598293L));
            // Binding happens only in mode 0, and onStop unbinds under the same condition, so each
            // bind is matched by one unbind.
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (vpnMode == 0) {
            unbindService(mConnection);
        }
    }

    /**
     * Exposes the service's internal binder as an IOpenVPNServiceInternal so stopVPN can be called
     * on it.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            mService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };

    private void disconnect() {

        // The Handler is created on the UI thread, so the stop and finish run there after 400 ms.
        // If the binding is not ready by then, the activity just finishes without stopping
        // anything.
        new Handler().postDelayed(() -> {
            if (vpnMode == 0) {
                if (mService != null) {
                    try {
                        mService.stopVPN(false);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs in every mode, including when the stop call throws.
            finish();
        }, 400);
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    private void handleParam() {
        Intent intent = getIntent();
        vpnMode = intent.getIntExtra(StringDecoder.decode(-1867903990741L), 0);
    }
}
