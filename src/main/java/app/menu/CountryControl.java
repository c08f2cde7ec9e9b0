/*
 * Shows the current queue item's name and flag, and posts a SERVER action when the row is tapped.
 * refresh reads QueueStore every time, so any ConnectionEvent, whether a state change or a
 * message, re-reads the current server. While the item is the empty placeholder, the row shows a
 * loading text and no flag.
 */
package app.menu;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldevex.odvpn.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.data.HistoryEntry;
import app.events.ConnectionEvent;
import app.prefs.QueueStore;
import base.BaseView;
import app.state.ActionType;
import app.events.ActionEvent;
import util.CountryUriResolver;

/**
 * The current server's row: its name and flag; a tap asks for the server list.
 */
public class CountryControl extends BaseView {

    private TextView nameText;
    private ImageView flagImage;

    public CountryControl(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        nameText = findView(R.id.tvServerName);
        flagImage = findView(R.id.ivServerFlag);
        findView(R.id.layoutServer).setOnClickListener(view -> postEvent(new ActionEvent(ActionType.SERVER)));
    }

    @Override
    protected boolean shouldRegisterEvents() {
        return true;
    }

    public void refresh() {
        HistoryEntry server = QueueStore.getCurrentItem();
        if (server.isEmpty()) {
            nameText.setText(R.string.message_loading_server);
            flagImage.setImageDrawable(null);
            return;
        }
        nameText.setText(server.getServerName());
        // The country is resolved to a flag URI, and Glide loads it asynchronously into the image
        // view, bound to the activity's lifecycle.
        Glide.with(activity).load(Uri.parse(CountryUriResolver.getFlagUri(server.getCountry()))).into(flagImage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectionEvent event) {
        refresh();
    }
}
