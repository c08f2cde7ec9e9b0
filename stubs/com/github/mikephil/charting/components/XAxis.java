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

    /**
     * These settings are dropped in this stub, while the library keeps them for drawing.
     */
    public void setPosition(XAxisPosition position) {
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setLabelRotationAngle(float degrees) {
    }

    public void setTextColor(int color) {
    }

    public void setGranularity(float granularity) {
    }
}
