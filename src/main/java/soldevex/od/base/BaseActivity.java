/*
 * Base for the app's activities. It provides fade transitions on open and close, a lazily created
 * loading dialog, keyboard helpers, theme selection, action bar setup, and a registry for the
 * event bus and broadcast receivers. Registrations made through registerEventBus and
 * registerReceiver are recorded in fields, and onDestroy undoes only those. onCreate sets mContext
 * and initializes CountryNameResolver, so a subclass's own setup after super.onCreate can rely on
 * both.
 */
package soldevex.od.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.prefs.AppPrefs;

import callback.ReceiverCallback;

import com.soldevex.odvpn.R;

import guard.SApplication;
import guard.customview.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import events.EventHub;

import util.CountryNameResolver;

public abstract class BaseActivity extends AppCompatActivity {

    public Toolbar toolbar;

    protected Context mContext;

    /**
     * Holds the receivers added by registerReceiver. onDestroy unregisters them and clears the
     * list.
     */
    private List<BroadcastReceiver> receiverList = new ArrayList<>();
    /**
     * Set by registerEventBus, so onDestroy unregisters from EventHub only when registration
     * happened.
     */
    boolean registeredEventBus = false;
    private LoadingDialog loadingDialog;

    /**
     * Dismiss does nothing if showLoading never ran. Any exception from dismiss is swallowed.
     */
    protected void hideLoading()
    {
        try {
            if(loadingDialog!=null){
                loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * One dialog is created on the first call and reused after that. Any exception from creating
     * or showing it is swallowed, so the call never fails for the caller.
     */
    protected void showLoading()
    {
        try {
            if(loadingDialog==null){
                loadingDialog = LoadingDialog.Companion.create(this);
            }
            loadingDialog.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade replaces the default close animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public SApplication getSApplication() {
        return (SApplication) getApplication();
    }

    public void hideKeyboard() {
        // The content root is used only for its window token. If it is absent, the call does
        // nothing.
        View view = findViewById(android.R.id.content);
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isServiceRunning(Class<?> cls) {
        // Services are matched by fully qualified class name. Since Android 8.0 this list holds
        // only the app's own services.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        CountryNameResolver.init(this);
        overridePendingTransition();
    }

    @Override
    protected void onDestroy() {
        // Set to null so the field no longer points at this destroyed activity.
        mContext = null;
        if (registeredEventBus) {
            EventHub.getInstance().unregister(this);
        }
        if (receiverList != null) {
            for (BroadcastReceiver broadcastReceiver : receiverList) {
                // Each unregister has its own try, so one failure, such as a receiver already
                // removed, does not leave the rest registered.
                try {
                    unregisterReceiver(broadcastReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            receiverList.clear();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up button finishes the activity rather than navigating to a parent.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Restarts this activity with its original intent. finish runs before startActivity, so the
     * old instance closes and a new one is created from the same intent.
     */
    public void refresh() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    protected void registerEventBus() {
        EventHub.getInstance().register(this);
        registeredEventBus = true;
    }

    /**
     * Each receiver is kept in receiverList so onDestroy unregisters it. The callback runs only
     * for the exact action given. Errors, including a null action, are logged and never
     * propagated.
     */
    public void registerReceiver(final String action, final ReceiverCallback callback) {
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    try {
                        String receivedAction = intent.getAction();
                        Objects.requireNonNull(receivedAction);
                        if (receivedAction.equals(action)) {
                            callback.onReceive(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        receiverList.add(broadcastReceiver);
        registerReceiver(broadcastReceiver, new IntentFilter(action));
    }

    protected void overridePendingTransition() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    protected void postEvent(Object obj) {
        EventHub.getInstance().post(obj);
    }

    /**
     * setTheme must run before setContentView to affect inflated views. The light status bar flag
     * gives dark status-bar icons on the light theme.
     */
    protected void selectTheme() {
        if (AppPrefs.isLightTheme()) {
            setTheme(R.style.LightTheme);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            setTheme(R.style.DarkTheme);
        }
    }

    public void setupActionBar(String title) {
        // The layout must contain a view with id toolbar. The title and up-button options are
        // applied only for a non-empty title; otherwise the toolbar becomes the action bar with
        // its defaults.
        setSupportActionBar(findViewById(R.id.toolbar));
        if (!TextUtils.isEmpty(title)) {
            ActionBar supportActionBar = getSupportActionBar();
            supportActionBar.setDisplayUseLogoEnabled(false);
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setTitle(title);
        }
    }

    public void showKeyboard(final View view, final boolean isShow) {
        // Posting defers the work until the current message finishes. new Handler() binds to the
        // calling thread's looper, so the caller's thread needs one.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        if (isShow) {
                            // The view is used only when hiding.
                            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        } else {
                            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void startActivity(Class<?> cls) {
        // Any exception from launching, such as an activity missing from the manifest, is ignored,
        // and the call returns without effect.
        try {
            startActivity(new Intent(this, cls));
        } catch (Exception ignored) {

        }
    }

    /**
     * Subclasses report whether they want a light status bar; BaseDrawerActivity returns false.
     */
    protected abstract boolean isLightStatusBar();
}
