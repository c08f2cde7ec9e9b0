/*
 * Draws one expanding, fading outline, either a circle or a rectangle, for a ripple. The
 * constructor fixes the centre, builds the path and stamps the start time. update then derives
 * alpha and scale from the elapsed fraction of duration, draw renders the path scaled about the
 * centre, and isRunning turns false once duration has passed. Setters return this for chaining.
 */
package app.ripple;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.format.DateUtils;
import android.view.animation.Interpolator;

public class RippleEffect {
    protected Rect bounds;

    protected boolean circle;

    protected int[] center;
    protected Paint paint;
    protected Path path;
    protected float maxScale = 10;
    protected float scale = 1;
    protected long startTime = 0;
    protected long duration = DateUtils.SECOND_IN_MILLIS;
    protected int radius = 0;
    protected Interpolator scaleInterpolator;
    protected Interpolator alphaInterpolator;

    public RippleEffect(Rect bounds, boolean circle) {
        this.bounds = bounds;
        this.circle = circle;
        paint = createPaint();
        // Midpoint of the bounds; e.g. Rect(0,0,100,60) gives (50,30). It must be set before
        // createPath, which reads it.
        center = new int[]{bounds.left + (bounds.right - bounds.left) / 2, Math.abs(bounds.top + (bounds.bottom - bounds.top) / 2)};
        path = createPath();
        // Elapsed time is measured from construction, so a later setDuration moves only the end
        // point, not the start.
        startTime = System.currentTimeMillis();
    }

    protected Paint createPaint() {
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setDither(true);
        // Stroke only, so the ripple is an outline; CornerPathEffect(10) rounds the rectangle's
        // corners.
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeJoin(Paint.Join.ROUND);
        paint1.setStrokeCap(Paint.Cap.ROUND);
        paint1.setPathEffect(new CornerPathEffect(10));
        return paint1;
    }

    protected Path createPath() {
        Path path1 = new Path();

        if (this.circle) {
            // Half the shorter side keeps the circle inside the bounds; for a 100x60 rect the
            // radius is 30.
            int radius = Math.min(bounds.right - bounds.left, Math.abs(bounds.bottom - bounds.top)) / 2;
            this.radius = radius;
            path1.addCircle(center[0], center[1], radius, Path.Direction.CW);
        } else {
            path1.moveTo(bounds.left, bounds.top);
            path1.lineTo(bounds.right, bounds.top);
            path1.lineTo(bounds.right, bounds.bottom);
            path1.lineTo(bounds.left, bounds.bottom);
            path1.lineTo(bounds.left, bounds.top);
        }
        return path1;
    }

    public void draw(Canvas canvas) {
        // save and restore keep the scale from leaking into later drawing on the same canvas.
        canvas.save();
        canvas.scale(scale, scale, center[0], center[1]);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    public void update() {
        // Fraction of duration elapsed, e.g. 500 ms of 1000 gives 0.5; it keeps growing past 1
        // once duration has passed.
        float now = (float) (System.currentTimeMillis() - startTime) / duration;
        // Alpha falls from 255 toward 0 as the interpolated value goes from 0 to 1.
        if (alphaInterpolator != null)
            paint.setAlpha((int) (255 - alphaInterpolator.getInterpolation(now) * 255));
        if (scaleInterpolator != null) {
            // Scale runs from 1 to maxScale; with maxScale 10 and an interpolated 0.5 it is 5.5.
            scale = 1 + (maxScale - 1) * scaleInterpolator.getInterpolation(now);
        }
    }

    public boolean isRunning() {
        return System.currentTimeMillis() - startTime < duration;
    }

    public RippleEffect setAlphaInterpolator(Interpolator alphaInterpolator) {
        this.alphaInterpolator = alphaInterpolator;
        return this;
    }

    public RippleEffect setColor(int color) {
        this.paint.setColor(color);
        return this;
    }

    public RippleEffect setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public RippleEffect setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        return this;
    }

    public RippleEffect setScaleInterpolator(Interpolator scaleInterpolator) {
        this.scaleInterpolator = scaleInterpolator;
        return this;
    }

    public RippleEffect setStrokeWidth(int strokeWidth) {
        this.paint.setStrokeWidth(strokeWidth);
        return this;
    }
}
