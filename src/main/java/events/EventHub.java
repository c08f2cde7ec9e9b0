/*
 * Singleton that passes register, unregister and post to EventBus's default bus, so every
 * subscriber in the app shares one bus.
 */
package events;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: screens and views post and subscribe here.
 */
public class EventHub {

    private static final EventHub instance = new EventHub();

    public static EventHub getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Events are delivered by their class, so the event classes that carry no data act only as
     * signals.
     */
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
