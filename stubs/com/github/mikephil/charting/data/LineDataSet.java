/*
 * Stand-in for the chart library (a renderer, not rebuilt here): it holds the data and settings it
 * is given and draws nothing.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the style setters (e0 to w0) none changes what the set holds.
 */
public class LineDataSet implements ILineDataSet {

    public enum Mode {
        HORIZONTAL_BEZIER
    }

    private List<Entry> values;

    public LineDataSet(List<Entry> values, String label) {
        this.values = new ArrayList<>(values);
    }

    /**
     * The values.
     */
    public List<Entry> l0() {
        return values;
    }

    /**
     * Replaces the values.
     */
    public void m0(List<Entry> values) {
        this.values = new ArrayList<>(values);
    }

    public void setMode(Mode mode) {
    }

    public void setFillFormatter(IFillFormatter formatter) {
    }

    public void setFillDrawable(Drawable drawable) {
    }

    public void d0(int color) {
    }

    public void e0(boolean enabled) {
    }

    public void f0(int color) {
    }

    public void g0(float size) {
    }

    public void o0(boolean enabled) {
    }

    public void p0(int color) {
    }

    public void r0(float width) {
    }

    public void s0() {
    }

    public void u0(int color) {
    }

    public void v0(float radius) {
    }

    public void w0(boolean enabled) {
    }
}
