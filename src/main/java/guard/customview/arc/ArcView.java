/*
 * Draws a single stroked arc centred on startAngle and extending arcAngle degrees to each side,
 * inside the largest square that fits the view. Colour, alpha, half-angle and thickness come from
 * styled attributes and setters. Each setter invalidates, so onDraw redraws from the fields.
 */
package guard.customview.arc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import soldevex.od.R;

public class ArcView extends View {
    private Paint arcPaint = null;
    private RectF arcRect =null;
    private float arcThickness;
    private float arcAngle;
    /**
     * 315 degrees points up and to the right in screen coordinates.
     */
    private float startAngle=315.0f;
    private int arcColor;
    /**
     * Opacity from 0 to 1, converted to 0..255 when drawing.
     */
    private float arcAlpha;



    public ArcView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }



    public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        TypedArray typedArray=getContext().obtainStyledAttributes(attrs,R.styleable.ArcView,0,0);
        try {
            arcColor=typedArray.getColor(2,Color.WHITE);
            arcAlpha=typedArray.getFloat(0,1);
            // Defaults are fully opaque, a 1 degree half-angle and a 1 px thickness.
            arcAngle=typedArray.getFloat(1,1);
            arcThickness=typedArray.getDimension(3,1);
        } finally {
            typedArray.recycle();
        }

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        int diameter = ( viewWidth < viewHeight)? viewWidth : viewHeight;
        float oval_diameter;
        // Radius is (smaller side - 2 * thickness) / 2, which keeps the stroke inside the view
        // because the stroke straddles the path.
        if(diameter - (arcThickness * 2) < viewHeight - (arcThickness * 2))
            oval_diameter = ( diameter - (arcThickness * 2)) / 2;
        else
            oval_diameter = (viewHeight - (arcThickness * 2)) / 2;

        if (arcRect == null)
            arcRect = new RectF();

        arcRect.set((((viewWidth - 2 * arcThickness) / 2) - oval_diameter) + arcThickness,
                ((viewHeight - 2 * arcThickness) / 2) - oval_diameter + arcThickness, // top
                (((viewWidth - 2 * arcThickness) / 2) - oval_diameter) + arcThickness + (oval_diameter * 2),
                ((viewHeight - 2 * arcThickness) / 2) - oval_diameter + arcThickness + (oval_diameter * 2));

        if (arcPaint == null)
            arcPaint = new Paint();
        arcPaint.setStrokeWidth(arcThickness);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(arcColor);
        // Alpha is set after setColor because setColor replaces the paint's alpha with the
        // colour's own; 0.3 becomes (int) 76.5 = 76.
        arcPaint.setAlpha((int)(arcAlpha*255));
        // Start is startAngle - arcAngle and sweep is twice arcAngle, so arcAngle 90 draws from
        // 225 to 405 degrees, a half circle centred on 315.
        canvas.drawArc(arcRect, startAngle-arcAngle, arcAngle*2, false, arcPaint);


    }


    public void setArcAlpha(float mArcAlpha) {
        this.arcAlpha = mArcAlpha;
        invalidate();
    }

    public void setArcAngle(float mArcAngle) {
        this.arcAngle = mArcAngle;
        invalidate();
    }

    public void setArcColor(int mArcColor) {
        this.arcColor = mArcColor;
        invalidate();
    }

    public void setArcThickness(float mArcThickness) {
        this.arcThickness = mArcThickness;
        invalidate();
    }

    public float getArcAlpha() {
        return arcAlpha;
    }

    public float getArcAngle() {
        return arcAngle;
    }


    public int getArcColor() {
        return arcColor;
    }

    public float getArcThickness() {
        return arcThickness;
    }
}
