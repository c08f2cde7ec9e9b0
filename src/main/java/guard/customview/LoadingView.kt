/*
 * Custom spinner that draws three round-capped arcs starting at 0, 120 and 240 degrees, each
 * growing from 30 to 105 degrees and back, while the whole view turns once every 1600 ms.
 * onMeasure fixes a square size, clamps the stroke, sets the arc bounds and restarts both
 * animators together. Attach and detach then resume or pause that set. The sweep listener writes
 * the angles and invalidates, and onDraw reads them.
 */
package guard.customview

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.view.animation.PathInterpolatorCompat
import kotlin.math.max
import kotlin.math.min
import soldevex.od.R

class LoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * All three angles receive the same animated value, so the arcs stay equal in length.
     */
    private var sweepAngle1 = 30f
    private var sweepAngle2 = 30f
    private var sweepAngle3 = 30f
    private val arcBounds = RectF()
    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Both bounds are 2dp, so the stroke always ends up 2dp. At a density of 2.625 that is 5.25,
     * truncated to 5 px.
     */
    private var minStrokeSize = 2.dpToPx()
    private var maxStrokeSize = 2.dpToPx()
    private var strokeSize = 0

    private var sweepColor = Color.WHITE
    private var shadowRadius = 0f

    private val animatorSet = AnimatorSet()
    private var animating = true

    init {
        attrs?.let {
            val tArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView, defStyleAttr, 0)
            // Colour is set first so that setStrokeSize rebuilds the shadow layer with the chosen
            // colour and a non-zero radius.
            setSweepColor(tArray.getColor(0, Color.WHITE))
            setStrokeSize(tArray.getDimensionPixelSize(1, minStrokeSize))
            tArray.recycle()
        }
    }

    private fun createSweepAnimator(): ValueAnimator {
        return ValueAnimator.ofFloat(30f, 105f).apply {
            duration = 800
            // With REVERSE, the arcs grow over 800 ms and shrink over the next 800 ms, which spans
            // one full 1600 ms rotation.
            interpolator = PathInterpolatorCompat.create(1f, 0f, 0f, 1f)
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE

            addUpdateListener { animation ->
                sweepAngle1 = getAnimatedValue() as Float
                sweepAngle2 = getAnimatedValue() as Float
                sweepAngle3 = getAnimatedValue() as Float
                invalidate()
            }
        }
    }

    private fun createRotationAnimator(): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 1600
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART

            addUpdateListener { animation ->
                rotation = getAnimatedValue() as Float
            }
        }
    }

    private fun setAnimating(run: Boolean) {
        animating = run

        if (animating) {
            animatorSet.resume()
        } else {
            animatorSet.pause()
        }
    }

    // Paused while detached, so the endless animators stop holding this view and its context.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setAnimating(true)
    }

    override fun onDetachedFromWindow() {
        setAnimating(false)
        super.onDetachedFromWindow()
    }

    private fun setStrokeSize(size: Int) {
        strokeSize = if (size > maxStrokeSize) maxStrokeSize else if (size < minStrokeSize) minStrokeSize else size
        paint.strokeWidth = strokeSize.toFloat()
        // Example: a 5 px stroke gives a 6.25 px glow in the sweep colour.
        shadowRadius = strokeSize * 1.25f
        paint.setShadowLayer(shadowRadius, 0f, 0f, sweepColor)
    }

    private fun setSweepColor(color: Int) {
        sweepColor = color
        paint.color = sweepColor
        paint.setShadowLayer(shadowRadius, 0f, 0f, sweepColor)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawArc(arcBounds, 0f, sweepAngle1, false, paint)
        canvas.drawArc(arcBounds, 120f, sweepAngle2, false, paint)
        canvas.drawArc(arcBounds, 240f, sweepAngle3, false, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        val viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        val size = min(viewWidth, viewHeight)
        // Example: a 240 px view gives 240 / 24 = 10, which is clamped to the 2dp bounds. With 5
        // px and no padding, the arc box spans 5 to 235.
        val strokeSize = max(minStrokeSize, min(maxStrokeSize, size / 24))
        setStrokeSize(strokeSize)
        arcBounds.set(
            paddingLeft + strokeSize.toFloat(),
            paddingTop + strokeSize.toFloat(),
            size - paddingRight - strokeSize.toFloat(),
            size - paddingBottom - strokeSize.toFloat()
        )

        // The measured size is always square, and MeasureSpec modes are ignored.
        setMeasuredDimension(size, size)

        // Every measure pass cancels the set and starts fresh animators, so the sweep restarts
        // from 30 degrees.
        animatorSet.cancel()
        animatorSet.playTogether(createSweepAnimator(), createRotationAnimator())
        animatorSet.start()
    }

    private fun Int.dpToPx(): Int {
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }
}
