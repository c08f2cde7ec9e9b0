/*
 * Stand-in for the live chat service's client (a chat service, not rebuilt here): the chat window
 * only opens a screen that shows the chat configuration; no messages arrive.
 */
package com.livechatinc.inappchat;

import android.content.Intent;
import android.net.Uri;

/**
 * What the chat window tells its host.
 */
public interface c_2 {

    /**
     * A message arrived or was sent.
     */
    void b(p3.a_2 message, boolean isOutgoing);

    /**
     * An error; true when the host handled it.
     */
    boolean f(b_2 type, int code, String description);

    /**
     * A link was tapped; true when the host opened it.
     */
    boolean c(Uri url);

    void g(String[] permissions, int requestCode);

    /**
     * The window was closed (true) or opened (false).
     */
    void d(boolean isClosed);

    /**
     * The chat was restarted.
     */
    void e();

    void a(Intent intent, int requestCode);
}
