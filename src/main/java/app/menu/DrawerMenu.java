/*
 * Runs the navigation drawer's menu: it gives every menu row the same click handler, highlights
 * the row of the current screen and routes clicks. Each click closes the start drawer and runs its
 * action after the close animation, and a click on the current screen's row only closes the
 * drawer. Home finishes the activity. Other rows go through handleMenuClick, where several first
 * request an interstitial ad and open their screen in the ad callback. selectedId is set once at
 * construction and decides both the highlight and whether the current activity is finished before
 * the next screen opens.
 */
package app.menu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.soldevex.odvpn.R;

import app.dialog.RateDialog;
import helper.ActivityHelper;
import app.prefs.AppPrefs;
import util.AppLauncher;
import strings.StringDecoder;
import base.BaseView;
import guard.customview.MenuItemView;
import guard.uis.FbA;
import guard.uis.LaA;
import guard.uis.MrA;
import guard.uis.StA;
import guard.uis.TlA;
import guard.ui.UgA;
import guard.ui.WbA;

import soldevex.od.base.BaseActivity;
import soldevex.od.base.BaseDrawerActivity;

public class DrawerMenu extends BaseView implements View.OnClickListener {

    /**
     * Both fields hold the activity passed to the constructor, typed once for the base API and
     * once for the drawer API.
     */
    protected BaseActivity baseActivity;
    protected BaseDrawerActivity drawerActivity;
    /**
     * View id of the row for the screen that hosts this drawer; every clicked id is compared
     * against it.
     */
    int selectedId;

    public interface Action {
        void run();
    }


    public DrawerMenu(BaseDrawerActivity activity, int selectedId) {
        super(activity);
        this.baseActivity = activity;
        this.drawerActivity = activity;
        this.selectedId = selectedId;
        applyConnectedColor();
    }

    @Override
    protected boolean shouldRegisterEvents() {
        // This menu declares no @Subscribe handlers and returns false here, while SpeedView, which
        // does declare them, returns true.
        return false;
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        versionText = findView(R.id.tvVersion);
        homeItem = findView(R.id.mivHome);
        splitItem = findView(R.id.mivSplit);
        speedItem = findView(R.id.mivSpeed);
        usageItem = findView(R.id.mivUsage);
        moreAppsItem = findView(R.id.mivMoreApps);
        languageItem = findView(R.id.mivLanguage);
        shareItem = findView(R.id.mivShare);
        privacyItem = findView(R.id.mivPrivacy);
        rateItem = findView(R.id.mivRate);
        feedbackItem = findView(R.id.mivFeedback);
        chatItem = findView(R.id.mivChat);
        exitItem = findView(R.id.mivExit);
        // The label is String.format with a StringDecoder result as the pattern, and the localized
        // version string plus a second StringDecoder result as arguments.
        versionText.setText(String.format(StringDecoder.decode(-26989167705045L), activity.getString(R.string.string_version), StringDecoder.decode(-27023527443413L)));

        homeItem.setOnClickListener(this);
        splitItem.setOnClickListener(this);
        speedItem.setOnClickListener(this);
        usageItem.setOnClickListener(this);
        moreAppsItem.setOnClickListener(this);
        languageItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        rateItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        chatItem.setOnClickListener(this);
        exitItem.setOnClickListener(this);

        // The chat row's badge shows the unread count stored in AppPrefs at the time the views are
        // set up.
        chatItem.setBadgeCount(AppPrefs.getUnreadChatCount());
        ActivityHelper.setup(activity);
    }

