/*
 * Turns each incoming push message into a shown notification. Title and body come from the data
 * payload when there is one, and the notification payload overrides both when present. Messages
 * missing either value are dropped. Three marker-delimited segments (keyword, url and id) are
 * extracted from the raw body and removed from the displayed text. The tap intent is chosen from
 * the body and the url, and everything is passed to NotificationHelper.show.
 */
package guard.fb;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import guard.uis.SpA;

import strings.StringDecoder;

import java.util.Map;

import app.notify.NotificationHelper;

public class FBMessageService extends FirebaseMessagingService {

    /**
     * Returns the text from the first occurrence of left up to the first occurrence of right after
     * it, with both markers removed. Returns null when either marker is absent.
     */
    private String extractBetween(String text, String left, String right) {
        int l = text.indexOf(left);
        // indexOf treats a negative start as zero, so r is still computed when left is missing;
        // the l check below then returns null.
        int r = text.indexOf(right, l);

        if (l > -1 && r > -1) {
            // The slice keeps the left marker and stops just before the right one; the replace
            // calls then strip every occurrence of either marker inside it.
            String sub = text.substring(l, r);
            return sub.replace(left, StringDecoder.decode(-1859314056149L)).replace(right, StringDecoder.decode(-1863609023445L));
        }
        return null;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // These defaults only last when the message has neither a data nor a notification payload.
        String content = StringDecoder.decode(-819931970517L);
        String title = StringDecoder.decode(-824226937813L);
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> map = remoteMessage.getData();
            // Map.get returns null for an absent key; the emptiness check below catches that.
            title = map.get(StringDecoder.decode(-828521905109L));
            content = map.get(StringDecoder.decode(-854291708885L));
        }

        // The notification payload wins over the data payload even when both are present.
        final RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            title = notification.getTitle();
            content = notification.getBody();
        }

        // TextUtils.isEmpty is true for null too, so a message lacking either title or body shows
        // nothing.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || content == null) {
            return;
        }

        String showContent = content.replace(StringDecoder.decode(-875766545365L), StringDecoder.decode(-914421251029L));
        Intent intent;
        // The cast keeps only the low 32 bits of the clock, so the id can be negative; it differs
        // per message as long as they arrive in different milliseconds.
        int notificationId = (int) System.currentTimeMillis();
        // All three segments are searched in the raw content, not in showContent, so earlier
        // removals cannot hide a later marker.
        String keyword = extractBetween(content, StringDecoder.decode(-918716218325L), StringDecoder.decode(-948780989397L));
        String url = extractBetween(content, StringDecoder.decode(-983140727765L), StringDecoder.decode(-1008910531541L));
        String intId = extractBetween(content, StringDecoder.decode(-1038975302613L), StringDecoder.decode(-1064745106389L));
        if (keyword != null) {
            // Removes the whole marker-wrapped keyword segment from the displayed text, then
            // cleans the keyword value itself.
            showContent = showContent.replace(StringDecoder.decode(-1094809877461L) + keyword + StringDecoder.decode(-1124874648533L), StringDecoder.decode(-1159234386901L));
            keyword = keyword.replace(StringDecoder.decode(-1163529354197L), StringDecoder.decode(-1172119288789L));
        }

        if (url != null) {
            showContent = showContent.replace(StringDecoder.decode(-1176414256085L) + url + StringDecoder.decode(-1202184059861L), StringDecoder.decode(-1232248830933L));
            url = url.replace(StringDecoder.decode(-1236543798229L), StringDecoder.decode(-1245133732821L));
        }

        if (intId != null) {
            showContent = showContent.replace(StringDecoder.decode(-1249428700117L) + intId + StringDecoder.decode(-1275198503893L), StringDecoder.decode(-1305263274965L));
            intId = intId.replace(StringDecoder.decode(-1309558242261L), StringDecoder.decode(-1318148176853L));
        }

        // Order matters: the content check beats a url, and SpA's intent is used only when neither
        // applies.
        if (content.contains(StringDecoder.decode(-1322443144149L))) {
            intent = new Intent(StringDecoder.decode(-1361097849813L), Uri.parse(StringDecoder.decode(-1477061966805L)));
        } else if (url != null) {
            intent = new Intent(StringDecoder.decode(-1653155625941L), Uri.parse(StringDecoder.decode(-1769119742933L) + url));
        } else {
            intent = SpA.newIntent(getApplicationContext(), title, showContent, notificationId);
        }

        // keyword and intId are passed as null when their markers were absent.
        NotificationHelper.show(this,
                intent,
                notificationId,
                title, showContent, keyword, intId);
    }
}
