/*
 * Stand-in for Google's consent SDK (User Messaging Platform, an ad service, not rebuilt here).
 */
package com.google.android.ump;

public class FormError {

    private final int code;
    private final String message;

    public FormError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
