/*
 * Binds the connect button, the arc view and two labels, and listens on the event bus because
 * shouldRegisterEvents returns true. A tap posts a CONNECT action. ConnectionEvents that carry a
 * state restyle the arc and the status text, and DurationEvents rewrite the timer label. Both
 * handlers run on the main thread, so they may update views directly.
 */
package app.menu;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.soldevex.odvpn.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

import app.events.ConnectionEvent;
import base.BaseView;
import guard.customview.arc.ConnectingView;
import app.state.ActionType;
import app.events.ActionEvent;
import app.events.DurationEvent;

/**
 * The connect button: asks for a connect or disconnect, and shows the connection's state and
 * duration, with the arcs running while it connects.
 */
public class ConnectControl extends BaseView {

    private ConnectingView connectingView;
    private TextView statusText;
    private TextView durationText;

    public ConnectControl(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        connectingView = findView(R.id.connectingView);
        statusText = findView(R.id.tvConnectionStatus);
        durationText = findView(R.id.tvDuration);
        findView(R.id.connectButton).setOnClickListener(view -> postEvent(new ActionEvent(ActionType.CONNECT)));
    }

    @Override
    protected boolean shouldRegisterEvents() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectionEvent event) {
        // Message-only events carry no state, and a switch on a null enum would throw a
        // NullPointerException.
        if (!event.isStateChange()) {
            return;
        }
        switch (event.getState()) {
            case CONNECTED:
                connectingView.setStatus(true);
                connectingView.setColor(activity.getResources().getColor(R.color.connected_color));
                statusText.setText(R.string.string_connected);
                break;
            case CONNECTING:
            // Both connecting phases look the same; setStatus is not called here, so only the
            // colour and the animation change.
            case PRECONNECTING:
                connectingView.setColor(activity.getResources().getColor(R.color.colorPrimary));
                connectingView.startAnimation();
                statusText.setText(R.string.string_connecting);
                break;
            // Every other state is shown as disconnected and resets the timer label to 00:00:00.
            default:
                connectingView.setStatus(false);
                connectingView.setColor(activity.getResources().getColor(R.color.colorPrimary));
                statusText.setText(R.string.string_disconnected);
                durationText.setText(format(0));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DurationEvent event) {
        durationText.setText(format(event.getSeconds()));
    }

    private static String format(long seconds) {
        // Hours are not wrapped: 3725 s gives 01:02:05, and 100 hours prints as 100:00:00.
        // Locale.ROOT keeps the digits ASCII.
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
