/*
 * Callback for an operation that hands back a string on success, or signals failure.
 */
package app.callback;

public interface StringCallback {
    void onSuccess(String data);
    void onFailure();
}
