/*
 * Builds and posts one notification that opens the given intent when tapped and then dismisses
 * itself. id serves as both the PendingIntent request code and the notification id, and intId is
 * the notification tag. A later call with the same id and intId therefore replaces the shown
 * notification, and a matching intent refreshes the PendingIntent's extras.
 */
package app.notify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.soldevex.odvpn.R;

/**
 * Posts push messages on the channel for messages that want the user's attention.
 */
public abstract class NotificationHelper {

    static final String CHANNEL = "openvpn_userreq";

    /**
     * keyword, when given, is shown under the text; intId, when given, tags the notification.
     */
    public static void show(Context context, Intent intent, int id, String title, String content, String keyword, String intId) {
        PendingIntent open = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setSubText(keyword)
                .setContentIntent(open)
                .setAutoCancel(true);
        context.getSystemService(NotificationManager.class).notify(intId, id, builder.build());
    }
}
