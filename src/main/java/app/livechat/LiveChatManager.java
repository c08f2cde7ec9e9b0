/*
 * Attaches a chat window to the activity, passes its events on to a ChatEventsListener while
 * keeping an unread counter, and sends session details as chat configuration. The constructor
 * registers the event handler and then calls initChat. initChat fills sessionInfo with app and VPN
 * state, current server, user country and region, and the ids of queued servers, then configures
 * and initializes the view. updateChatInfo recomputes these four values, reconfigures and reloads
 * only when one differs, and always shows the window. Activity and permission results are handed
 * back to the view.
 */
package app.livechat;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import config.AppConfig;
import app.data.AppSettings;
import app.data.HistoryEntry;
import app.prefs.AppPrefs;
import app.prefs.QueueStore;

import com.livechatinc.inappchat.ChatWindowConfiguration;
import com.livechatinc.inappchat.ChatWindowErrorType;
import com.livechatinc.inappchat.ChatWindowEventsListener;
import com.livechatinc.inappchat.ChatWindowUtils;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;

import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;
import java.util.HashMap;

import soldevex.od.base.BaseDrawerActivity;

import util.ValueUtils;

public class LiveChatManager {
    /**
     * Created in the constructor; every public method delegates to this view.
     */
    private ChatWindowView chatView;
    protected BaseDrawerActivity activity;
    /**
     * Changed only by the window callbacks: raised for each message while the window is hidden,
     * reset to zero when it is shown.
     */
    private int unreadCount;
    /**
     * Holds exactly the keys app_info, cur_server, user_info and user_servers. updateChatInfo
     * compares fresh values against this map to decide whether a reload is needed.
     */
    HashMap<String, String> sessionInfo = new HashMap<>();

    public LiveChatManager(BaseDrawerActivity baseActivity, ChatEventsListener listener) {
        this.activity = baseActivity;
        this.chatView = ChatWindowUtils.createAndAttachChatWindowInstance(baseActivity);
        this.chatView.setEventsListener(new ChatWindowEventsListener() {
            @Override
            public void onNewMessage(NewMessageModel message, boolean windowVisible) {
                // Only messages that arrive while the window is hidden raise the unread count, and
                // the new count is published before the message itself.
                if (!windowVisible) {
                    unreadCount++;
                    listener.onUnreadChanged(unreadCount);
                }
                listener.onMessageReceived(message, windowVisible);
            }

            @Override
            public boolean onError(ChatWindowErrorType errorType, int errorCode, String errorDescription) {
                return false;
            }

            @Override
            public boolean handleUri(Uri url) {
                return false;
            }

            @Override
            public void onRequestAudioPermissions(String[] permissions, int requestCode) {
                // Activity.requestPermissions exists only from API 23, so on older devices the
                // request is dropped and no permission result arrives.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    baseActivity.requestPermissions(permissions, requestCode);
                }
            }

            @Override
            public void onChatWindowVisibilityChanged(boolean visible) {
                // Showing the window resets the unread count to zero. Hiding it leaves the count
                // unchanged.
                if (visible) {
                    unreadCount = 0;
                    listener.onUnreadChanged(unreadCount);
                }
            }

            @Override
            public void onWindowInitialized() {
            }

            @Override
            public void onStartFilePickerActivity(Intent intent, int requestCode) {
                // The picker's result comes back through onActivityResult below, which forwards it
                // to the chat view.
                baseActivity.startActivityForResult(intent, requestCode);
            }
        });
        // The event handler is set before initChat, so it is already in place when the window is
        // configured and initialized.
        this.initChat();
    }

    private String getUserServerIds() {
        ArrayList<HistoryEntry> serversList = QueueStore.getQueue();
        ArrayList<String> serversIdsList = new ArrayList<>();
        // For queued entries with ids 3 and 17 the result is "3,17"; an empty queue gives "".
        if (!ValueUtils.isEmpty(serversList)) {
            for (HistoryEntry userServer : serversList) {
                serversIdsList.add(String.valueOf(userServer.getId()));
            }
            return TextUtils.join(",", serversIdsList);
        }
        return "";
    }

    public void initChat() {
        this.sessionInfo.put("app_info", this.buildAppInfo());
        this.sessionInfo.put("cur_server", this.buildCurrentServer());
        this.sessionInfo.put("user_info", this.buildUserInfo());
        this.sessionInfo.put("user_servers", this.getUserServerIds());
        // The same sessionInfo map object is handed to the configuration, together with the empty
        // group and the generated support email.
        ChatWindowConfiguration chatConfig = new ChatWindowConfiguration("YOUR_LICENSE_NUMBER", null, this.getChatGroup(), this.buildSupportEmail(), this.sessionInfo);
        this.chatView.setConfiguration(chatConfig);
        this.chatView.initialize();
    }

    public void updateChatInfo() {
        String appInfo = this.buildAppInfo();
        String serverInfo = this.buildCurrentServer();
        String userInfo = this.buildUserInfo();
        String userServers = this.getUserServerIds();
        // TextUtils.equals tolerates null on either side, so a missing key simply counts as a
        // change.
        boolean nothingChanged = TextUtils.equals(this.sessionInfo.get("app_info"), appInfo) && TextUtils.equals(this.sessionInfo.get("cur_server"), serverInfo) && TextUtils.equals(this.sessionInfo.get("user_info"), userInfo) && TextUtils.equals(this.sessionInfo.get("user_servers"), userServers);
        // For example, if the VPN turns off, app_info changes from "(ON)" to "(OFF)", all four
        // keys are rewritten and the view reloads with the new configuration.
        if (!nothingChanged) {
            this.sessionInfo.put("app_info", appInfo);
            this.sessionInfo.put("cur_server", serverInfo);
            this.sessionInfo.put("user_info", userInfo);
            this.sessionInfo.put("user_servers", userServers);
            ChatWindowConfiguration chatConfig = new ChatWindowConfiguration("YOUR_LICENSE_NUMBER", null, this.getChatGroup(), this.buildSupportEmail(), this.sessionInfo);
            this.chatView.setConfiguration(chatConfig);
            this.chatView.reload(true);
        }

        // The window is shown whether or not a reload happened.
        this.chatView.showChatWindow();
    }

    private String buildAppInfo() {
        // For example "<APP_NAME> 3.8.7 (ON)". ON or OFF follows VpnStatus.isVPNActive().
        return AppConfig.APP_NAME + " " + "3.8.7" + " " + (VpnStatus.isVPNActive() ? "(ON)" : "(OFF)");
    }

    private String buildCurrentServer() {
        // Expects QueueStore to have a current item. The result reads
        // "server name, selected country".
        return QueueStore.getCurrentItem().getServerName() + ", " + AppPrefs.getSelectedCountry();
    }

    private String buildSupportEmail() {
        return AppConfig.APP_NAME + "@" + AppConfig.APP_NAME + ".com";
    }

    private String buildUserInfo() {
        return AppSettings.getCountry() + ", " + AppSettings.getRegion();
    }

    private String getChatGroup() {
        return "";
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return this.chatView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports whether the view is loaded; this does not consult the visibility seen by
     * onChatWindowVisibilityChanged.
     */
    public boolean isChatShowing() {
        return this.chatView.isChatLoaded();
    }

    /**
     * Returns the view's own answer for the permission result, such as one requested through
     * onRequestAudioPermissions.
     */
    public boolean handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return this.chatView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
