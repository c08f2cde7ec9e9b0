/*
 * Three spinners filter usage by time range, network type and direction. Each spinner is filled
 * from a string array, and each selection is mapped from position to an enum, stored in
 * NetStatsPrefs, and announced with its own event. Tapping a whole row opens its spinner.
 * restoreSelections selects each spinner by the stored enum's ordinal, so array order, enum order
 * and the position mappings must all agree.
 */
package usage;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.netusage.NetStatsPrefs;

import com.soldevex.odvpn.R;

import model.NetworkDirection;
import model.NetworkType;
import model.TimeRange;

import events.DirectionChanged;
import events.NetworkTypeChanged;
import events.TimeRangeChanged;

import base.BaseView;

public class UsageFilterView extends BaseView {
	private Spinner timeSpinner, netSpinner, modeSpinner;
	private LinearLayout timeLayout, netLayout, modeLayout;

	public UsageFilterView(Activity activity) {
		super(activity);
	}

	@Override
	protected boolean shouldRegisterEvents() {
		return false;
	}
	
	@Override
	protected void initViews() {
		netSpinner = findView(R.id.spinnerNet);
		timeSpinner = findView(R.id.spinnerTime);
		modeSpinner = findView(R.id.spinnerMode);
		netLayout = findView(R.id.linearNet);
		modeLayout = findView(R.id.linearMode);
		timeLayout = findView(R.id.linearTime);
		// Each row forwards its click to its spinner, so tapping anywhere in the row opens the
		// dropdown.
		netLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				netSpinner.performClick();
			}
		});
		modeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modeSpinner.performClick();
			}
		});
		timeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeSpinner.performClick();
			}
		});
		setupSpinners();
		// Runs after setupSpinners so the adapters exist. The listeners are already attached, so
		// the selections applied here can reach onItemSelected, which stores the same value back
		// and posts the matching event.
		restoreSelections();
	}

	private void setupSpinners() {
		ArrayAdapter<CharSequence> timeAdaptor = new ArrayAdapter<>(activity, R.layout.item_spinner_ug);
		// Item order in this array has to match the positions handled by toTimeRange.
		timeAdaptor.addAll(activity.getResources().getStringArray(R.array.time_option));
		timeAdaptor.setDropDownViewResource(R.layout.item_spinner_ug_dropdown);
		timeSpinner.setAdapter(timeAdaptor);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				TimeRange timeRange = toTimeRange(position);
				// The new value is stored before the event is posted, so any handler reading
				// NetStatsPrefs sees it.
				NetStatsPrefs.setTimeRange(timeRange);
				postEvent(new TimeRangeChanged());
			}

			// No selection leaves the stored preference as it was.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ArrayAdapter<CharSequence> netAdaptor = new ArrayAdapter<>(activity, R.layout.item_spinner_ug);
		netAdaptor.addAll(activity.getResources().getStringArray(R.array.net_option));
		netAdaptor.setDropDownViewResource(R.layout.item_spinner_ug_dropdown);
		netSpinner.setAdapter(netAdaptor);
		netSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				NetworkType networkType = toNetworkType(position);
				NetStatsPrefs.setNetworkType(networkType);
				postEvent(new NetworkTypeChanged());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ArrayAdapter<CharSequence> dirAdaptor = new ArrayAdapter<>(activity, R.layout.item_spinner_ug);
		dirAdaptor.addAll(activity.getResources().getStringArray(R.array.mode_option));
		dirAdaptor.setDropDownViewResource(R.layout.item_spinner_ug_dropdown);
		modeSpinner.setAdapter(dirAdaptor);
		modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				NetworkDirection direction = toDirection(position);
				NetStatsPrefs.setDirection(direction);
				postEvent(new DirectionChanged());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void restoreSelections() {
		// Uses each enum ordinal as a spinner position. This restores correctly only when every
		// ordinal equals the position its mapping method turns into that constant.
		netSpinner.setSelection(NetStatsPrefs.getNetworkType().ordinal());
		modeSpinner.setSelection(NetStatsPrefs.getDirection().ordinal());
		timeSpinner.setSelection(NetStatsPrefs.getTimeRange().ordinal());
	}

	private TimeRange toTimeRange(int position) {
		// Position 0 and any unlisted position fall back to TODAY, for example 3 gives THIS_WEEK
		// and 7 gives TODAY.
		switch (position) {
		case 1:
			return TimeRange.TWENTY_FOUR_HOURS;
		case 2:
			return TimeRange.YESTERDAY;
		case 3:
			return TimeRange.THIS_WEEK;
		case 4:
			return TimeRange.SEVEN_DAYS;
		case 5:
			return TimeRange.THIS_MONTH;
		case 6:
			return TimeRange.THIRTY_DAYS;
		default:
			return TimeRange.TODAY;
		}
	}

	private NetworkType toNetworkType(int position) {
		// 1 maps to WIFI and 2 to MOBILE, while 0 or any other position gives ALL.
		switch (position) {
		case 1:
			return NetworkType.WIFI;
		case 2:
			return NetworkType.MOBILE;
		default:
			return NetworkType.ALL;
		}
	}

	private NetworkDirection toDirection(int position) {
		// 1 maps to Received and 2 to Transmitted, while 0 or any other position gives ALL.
		switch (position) {
		case 1:
			return NetworkDirection.Received;
		case 2:
			return NetworkDirection.Transmitted;
		default:
			return NetworkDirection.ALL;
		}
	}
}
