/*
 * Stand-in for the live chat service's client (a chat service, not rebuilt here): the chat
 * window only shows the configuration it was opened with.
 */
package com.livechatinc.inappchat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatWindowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows each extra as a "key: value" line in place of a chat.
        StringBuilder shown = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                shown.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        TextView text = new TextView(this);
        text.setText(shown);
        setContentView(text);
    }
}
