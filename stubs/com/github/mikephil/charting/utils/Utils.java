/*
 * Stand-in for the chart library (a renderer, not rebuilt here): it holds the data and settings it
 * is given and draws nothing.
 */
package com.github.mikephil.charting.utils;

import android.os.Build;

public abstract class Utils {

    /**
     * The device's SDK level.
     */
    public static int s() {
        return Build.VERSION.SDK_INT;
    }
}
