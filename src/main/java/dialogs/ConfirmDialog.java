/*
 * Adapts MessageDialog to a yes/no Listener: the action button maps to onPositive, and both the
 * Cancel button and a dismissal map to onNegative.
 */
package dialogs;

import android.content.Context;

import dialog.MessageDialog;

/**
 * A question answered yes (positive) or no (negative).
 */
public class ConfirmDialog {

    public interface Listener {
        void onNegative();

        void onPositive();
    }

    private final MessageDialog dialog;

    public ConfirmDialog(Context context) {
        dialog = new MessageDialog(context);
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    public void setListener(Listener listener) {
        // Each call installs a new adapter and replaces the previous listener. It must be set
        // before the user can tap, because MessageDialog reads it when a button is pressed.
        dialog.setActionListener(new MessageDialog.ActionListener() {
            @Override
            public void onAction() {
                listener.onPositive();
            }

            @Override
            public void onCancel() {
                listener.onNegative();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
