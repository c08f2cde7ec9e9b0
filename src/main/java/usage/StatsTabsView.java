/*
 * Switches between a statistics graph body and an app usage body with two clickable tab labels.
 * Each click first stores the chosen tab in NetStatsPrefs, then stops if canSwitchTabs is false.
 * Otherwise resetTabs hides both bodies and indicators and greys both labels, after which the
 * clicked tab's body, indicator and selected colour are shown. A TabChanged event is posted only
 * when shouldRefresh is true.
 */
package usage;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.netusage.NetStatsPrefs;

import com.soldevex.odvpn.R;

import model.StatisticsTab;

import events.TabChanged;

import base.BaseView;

import theme.ThemeColorResolver;

public class StatsTabsView extends BaseView {
	private LinearLayout statisticsIndicator;

	private LinearLayout appIndicator;

	private RelativeLayout statisticsBody;

	private RelativeLayout appUsageBody;

	public StatsTabsView(Activity activity) {
		super(activity);
	}

	@Override
	protected boolean shouldRegisterEvents() {
		return false;
	}
	
	@Override
	protected void initViews() {
		statisticsBody = findView(R.id.relativeStatisticsBody);
		appUsageBody = findView(R.id.relativeAppUsageBody);
		statisticsIndicator = findView(R.id.linearStatisticsIndicator);
		appIndicator = findView(R.id.linearAppIndicator);
		statisticsTab = findView(R.id.textStatistics);
		appUsageTab = findView(R.id.textAppUsage);
		// Listeners are attached only after all six views are found, since the handlers and
		// resetTabs touch every one of them.
		setupTabListeners();
	}

	private TextView statisticsTab;
	private TextView appUsageTab;

	private void resetTabs() {
		// Bodies use GONE so they give up their layout space, while indicators use INVISIBLE so
		// they keep theirs and the tab row does not shift.
		statisticsBody.setVisibility(View.GONE);
		appUsageBody.setVisibility(View.GONE);
		statisticsIndicator.setVisibility(View.INVISIBLE);
		appIndicator.setVisibility(View.INVISIBLE);
		statisticsTab.setTextColor(ThemeColorResolver.resolveColor(activity, R.attr.subTextColor));
		appUsageTab.setTextColor(ThemeColorResolver.resolveColor(activity, R.attr.subTextColor));
	}
	private void setupTabListeners() {
		statisticsTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tab choice is stored before the canSwitchTabs check, so the saved tab
				// changes even when the visible tab stays put.
				NetStatsPrefs.setStatisticsTab(StatisticsTab.GRAPH);
				if (!NetStatsPrefs.canSwitchTabs()) {
					return;
				}
				resetTabs();
				statisticsBody.setVisibility(View.VISIBLE);
				statisticsIndicator.setVisibility(View.VISIBLE);
				statisticsTab.setTextColor(activity.getResources().getColor(R.color.colorTabSelected));
				if (NetStatsPrefs.shouldRefresh()) {
					postEvent(new TabChanged());
				}
			}
		});
		appUsageTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NetStatsPrefs.setStatisticsTab(StatisticsTab.APPS);
				if (!NetStatsPrefs.canSwitchTabs()) {
					return;
				}
				resetTabs();
				appUsageBody.setVisibility(View.VISIBLE);
				appIndicator.setVisibility(View.VISIBLE);
				appUsageTab.setTextColor(activity.getResources().getColor(R.color.colorTabSelected));
				if (NetStatsPrefs.shouldRefresh()) {
					postEvent(new TabChanged());
				}
			}
		});
	}
}
