/*
 * Finds the empty-list layout in the activity and makes it visible on show. Nothing here hides it
 * again, and because shouldRegisterEvents is false it receives no bus events.
 */
package app.menu;

import android.app.Activity;
import android.view.View;

import com.soldevex.odvpn.R;

import base.BaseView;

/**
 * The note a list screen shows in place of an empty list.
 */
public class EmptyStateView extends BaseView {

    private View emptyLayout;

    public EmptyStateView(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        emptyLayout = findView(R.id.layoutEmpty);
    }

    @Override
    protected boolean shouldRegisterEvents() {
        return false;
    }

    public void show() {
        emptyLayout.setVisibility(View.VISIBLE);
    }
}
