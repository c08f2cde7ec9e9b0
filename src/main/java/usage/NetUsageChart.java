/*
 * Drives a line chart and a total-usage label from an activity layout. initViews looks up both
 * views, styles the chart once, and installs a single empty data set. updateChartData later swaps
 * that set's entries and rewrites the label. X values are shown as hours through
 * NetStatsPrefs.formatHour, and point values as byte sizes through formatBytes. Colours come from
 * theme attributes resolved against the activity.
 */
package usage;

import android.app.Activity;
import android.os.Build;
import android.widget.TextView;

import app.netusage.NetStatsPrefs;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.soldevex.odvpn.R;

import guard.customview.ValueMarkerView;

import java.util.ArrayList;

import base.BaseView;

import theme.ThemeColorResolver;

public class NetUsageChart extends BaseView {
	private LineChart chart;
	private TextView totalUsageText;

	public NetUsageChart(Activity activity) {
		super(activity);
	}
	
	@Override
	protected boolean shouldRegisterEvents() {
		return false;
	}
	
	@Override
	protected void initViews() {
		totalUsageText = findView(R.id.textTotalUsage);
		// setupChart must run first, because setupUsageData reads the chart field in its fill
		// formatter and in setData.
		setupChart();
		setupUsageData();
	}

	private void setupChart() {
		chart = findView(R.id.lineChart);
		chart.setBackgroundColor(ThemeColorResolver.resolveColor(activity,R.attr.primaryViewColor));
		chart.getDescription().setEnabled(false);
		chart.setTouchEnabled(true);
		chart.setDrawGridBackground(false);
		ValueMarkerView mv = new ValueMarkerView(activity, R.layout.custom_marker_view);
		mv.setChartView(chart);
		chart.setMarker(mv);
		chart.setDragEnabled(true);
		chart.setScaleEnabled(true);
		chart.setPinchZoom(false);
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setLabelRotationAngle(0);
		xAxis.setTextColor(ThemeColorResolver.resolveColor(activity,R.attr.mainTextColor));
		xAxis.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				// The axis value is cast to int before formatting, so a fractional position such
				// as 13.6 is shown as hour 13.
				return NetStatsPrefs.formatHour((int) value);
			}
		});
		chart.getAxisRight().setEnabled(false);
		chart.getAxisLeft().setEnabled(false);
		// Animates the line drawing along the x axis over 1500 ms.
		chart.animateX(1500);
		Legend l = chart.getLegend();
		l.setEnabled(false);
	}

	private void setupUsageData() {
		ArrayList<Entry> values = new ArrayList<>();
		LineDataSet set1 = new LineDataSet(values, "Net Usage");
		set1.setDrawIcons(false);
		set1.disableDashedLine();
		set1.setColor(ThemeColorResolver.resolveColor(activity,R.attr.mainTextColor));
		set1.setCircleColor(ThemeColorResolver.resolveColor(activity,R.attr.mainTextColor));
		set1.setLineWidth(1f);
		set1.setCircleRadius(3f);
		set1.setDrawCircleHole(true);
		set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
		set1.setValueTextSize(9f);
		set1.setValueTextColor(ThemeColorResolver.resolveColor(activity, R.attr.mainTextColor));
		set1.setDrawFilled(true);
		set1.setFillFormatter(new IFillFormatter() {
			@Override
			public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
				// The filled area under the line reaches down to the left axis minimum. This is
				// read when the fill is drawn, even though that axis is hidden.
				return chart.getAxisLeft().getAxisMinimum();
			}
		});

		// A gradient drawable fill is used from API 18 upward. Older devices get a single flat
		// colour instead.
		if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			set1.setFillDrawable(activity.getResources().getDrawable(R.drawable.fade_graph));
		} else {
			set1.setFillColor(activity.getResources().getColor(R.color.colorUsageGraph_grad1));
		}
		ArrayList<ILineDataSet> dataSets = new ArrayList<>();
		dataSets.add(set1); // add the data sets

		// create a data object with the data sets
		LineData data = new LineData(dataSets);
		data.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				return NetStatsPrefs.formatBytes((long) value);
			}
		});
		// set data
		chart.setData(data);
	}

	public void updateChartData(ArrayList<Entry> values) {
		// Relies on the one data set installed by setupUsageData at index 0, so initViews must
		// have run first.
		LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
		// The old entry list is cleared before the new one is set. Callers must therefore pass a
		// different list object than the one the set already holds, or their entries are emptied
		// too.
		set1.getValues().clear();
		set1.setValues(values);
		chart.getXAxis().setGranularity(1f);
		// The data recomputes its bounds before the chart recalculates its axes, and invalidate
		// then triggers the redraw.
		chart.getData().notifyDataChanged();
		chart.notifyDataSetChanged();
		chart.invalidate();

		// The total is a float sum of each entry's y value, truncated to long when formatted. An
		// empty list shows 0 bytes.
		float totalUsage = 0;
		for (Entry entry : values) {
			totalUsage += entry.getY();
		}

		String dataUsageText = activity.getResources().getString(R.string.usage_graph_prefix);
		// The prefix is joined directly to the formatted size, with no separator added.
		dataUsageText = dataUsageText + NetStatsPrefs.formatBytes((long) totalUsage);

		totalUsageText.setText(dataUsageText);
	}
}
