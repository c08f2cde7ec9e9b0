/*
 * Stand-in for the chart library (a renderer, not rebuilt here): it holds the data and settings it
 * is given and draws nothing.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