    TextView versionText;
    MenuItemView homeItem;
    MenuItemView splitItem;
    MenuItemView speedItem;
    MenuItemView usageItem;
    MenuItemView moreAppsItem;
    MenuItemView languageItem;
    MenuItemView shareItem;
    MenuItemView rateItem;
    MenuItemView feedbackItem;
    MenuItemView chatItem;
    MenuItemView exitItem;
    MenuItemView privacyItem;


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the row of the screen already shown only closes the drawer, so that screen is
        // not opened again.
        if (id == selectedId) {
            closeDrawer();
            return;
        }
        if (id == R.id.mivHome) {
            // Home leaves the current screen by finishing it rather than by starting an activity.
            runAfterDrawerClosed(this::finishAfterAd);
            return;
        }
        // Both branches end in handleMenuClick with the same id; isInterstitialItem only picks
        // which wrapper runs.
        if (isInterstitialItem(id)) {
            runAfterDrawerClosed(() -> onMenuItemAfterAd(id));
        } else {
            runAfterDrawerClosed(() -> onMenuItem(id));
        }
    }

    /**
     * Built without a Looper argument, so it posts delayed actions to the looper of the thread
     * that constructs this menu.
     */
    Handler handler = new Handler();

    /**
     * When the start drawer is visible, this closes it and runs the action 150 ms later, after the
     * close animation. Otherwise the action runs at once. A null action is allowed and only closes
     * the drawer.
     */
    public void runAfterDrawerClosed(Action action) {
        if (drawerActivity.getDrawerLayout().isDrawerVisible(GravityCompat.START)) {
            drawerActivity.getDrawerLayout().closeDrawer(GravityCompat.START);
            // Chạy sau animation
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (action != null) action.run();
                }
            }, 150);
        } else {
            if (action != null) action.run();
        }
    }


    private void openFeedback(boolean shown) {
        activity.startActivity(new Intent(activity, FbA.class));
    }

    /**
     * No-op callback for the ad requested on Home; the activity finishes without waiting for it.
     */
    private static void onAdShown(boolean shown) {

    }

    private void onMenuItemAfterAd(int id) {
        handleMenuClick(id);
    }

    private void onMenuItem(int id) {
        handleMenuClick(id);
    }

    /**
     * The ad is requested first and finish follows at once, so nothing here depends on the ad's
     * result.
     */
    private void finishAfterAd() {
        baseActivity.getSApplication().showInterstitialAdIfAvailable(activity, DrawerMenu::onAdShown);
        activity.finish();
    }

    @SuppressLint("NonConstantResourceId")
    private void handleMenuClick(int id) {
        // Split, speed, more apps, usage, language and feedback open their screen inside the ad
        // callback without reading its shown flag; share, privacy and rate act at once.
        switch (id) {
            case R.id.mivSplit: {
                baseActivity.getSApplication().showInterstitialAdIfAvailable(activity, shown -> openSplitScreen(id, shown));
                break;
            }

            case R.id.mivSpeed: {
                baseActivity.getSApplication().showInterstitialAdIfAvailable(activity, shown -> openSpeedScreen(id, shown));
                break;
            }

            case R.id.mivMoreApps: {
                baseActivity.getSApplication().showInterstitialAdIfAvailable(activity, shown -> openMoreApps(id, shown));
                break;
            }

            case R.id.mivUsage: {
                baseActivity.getSApplication().showInterstitialAdIfAvailable(activity, shown -> openUsageScreen(id, shown));
                break;
            }

            case R.id.mivLanguage: {
                baseActivity.getSApplication().showInterstitialAdIfAvailable(activity, this::openLanguage);
                break;
            }

            case R.id.mivShare: {
                AppLauncher.shareApp(activity);
                break;
            }

            case R.id.mivPrivacy: {
                WbA.start(activity);
                break;
            }

            case R.id.mivRate: {
                new RateDialog(activity, null).show();
                break;
            }

            case R.id.mivFeedback: {
                baseActivity.getSApplication().showInterstitialAdIfAvailable(activity, this::openFeedback);
                break;
            }

            case R.id.mivChat: {
                // Chat opens no screen here; it only refreshes the live chat info, and only when
                // the drawer activity has a controller.
                if (drawerActivity.livechatController != null)
                    drawerActivity.livechatController.updateChatInfo();
                break;
            }

            case R.id.mivExit: {
                // Action and category both come from StringDecoder; after the intent starts, the
                // app kills its own process, so the break is reached only if killProcess returns.
                Intent intent = new Intent(StringDecoder.decode(-27049297247189L));
                intent.addCategory(StringDecoder.decode(-27165261364181L));
                activity.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            }
        }
    }

    private void openLanguage(boolean shown) {
        LaA.start(activity);
    }

    /**
     * True only when both the clicked row and the current screen's row are among split, speed,
     * more apps and usage: Speed tapped on the split screen gives true, but Speed tapped with
     * selectedId set to Home gives false.
     */
    public boolean isInterstitialItem(int id) {
        if (id != R.id.mivSplit && id != R.id.mivSpeed && id != R.id.mivMoreApps && id != R.id.mivUsage) {
            return false;
        }
        // Check if current screen is one of the target screens
        return selectedId == R.id.mivSplit || selectedId == R.id.mivSpeed ||
                selectedId == R.id.mivMoreApps || selectedId == R.id.mivUsage;
    }

    private void openSplitScreen(int id, boolean shown) {
        // Moving between two of these screens finishes the current one first so they do not stack
        // up on the back stack; from any other screen the current activity stays below the new
        // one.
        if (isInterstitialItem(id)) {
            activity.finish();
        }
        activity.startActivity(new Intent(activity, TlA.class));
    }

    private void openSpeedScreen(int id, boolean shown) {
        // Same finish-then-start rule as openSplitScreen.
        if (isInterstitialItem(id)) {
            activity.finish();
        }
        activity.startActivity(new Intent(activity, StA.class));
    }

    private void openMoreApps(int id, boolean shown) {
        if (isInterstitialItem(id)) {
            activity.finish();
        }
        activity.startActivity(new Intent(activity, MrA.class));
    }

    private void openUsageScreen(int id, boolean shown) {
        // Same finish-then-start rule, applied to UgA.
        if (isInterstitialItem(id)) {
            activity.finish();
        }
        activity.startActivity(new Intent(activity, UgA.class));
    }

    private void applyConnectedColor() {
        // If no view with selectedId is found, nothing gets colored.
        MenuItemView item = findView(selectedId);
        if (item != null) {
            item.setColor(activity.getResources().getColor(R.color.connected_color));
        }
    }

    private void closeDrawer() {
        // Used when the current screen's own row is tapped.
        runAfterDrawerClosed(null);
    }
}
