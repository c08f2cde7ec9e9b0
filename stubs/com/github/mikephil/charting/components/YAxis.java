/*
 * Stand-in for the chart library (a renderer, not rebuilt here): it holds the data and settings it
 * is given and draws nothing.
 */
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {

    /**
     * Always zero in this stub; the library returns the axis's computed minimum.
     */
    public float getAxisMinimum() {
        return 0f;
    }
}
