/*
 * Callback for an operation that returns no data: one success hook, one failure hook.
 */
package app.callback;

public interface FetchCallback {
    void onSuccess();
    void onFailure();
}
