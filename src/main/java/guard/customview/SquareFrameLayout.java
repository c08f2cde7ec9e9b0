/*
 * FrameLayout that is measured as a square whose side follows the width constraint.
 */
package guard.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

     @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // The width spec is passed as the height spec too, so the height is measured under the
         // same constraint; an exact 120 px width gives a 120 px height.
         super.onMeasure(widthMeasureSpec,widthMeasureSpec);
    }
}
