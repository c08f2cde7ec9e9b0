/*
 * Asks Android for VPN consent when it is needed, then starts OpenVPNService with a server address
 * passed through this activity's intent, and finishes in every case. Both the already-granted path
 * and the consent dialog end in onActivityResult.
 */
package guard;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import de.blinkt.openvpn.core.OpenVPNService;
import strings.StringDecoder;

/**
 * Starts the VPN engine with the server the home screen chose, once Android allows the app to run
 * a VPN; asks the user for that the first time.
 */
public class LaunchVPN extends Activity {

    private static final int REQUEST_VPN_PERMISSION = 70;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent permission = VpnService.prepare(this);
        if (permission != null) {
            startActivityForResult(permission, REQUEST_VPN_PERMISSION);
        } else {
            // VpnService.prepare returned null, meaning consent is already held, so the granted
            // branch runs directly without a dialog.
            onActivityResult(REQUEST_VPN_PERMISSION, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VPN_PERMISSION) {
            return;
        }
        if (resultCode == RESULT_OK) {
            Intent engine = new Intent(this, OpenVPNService.class);
            // The address is copied from this activity's own intent, under a key produced by
            // StringDecoder.decode.
            engine.putExtra(OpenVPNService.EXTRA_SERVER_ADDRESS, getIntent().getStringExtra(StringDecoder.decode(-2894401174485L)));
            startService(engine);
        }
        // Also reached on denial, so a refused consent closes the screen without starting the
        // engine.
        finish();
    }
}
