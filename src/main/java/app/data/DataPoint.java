/*
 * Mutable x/y pair for chart series; getValue is an alias that returns y, the same as getY.
 */
package app.data;

/**
 * One point of a measured series: x is the sample index, y the measured value.
 */
public class DataPoint {

    public float x;
    public float y;

    public DataPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getValue() {
        return y;
    }
}
