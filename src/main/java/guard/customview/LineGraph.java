/*
 * Draws a polyline through a list of points, with the origin at the bottom left. Points are scaled
 * so the largest x reaches the right edge and the largest y the top edge. setPointList records the
 * maxima and copies the list in. onDraw rebuilds scaledPoints from it on every draw and joins
 * consecutive points with lines.
 */
package guard.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import soldevex.od.R;

import app.data.DataPoint;

public class LineGraph extends View {
    private int lineColor = Color.WHITE;
    private ArrayList<DataPoint> points;
    /**
     * Scratch list rebuilt in onDraw from points.
     */
    private ArrayList<DataPoint> scaledPoints;
    private Paint linePaint;

    private float thickness = 4;

    /**
     * Maxima of the last list passed to setPointList; they start at 0, so negative coordinates
     * never raise them.
     */
    private float maxX = 0;
    private float maxY = 0;


    public LineGraph(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);

    }

    public LineGraph(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }



    private void init(AttributeSet attrs) {
        points=new ArrayList<>();
        scaledPoints=new ArrayList<>();

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                                                R.styleable.LineGraph,0,0);

        try{
            lineColor=typedArray.getColor(0,Color.WHITE);
            // Read as a float rather than a dimension, so thickness is in raw pixels, and the
            // fallback 1 replaces the field's initial 4.
            thickness=typedArray.getFloat(1,1f);
        }finally {
            typedArray.recycle();
        }


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (linePaint==null)
            linePaint=new Paint();
        linePaint.setStrokeWidth(thickness);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(lineColor);
        // At least two points are needed to draw one segment.
        if (points.size()<2)
            return;


        float xWidth=maxX;
        float yHeight=maxY;
        // Guards the divisions below against a zero maximum.
        if (maxX==0)
            return;
        if (maxY==0){
            return;
        }


        scaledPoints.clear();
        for (DataPoint dataPoint:points){
            // Example: width 200, maxX 10 and x 5 give 100; height 100, maxY 50 and y 25 give 100
            // - 50 = 50, because canvas y grows downward.
            float x=(dataPoint.getX()*getMeasuredWidth())/xWidth;
            float y=getMeasuredHeight()-(dataPoint.getY()*getMeasuredHeight())/yHeight;
            scaledPoints.add(new DataPoint(x,y));

        }

        for (int i=0;i<scaledPoints.size()-1;i++){
            canvas.drawLine(scaledPoints.get(i).getX(),
                    scaledPoints.get(i).getY(),
                    scaledPoints.get(i + 1).getX(),
                    scaledPoints.get(i + 1).getY(),
                    linePaint);
        }



    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }


    public void setPointList(ArrayList<DataPoint> lst) {
        // Maxima are reset before the checks, so a rejected list still leaves maxX or maxY at 0,
        // and the next draw returns early with nothing drawn.
        maxX=0;
        maxY=0;
        for (DataPoint dataPoint:lst){
            if (dataPoint.getX()>maxX)
                maxX=dataPoint.getX();
            if (dataPoint.getY()>maxY)
                maxY=dataPoint.getY();
        }
        if (maxX==0)
            return;
        if (maxY==0)
            return;
        points.clear();
        scaledPoints.clear();
        // Point references are copied into this view's own list, so later additions to or removals
        // from lst don't affect the graph.
        points.addAll(lst);
        invalidate();
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
        invalidate();
    }


}
