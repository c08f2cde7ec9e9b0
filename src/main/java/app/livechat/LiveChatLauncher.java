/*
 * When a screen starts, asks a drawer activity's chat controller to refresh its chat info, but
 * only if the stored unread count is positive. Other activities are ignored, as is a drawer whose
 * controller is still null.
 */
package app.livechat;

import android.app.Activity;

import app.prefs.AppPrefs;
import soldevex.od.base.BaseDrawerActivity;

/**
 * Opens the live chat when a screen with chat starts while unread chat messages wait.
 */
public class LiveChatLauncher {

    private final Activity activity;

    public LiveChatLauncher(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        if (activity instanceof BaseDrawerActivity && AppPrefs.getUnreadChatCount() > 0) {
            LiveChatManager chat = ((BaseDrawerActivity) activity).livechatController;
            if (chat != null) {
                chat.updateChatInfo();
            }
        }
    }
}
