/*
 * Stand-in for Firebase Cloud Messaging (a push service, not rebuilt here): no messages arrive from
 * outside; the service handles the messages it is handed.
 */
package com.google.firebase.messaging;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final Set<String> topics = new CopyOnWriteArraySet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        // Only records the topic; nothing subscribes and no messages follow.
        topics.add(topic);
    }
}
