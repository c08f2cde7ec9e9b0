/*
 * Shows upload and download speed labels and keeps them in step with events delivered on the main
 * thread. Speed events rewrite both labels. A state change away from connected zeroes the labels
 * and dims them to 20% opacity, and a change to connected restores full opacity.
 */
package app.menu;

import android.app.Activity;
import android.widget.TextView;

import com.soldevex.odvpn.R;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;
import app.events.ConnectionEvent;
import app.events.SpeedEvent;
import app.state.ConnectionState;
import base.BaseView;

public class SpeedView extends BaseView {
    @Override
    protected void initViews() {
        uploadText = findView(R.id.tvUpload);
        downloadText = findView(R.id.tvDownload);
    }

    TextView uploadText,downloadText;

    @Override
    protected boolean shouldRegisterEvents()
    {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpeedEvent event) {
        // Each label is the localized caption, a line break, and then the value and unit separated
        // by a space.
        String upload = activity.getString(R.string.speed_upload) + "\n" + event.getUploadValue() + " " + event.getUploadUnit();
        uploadText.setText(upload);
        String download = activity.getString(R.string.speed_download) + "\n" + event.getDownloadValue() + " " + event.getDownloadUnit();
        downloadText.setText(download);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectionEvent event) {
        // Events that are not state changes leave the text and opacity as they are.
        if(event.isStateChange()) {
            if(event.getState() != ConnectionState.CONNECTED) {
                // Goes through the speed handler with a zero SpeedEvent, so the reset text has the
                // same layout as live readings.
                this.onMessageEvent(new SpeedEvent(0L, 0L));
                uploadText.setAlpha(0.2f);
                downloadText.setAlpha(0.2f);
            }
            else{
                uploadText.setAlpha(1);
                downloadText.setAlpha(1);
            }
        }
    }

    public SpeedView(Activity sourceContext) {
        super(sourceContext);
    }


}
