/*
 * Base for tabbed screens. setContentView builds a ViewPagerAdapter, lets the subclass add
 * fragments, sets the adapter on the ViewPager, links the TabLayout and then calls doFinalInit.
 */
package soldevex.od.base;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import soldevex.od.adapter.ViewPagerAdapter;

public abstract class TabActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;

    protected abstract void addFragments(ViewPagerAdapter viewPagerAdapter);

    protected abstract int getTabLayoutId();

    protected abstract int getViewPagerId();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Fragments are added before the adapter is set, so the pager sees them on first layout.
        addFragments(viewPagerAdapter);
        viewPager =  findViewById(getViewPagerId());
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout = findViewById(getTabLayoutId());
        // Linking after the adapter is set lets the TabLayout create its tabs from the adapter's
        // pages.
        tabLayout.setupWithViewPager(viewPager);
        doFinalInit();
    }

    /**
     * Empty hook that runs after the pager and tabs are linked. Subclasses override it for setup
     * that needs them.
     */
    public void doFinalInit() {

    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
