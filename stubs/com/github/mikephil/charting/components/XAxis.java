/*
 * Stand-in for the chart library (a renderer, not rebuilt here): it holds the data and settings it
 * is given and draws nothing.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis extends ComponentBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private ValueFormatter valueFormatter;

    public void setPosition(XAxisPosition position) {
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * Grid lines on or off.
     */
    public void F(boolean enabled) {
    }

    /**
     * Label rotation.
     */
    public void E(int degrees) {
    }

    /**
     * Label colour.
     */
    public void h(int color) {
    }

    /**
     * Granularity.
     */
    public void G(float granularity) {
    }
}
