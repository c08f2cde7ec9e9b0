/*
 * Base class for screen parts. The constructor stores the activity, lets the subclass look up its
 * views, and then registers with EventHub when the subclass asks; release undoes that
 * registration.
 */
package base;

import android.app.Activity;
import android.view.View;

import events.EventHub;

/**
 * A part of a screen: it finds its views in the activity's layout when built, and receives events
 * while it is registered.
 */
public abstract class BaseView {

    protected Activity activity;

    public BaseView(Activity activity) {
        this.activity = activity;
        // Runs from the base constructor, before the subclass's own field initializers, so
        // initViews must not depend on them.
        initViews();
        if (shouldRegisterEvents()) {
            EventHub.getInstance().register(this);
        }
    }

    protected abstract void initViews();

    protected abstract boolean shouldRegisterEvents();

    protected <T extends View> T findView(int id) {
        return activity.findViewById(id);
    }

    protected void postEvent(Object event) {
        EventHub.getInstance().post(event);
    }

    public void release() {
        // shouldRegisterEvents is asked again here, so it must give the same answer as in the
        // constructor, or register and unregister will not pair up.
        if (shouldRegisterEvents()) {
            EventHub.getInstance().unregister(this);
        }
    }
}
