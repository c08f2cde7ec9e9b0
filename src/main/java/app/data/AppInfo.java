/*
 * Holds one app's package name, icon and display label, which callers fill through setters and
 * read back through getters; until a setter runs, its getter returns null.
 */
package app.data;

import android.graphics.drawable.Drawable;

/**
 * 应用信息模型
 * 包含包名、图标和应用名称
 */
public class AppInfo {
    private String packageName;
    private Drawable icon;
    private String label;
    private int state = 0;

    public String getPackageName() {
        return this.packageName;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getLabel() {
        return this.label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
