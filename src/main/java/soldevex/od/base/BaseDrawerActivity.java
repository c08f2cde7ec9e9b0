/*
 * Adds a navigation drawer to BaseActivity and, on the home screen only, an in-app live chat.
 * Everything is wired in setContentView, so it must run before the drawer, menu or back handling
 * is used. onDestroy releases the DrawerMenu that setContentView created. Activity results,
 * permission results and back presses go to the LiveChatManager first when one exists, and fall
 * back to the default handling when it does not take them. Transitions use anim_null in place of
 * the base class's fade.
 */
package soldevex.od.base;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import app.livechat.ChatEventsListener;
import app.livechat.LiveChatManager;
import app.menu.DrawerMenu;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.livechatinc.inappchat.models.NewMessageModel;
import com.soldevex.odvpn.R;

import guard.customview.MenuItemView;

import app.prefs.AppPrefs;

public abstract class BaseDrawerActivity extends BaseActivity {
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    /**
     * Created on the thread that builds the activity, which is normally the main thread.
     */
    protected Handler handler = new Handler();
    private DrawerMenu homeDrawerMenuControl;
    private ImageView ivMenu;


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_null, R.anim.anim_null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no chat controller, the result goes straight to the default handling.
        if (livechatController == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // super runs only when the controller returns false for this result.
        if (!livechatController.onActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // homeDrawerMenuControl is created in setContentView, so this requires that setContentView
        // ran.
        homeDrawerMenuControl.release();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (livechatController == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (!livechatController.handlePermissionsResult(requestCode, permissions, grantResults))
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        ivMenu = findViewById(R.id.ivMenu);

        // getDrawerMenuId tells the DrawerMenu which menu entry belongs to this screen.
        homeDrawerMenuControl = new DrawerMenu(this, getDrawerMenuId());
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu button opens or closes the drawer on the start edge.
                if (drawerLayout.isDrawerVisible(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                else
                    drawerLayout.openDrawer(Gravity.START);
            }
        });

        // The cast requires the NavigationView background to be a MaterialShapeDrawable. Only its
        // top-right and bottom-right corners are reshaped.
        MaterialShapeDrawable background = (MaterialShapeDrawable) navigationView.getBackground();
        background.setShapeAppearanceModel(background.getShapeAppearanceModel().toBuilder()
                .setTopRightCorner(0, 32)
                .setBottomRightCorner(0, 32)
                .build());

        final MenuItemView chatMenuItem = findViewById(R.id.mivChat);
        // Live chat exists only on the screen whose drawer id is mivHome. Other screens hide the
        // chat entry and keep the controller null, which the delegating methods check.
        if (getDrawerMenuId() == R.id.mivHome)
        {
            chatMenuItem.setVisibility(View.VISIBLE);
            livechatController = new LiveChatManager(this, new ChatEventsListener() {
                @Override
                public void onMessageReceived(NewMessageModel message, boolean windowVisible) {
                    if(!windowVisible)
                    {
                        System.currentTimeMillis();
                    }
                }

                @Override
                public void onUnreadChanged(int unreadCount) {
                    // The unread count is saved in AppPrefs and shown on the menu badge and on
                    // txtLivechatBadge, which is hidden at zero. A missing badge view only skips
                    // the text update.
                    AppPrefs.setUnreadChatCount(unreadCount);
                    chatMenuItem.setBadgeCount(unreadCount);
                    try {
                        TextView t = findViewById(R.id.txtLivechatBadge);
                        if (unreadCount > 0) {
                            if (t.getVisibility() != View.VISIBLE) {
                                t.setVisibility(View.VISIBLE);
                            }
                            t.setText(String.valueOf(unreadCount));
                        } else {
                            t.setVisibility(View.GONE);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }
        else
        {
            livechatController = null;
            chatMenuItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.anim_null, R.anim.anim_null);
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    protected abstract int getDrawerMenuId();

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back waits until the drawer has closed. When chat is present, the activity's back runs
        // only if the chat is not showing.
        homeDrawerMenuControl.runAfterDrawerClosed(() -> {
            if (livechatController == null) {
                BaseDrawerActivity.super.onBackPressed();
                return;
            }
            if (!livechatController.isChatShowing()) {
                BaseDrawerActivity.super.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void overridePendingTransition() {
        overridePendingTransition(R.anim.anim_null, R.anim.anim_null);
    }

    /**
     * Public, and null unless this is the home screen; it is set in setContentView.
     */
    public LiveChatManager livechatController = null;
}
