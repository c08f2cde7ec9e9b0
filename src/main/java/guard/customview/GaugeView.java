/*
 * Draws a speedometer-style dial made of three layers: a background arc from mStartAngle over
 * mAngles degrees, a gradient progress arc from the same start whose sweep is mValue degrees, and
 * a fixed ring of nine text labels with a dot outside each. The constructor pushes styled
 * attributes through the setters. Each setter except setDotColor calls invalidate, so onDraw
 * rebuilds everything from the fields. Within onDraw the arc rectangle is computed first, then
 * both arcs are drawn. The text and dot paints are configured before drawScale, which reads them.
 */
package guard.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.soldevex.odvpn.R;

/*
Simple view like speedometer
*/

public class GaugeView extends View {
    private Paint mArcPaint = null;
    private Paint mGradientPaint = null;
    private Paint mTextPaint = null;
    private Paint mDotPaint = null;
    private float mStrokeWidth;
    private int mBackgroundColor; // color of the background arc
    private int mFillColor;
    private int mTextColor; // color of the text
    private int mDotColor;
    private int mStartAngle;
    /**
     * Sweep of the background arc in degrees, drawn clockwise from mStartAngle.
     */
    private int mAngles;
    private int mMaxValue;
    /**
     * Passed straight to drawArc as the progress arc's sweep in degrees; with the default 270
     * degree dial, a value of 135 fills half of it.
     */
    private int mValue = 0;


