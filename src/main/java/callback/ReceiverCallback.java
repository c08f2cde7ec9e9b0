/*
 * One-method callback that hands a received broadcast Intent to whoever registered for it.
 */
package callback;

import android.content.Intent;

/**
 * Receives the broadcasts of one action registered through BaseActivity.registerReceiver.
 */
public interface ReceiverCallback {
    void onReceive(Intent intent);
}
