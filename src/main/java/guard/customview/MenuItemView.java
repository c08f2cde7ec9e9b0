/*
 * Builds a menu row by inflating item_menu into this LinearLayout, then fills the title text and
 * icon from styled attributes. setBadgeCount and setColor change the bound child views afterwards.
 */
package guard.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevex.odvpn.R;

import helper.ActivityHelper;

public class MenuItemView extends LinearLayout {
    TextView titleView;
    TextView badgeView;
    ImageView iconView;

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        Context context=getContext();
        View.inflate(getContext(), R.layout.item_menu,this);
        TypedArray a = context.obtainStyledAttributes(attrs, soldevex.od.R.styleable.MenuItemView);

        try
        {
            titleView = findViewById(androidx.media.R.id.text);
            badgeView = findViewById(R.id.textBadge);
            iconView = findViewById(androidx.media.R.id.icon);
            // Attribute index 1 holds the title and index 0 the icon resource, which falls back to
            // 0.
            titleView.setText(a.getString(1));
            iconView.setImageResource(a.getResourceId(0,0));
        }
        finally {
            // Recycled even if a child lookup or setter throws.
            a.recycle();
        }
        ActivityHelper.setupView(this);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initView(attrs);
    }


    public void setBadgeCount(int count){
        // A positive count shows the number; zero or a negative count hides the badge with GONE,
        // so it takes no space in the row.
        if (count>0){
            if (badgeView.getVisibility()!=VISIBLE)
                badgeView.setVisibility(VISIBLE);
            badgeView.setText(String.valueOf(count));
        }else{
            badgeView.setVisibility(GONE);
        }
    }


    public void setColor(int color) {
        try {
            if (titleView != null) {
                titleView.setTextColor(color);
            }
            if (iconView != null) {
                // Tints the icon with the single colour; any exception in either call is printed
                // and swallowed.
                iconView.setColorFilter(color);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
