/*
 * Tabbed server-list screen with three CountryFragment pages: indices 0, 1 and 2, labelled normal,
 * premium and streaming. When setup finishes, it reselects the tab index stored in AppPrefs. The
 * refresh button spins its icon and asks QueueStore for the next item. A banner ad is created in
 * onCreate and follows the activity's pause, resume and destroy calls.
 */
package guard.uis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.soldevex.odvpn.R;

import app.ads.BannerAdManager;

import app.menu.PageTracker;

import app.prefs.AppPrefs;
import app.prefs.QueueStore;

import helper.ActivityHelper;

import java.util.Objects;

import soldevex.od.adapter.ViewPagerAdapter;
import soldevex.od.base.TabActivity;
import soldevex.od.fragment.CountryFragment;

public class CaA extends TabActivity implements View.OnClickListener {
    /**
     * Created in onCreate through initAd; the lifecycle methods check for null before using it.
     */
    BannerAdManager admobBanner;
    private ImageView refresh;

    private void initView() {
        refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(this);
        new PageTracker(this).track();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CaA.class);
        context.startActivity(intent);
    }

    /**
     * TabActivity uses these two ids to find the tab strip and pager in the inflated layout.
     */
    @Override
    protected int getTabLayoutId() {
        return R.id.tabLayout;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.viewPager;
    }

    @Override
    protected void addFragments(ViewPagerAdapter adapter) {
        // The insertion order defines each tab's index, and the stored selected-tab value in
        // doFinalInit is matched against these indices.
        adapter.addFragment(CountryFragment.newInstance(0), getString(R.string.string_normal));
        adapter.addFragment(CountryFragment.newInstance(1), getString(R.string.string_premium));
        adapter.addFragment(CountryFragment.newInstance(2), getString(R.string.string_streaming));
    }

    @Override
    public void doFinalInit() {
        super.doFinalInit();
        // Reselects the tab whose index equals the stored selected tab. An index of zero leaves
        // the first tab selected. An index with no tab makes getTabAt return null, and
        // requireNonNull then throws.
        if (AppPrefs.getSelectedTab() > 0)
            Objects.requireNonNull(getTabLayout().getTabAt(AppPrefs.getSelectedTab())).select();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Exit animation that mirrors the top_in entry set in overridePendingTransition.
        overridePendingTransition(R.anim.anim_null, R.anim.bottom_out);
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected void overridePendingTransition() {
        overridePendingTransition(R.anim.top_in, R.anim.anim_null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.refresh) {
            onRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectTheme();
        // The content view must be set before initView and initAd look up views by id.
        setContentView(R.layout.activity_slist);
        initView();
        initAd();
        ActivityHelper.setupWindow(this);
    }

    @Override
    protected void onDestroy() {
        // The banner is released before the superclass tears the activity down.
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
    }


    /**
     * Starts the rotate animation on the refresh icon and then calls QueueStore.pickNextItem;
     * nothing here stops the animation.
     */
    public void onRefresh() {
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        refresh.startAnimation(rotation);

        QueueStore.pickNextItem();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (admobBanner != null) {
            admobBanner.resume();
        }
    }

    private void initAd() {
        admobBanner = BannerAdManager.factory.create(this, R.id.ad_view_container);
    }
}
