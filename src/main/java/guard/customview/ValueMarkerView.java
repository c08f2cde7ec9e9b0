package guard.customview;

import app.netusage.NetStatsPrefs;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.soldevex.odvpn.R;

public class ValueMarkerView extends MarkerView {
    private final TextView contentView;

    public ValueMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        contentView=findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The value from e.getY() is truncated to long before formatting. The text is set before
        // super so the marker is laid out with it.
        contentView.setText(NetStatsPrefs.formatBytes((long)e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height, centring it above
        // the point.
        return new MPPointF(-(getWidth()/2),-getHeight());

    }
}
