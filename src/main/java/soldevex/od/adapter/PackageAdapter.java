/*
 * Lists per-app network usage as rows with the app's icon, name and a formatted byte count.
 * getTextUsage works out the byte count on every bind from the network type and direction filters
 * held in NetStatsPrefs, so a changed filter shows only after the rows are rebound.
 * BaseListAdapter supplies the data and inflates the item_net_usage layout.
 */
package soldevex.od.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.netusage.NetStatsPrefs;

import com.soldevex.odvpn.R;

import model.NetworkDirection;
import model.NetworkType;

import java.util.ArrayList;

import soldevex.od.model.AppNetUsage;
import helper.ActivityHelper;

public class PackageAdapter extends BaseListAdapter<PackageAdapter.AppUsageViewHolder, AppNetUsage> {

    public PackageAdapter(Activity context, ArrayList<AppNetUsage> arrayList) {
        super(context, arrayList, R.layout.item_net_usage);
    }

    @Override
    public PackageAdapter.AppUsageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ActivityHelper.checkNotNull(parent);
        return new AppUsageViewHolder(inflateView(parent));
    }

    @Override
    public void onBindViewHolder(AppUsageViewHolder viewHolder, int position) {
        AppNetUsage item = getData(position);
        // If the package is not found, the default icon is shown, so a recycled holder does not
        // keep the previous row's icon.
        try {
            Drawable icon = getContext().getPackageManager().getApplicationIcon(item.getPackageName());
            viewHolder.iconImage.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            viewHolder.iconImage.setImageDrawable(getContext().getPackageManager().getDefaultActivityIcon());
        }

        viewHolder.appNameText.setText(item.getName());
        viewHolder.usageText.setText(NetStatsPrefs.formatBytes(getTextUsage(item)));

    }

    /**
     * Picks one of nine counters on AppNetUsage. Any type other than ALL or WIFI falls through to
     * the mobile counters, and any direction other than ALL or Received gives the transmitted
     * counter. For example, WIFI with Received returns getWifiRx.
     */
    private long getTextUsage(AppNetUsage item) {
        NetworkType type = NetStatsPrefs.getNetworkType();
        NetworkDirection direction = NetStatsPrefs.getDirection();
        if (type == NetworkType.ALL) {
            if (direction == NetworkDirection.ALL) {
                return item.getTotal();
            } else {
                if (direction == NetworkDirection.Received) {
                    return item.getRxTotal();
                }
                return item.getTxTotal();
            }
        } else if (type == NetworkType.WIFI) {
            if (direction == NetworkDirection.ALL) {
                return item.getWifiTotal();
            } else {
                if (direction == NetworkDirection.Received) {
                    return item.getWifiRx();
                }
                return item.getWifiTx();
            }
        } else {
            if (direction == NetworkDirection.ALL) {
                return item.getMobileTotal();
            } else {
                if (direction == NetworkDirection.Received) {
                    return item.getMobileRx();
                }
                return item.getMobileTx();
            }
        }
    }

    @Override
    public View inflateView(ViewGroup parentLayout) {
        return super.inflateView(parentLayout);
    }

    /**
     * This is an inner class so it can reach the adapter's context for the base ViewHolder
     * constructor.
     */
    class AppUsageViewHolder extends ViewHolder {
        ImageView iconImage;
        TextView appNameText;
        TextView usageText;


        AppUsageViewHolder(View view) {
            super(PackageAdapter.this.getContext(), view);
            iconImage = view.findViewById(R.id.imageAppIcon);
            appNameText = view.findViewById(R.id.textAppName);
            usageText = view.findViewById(R.id.textUsage);

        }


    }

    /**
     * Returns total divided by of, rounded half up to one decimal using integer arithmetic. For
     * total 7 and of 3, (70 + 1) / 3 = 23, and 23 / 10 gives 2.3. of must be non-zero, because
     * long division by zero throws ArithmeticException.
     */
    public float calculateFraction(long total, long of) {
        return (float) ((total * 10 + of / 2) / of) / 10;
    }
}