    /**
     * Attribute indices are positions in R.styleable.GaugeView. The defaults are a 135 degree
     * start and a 270 degree sweep, which match the fixed label angles in drawScale.
     */
    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, soldevex.od.R.styleable.GaugeView, 0, 0);
        // Attribute dimensions come back in pixels, and the fallback 10 is a raw pixel value that
        // is not scaled by density.
        this.setStrokeWidth(a.getDimension(6, 10));
        this.setBackgroundColor(a.getColor(1, Color.LTGRAY));
        this.setFillColor(a.getColor(3, Color.WHITE));
        this.setTextColor(a.getColor(7, Color.GRAY));
        this.setDotColor(a.getColor(2, Color.GRAY));
        this.setStartAngle(a.getInt(5, 135));
        this.setAngles(a.getInt(0, 270));
        this.setMaxValue(a.getInt(4, 1000));
        // Recycling must follow the last read, because the TypedArray can't be used afterwards.
        a.recycle();

    }

    /**
     * Allocated on the first draw and reset on each later one, so onDraw creates no new rectangle
     * per frame.
     */
    private RectF mRect = null;

    /**
     * Labels and dots sit on two circles centred on the view, each point taken from cos and sin of
     * the label's angle; diameter and diameterDot are used as radii, 6/20 and 7.5/20 of the
     * smaller side.
     */
    private void drawScale(Canvas canvas, int viewWidth, int viewHeight){
        String values[] = new String[]{"0","1","5","10","20","30","50","75","100"};
        // Angles run clockwise in screen coordinates, as drawArc does: 135 is lower left, 270
        // straight up and 405 (that is, 45) lower right, in steps of 270 / 8 = 33.75 degrees. At
        // 270 cos is 0 and sin is -1, so the "20" label lands directly above the centre.
        double angles[] = new double[] {135,168.75,202.5,236.25,270,303.75,337.5,371.25,405};
        float diameter = (float)Math.min(viewWidth, viewHeight)*6/20;
        float diameterDot = (float)Math.min(viewWidth, viewHeight)*7.5f/20;

        for (int index=0;index<values.length;index++){
            double sin = Math.sin(angles[index] * Math.PI / 180);
            double cos = Math.cos(angles[index] * Math.PI / 180);
            int x = (int) ((viewWidth / 2) + cos * diameter);
            // drawText takes a baseline, so the label is moved down 5 dp to sit roughly centred on
            // its point; horizontal centring comes from the paint's CENTER alignment.
            int y = (int) ((viewHeight / 2) + sin * diameter + getResources().getDisplayMetrics().density * 5);

            int xDot = (int) ((viewWidth / 2) + cos * diameterDot);
            int yDot = (int) ((viewHeight / 2) + sin * diameterDot);

            canvas.drawText(values[index], x, y, mTextPaint);


            // Dot radius is 4 dp.
            canvas.drawCircle(xDot,yDot,4* getResources().getDisplayMetrics().density,mDotPaint);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // on oval we will guide rect. whereby we make gauge
        int diameter = ( viewWidth < viewHeight)? viewWidth : viewHeight;
        float oval_diameter;
        // diameter is already the smaller side, so this picks (smaller side - 2 * stroke) / 2,
        // which is a radius. Example: a 400x300 view with stroke 10 gives (300 - 20) / 2 = 140.
        if(diameter - (mStrokeWidth * 2) < viewHeight - (mStrokeWidth * 2))
            oval_diameter = ( diameter - (mStrokeWidth * 2)) / 2;
        else
            oval_diameter = (viewHeight - (mStrokeWidth * 2)) / 2;

        // we draw oval on this rect
        if(mRect == null)
            mRect = new RectF();

        // Builds a square of side 2 * radius centred on the view; in the 400x300 example it is
        // (60, 10, 340, 290). The stroke straddles the path, so this inset keeps the outer half of
        // the stroke inside the view.
        mRect.set((((viewWidth - 2 * mStrokeWidth) / 2) - oval_diameter) + mStrokeWidth,
                 ((viewHeight - 2 * mStrokeWidth) / 2) - oval_diameter + mStrokeWidth, // top
                (((viewWidth - 2 * mStrokeWidth) / 2) - oval_diameter) + mStrokeWidth + (oval_diameter * 2),
                ((viewHeight - 2 * mStrokeWidth) / 2) - oval_diameter + mStrokeWidth + (oval_diameter * 2));

        // Background arc
        if(mArcPaint == null)
            mArcPaint = new Paint();
        mArcPaint.setStrokeWidth(mStrokeWidth);
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(mBackgroundColor);
        // Paints are created lazily but reconfigured on every draw, so a changed field takes
        // effect on the next invalidate.
        canvas.drawArc(mRect, mStartAngle, mAngles, false, mArcPaint);

        if(mGradientPaint==null)
            mGradientPaint=new Paint();
        mGradientPaint.setStrokeWidth(mStrokeWidth);
        mGradientPaint.setAntiAlias(true);
        mGradientPaint.setStyle(Paint.Style.STROKE);
        mGradientPaint.setStrokeCap(Paint.Cap.ROUND);

        int[] colors = {getResources().getColor(R.color.colorSpeedArcStart),getResources().getColor(R.color.colorSpeedArcEnd)};
        float[] pos = {0f, 1f};
        // A sweep gradient starts at 0 degrees (3 o'clock) and runs clockwise around the view
        // centre. The colour at each point therefore depends on its absolute angle, not on its
        // distance from mStartAngle.
        SweepGradient gradient = new SweepGradient( getWidth()/2.0f,
                getHeight()/2.0f,
                colors, pos);
        mGradientPaint.setShader(gradient);
        // The sweep is mValue degrees, with no scaling by mMaxValue.
        canvas.drawArc(mRect,mStartAngle,mValue ,false, mGradientPaint);

        if(mTextPaint == null)
            mTextPaint = new Paint();
        // Text size is 12 dp, scaled by display density.
        mTextPaint.setTextSize(12* getResources().getDisplayMetrics().density);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mTextColor); // text color
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);

        if (mDotPaint==null){
            mDotPaint=new Paint();
        }
        mTextPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(mDotColor);

        // Must run after the paints above are set up, because drawScale draws with mTextPaint and
        // mDotPaint.
        drawScale(canvas,getWidth(),getHeight());


    }

    // Getter and Setter

    public void setAngles(int mAngles) {
        this.mAngles = mAngles;
        // Each setter stores the value and invalidates; nothing derived from the fields is kept
        // between draws.
        invalidate();
    }

    /**
     * Overrides View's method, so the view's own background is left unchanged and the colour is
     * used only for the background arc.
     */
    @Override
    public void setBackgroundColor(int mBackgroundColor) {
        this.mBackgroundColor = mBackgroundColor;
        invalidate();
    }

    public void setFillColor(int mFillColor) {
        this.mFillColor = mFillColor;
        invalidate();
    }

    public void setMaxValue(int mMaxValue) {
        this.mMaxValue = mMaxValue;
        invalidate();
    }

    public void setStartAngle(int mStartAngle) {
        this.mStartAngle = mStartAngle;
        invalidate();
    }

    public void setStrokeWidth(float mStrokeWidth) {
        this.mStrokeWidth = mStrokeWidth;
        invalidate();
    }

    public void setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
        invalidate();
    }

    /**
     * The value is the progress arc's sweep in degrees.
     */
    public void setValue(int value) {
        this.mValue = value;
        invalidate();
    }

    public int getAngles() {
        return mAngles;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getDotColor() {
        return mDotColor;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public int getStartAngle() {
        return mStartAngle;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getValue() {
        return mValue;
    }

    public void setDotColor(int mDotColor) {
        // Unlike the other setters this does not call invalidate, so the new colour appears on the
        // next redraw.
        this.mDotColor = mDotColor;
    }
}
