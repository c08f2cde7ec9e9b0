/*
 * Stand-in for Firebase Cloud Messaging (a push service, not rebuilt here): no messages arrive from
 * outside; the service handles the messages it is handed.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
