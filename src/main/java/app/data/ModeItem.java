/*
 * A titled mode entry with a string value and an availability code; isActive compares that code
 * with the global mode switch in AppSettings.
 */
package app.data;

import java.io.Serializable;

public class ModeItem implements Serializable {

    private String title;
    private int mode;
    private String value;

    /**
     * The argument order is title, value, mode, which differs from the field order.
     */
    public ModeItem(String title, String value, int mode) {
        this.title = title;
        this.value = value;
        this.mode = mode;
    }


    // mode 3 始终可用；1 仅在模式开启时可用，2 仅在模式关闭时可用
    public boolean isActive() {
        // Example: with the mode switch on, an item with mode 2 returns false and one with mode 1
        // returns true. Codes other than 1, 2 and 3 are never active.
        boolean available = false;
        if (AppSettings.isModeOn()) {
            if (mode == 3 || mode == 1) {
                available = true;
            }
        } else {
            if (mode == 3 || mode == 2) {
                available = true;
            }
        }
        return available;
    }


    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

}
