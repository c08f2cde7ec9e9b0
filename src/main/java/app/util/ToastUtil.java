/*
 * Shows short toasts. The resource-id overload resolves the string through the given context and
 * then calls the text overload.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int messageId) {
        show(context, context.getString(messageId));
    }
}
