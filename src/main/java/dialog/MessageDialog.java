/*
 * Wraps an AlertDialog.Builder. The setters pass the title and message to the builder, and show
 * attaches both buttons and the cancel handling before displaying, so every way of closing the
 * dialog ends in the ActionListener.
 */
package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with an action button and a cancel button; dismissing it cancels.
 */
public class MessageDialog {

    public interface ActionListener {
        void onAction();

        void onCancel();
    }

    private final AlertDialog.Builder builder;
    private ActionListener listener;

    public MessageDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The lambdas read listener when a button is pressed, so setActionListener must have been
        // called by then. The Cancel button and a dismissal both reach onCancel.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onAction());
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel());
        builder.setOnCancelListener(dialog -> listener.onCancel());
        builder.show();
    }
}
