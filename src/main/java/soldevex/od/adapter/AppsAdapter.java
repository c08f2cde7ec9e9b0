/*
 * Lists installed apps with a checkbox each and lets the user narrow them by text. setDataList
 * supplies the shown list, whose contents are copied as the full list that searches start from,
 * and a set of labels. Apps whose label is in the set show unchecked, and toggling a checkbox adds
 * or removes that label in the same set object. filter rebuilds the shown list in place, and
 * selectAll fills or empties the set; each change refreshes the whole list.
 */
package soldevex.od.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.AppInfo;

import com.soldevex.odvpn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AppsAdapter extends BaseRecyclerAdapter<AppsAdapter.AppHolder> {

    /**
     * Full, unfiltered copy that filter searches.
     */
    private List<AppInfo> appInfoList = new ArrayList<>();
    /**
     * Backs the visible rows and is the same list object passed to setDataList; filter clears and
     * refills it in place.
     */
    private List<AppInfo> filterList = null;
    private Set<String> pkgList;
    private OnItemStatusChangeListener itemStatusChangeListener;
    /**
     * Guards filter against re-entry: a call made while one is in progress returns without doing
     * anything.
     */
    private boolean filterFlag = false;

    public AppsAdapter(@NonNull Context context, @Nullable OnItemClickListener listener) {
        super(context, listener);
    }

    public void setOnItemStatusChangeListener(OnItemStatusChangeListener listener) {
        itemStatusChangeListener = listener;
    }

    @Override
    public int getCount() {
        // Rows are counted from the filtered list, which is 0 until setDataList supplies one.
        return filterList == null ? 0 : filterList.size();
    }

    public AppInfo getItem(int index) {
        if (filterList == null) return null;
        return filterList.get(index);
    }

    public int getAllCount() {
        return appInfoList == null ? 0 : appInfoList.size();
    }

    @Override
    public AppHolder createHolder(ViewGroup parent, int viewType) {
        return new AppHolder(layoutInflater.inflate(R.layout.item_bypass_app, parent, false));
    }

    @Override
    public void bindHolder(AppHolder holder, int i) {
        AppInfo appInfo = getItem(i);
        holder.appIcon.setBackground(appInfo.getIcon());
        holder.appName.setText(appInfo.getPackageName());
        // Tapping anywhere on the row forwards to the checkbox, so both go through the same
        // toggle.
        holder.appViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.checkBox.performClick();
            }
        });
        // Entries contained in pkgList are shown unchecked
        boolean selected = pkgList != null && pkgList.contains(appInfo.getLabel());
        holder.checkBox.setChecked(!selected);
        // selected and i are captured at bind time; notifyDataSetChanged after the toggle rebinds
        // every row, so the captured values stay current.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Membership is keyed by label, while the row shows the package name.
                if (selected) pkgList.remove(appInfo.getLabel());
                else pkgList.add(appInfo.getLabel());
                if (itemStatusChangeListener != null)
                    itemStatusChangeListener.onStatusChanged(i);
                notifyDataSetChanged();
            }
        });
    }

    public void setDataList(List<AppInfo> filterList, Set<String> pkgList) {
        this.pkgList = pkgList;
        this.filterList = filterList;
        // A null list keeps the previous full copy, and the row count drops to 0.
        if (filterList != null) {
            appInfoList.clear();
            appInfoList.addAll(filterList);
        }

        notifyDataSetChanged();
    }

    public List<AppInfo> getAppList() {
        return appInfoList;
    }

    public void filter(String charText) {
        try {
            if (filterFlag) return;
            filterFlag = true;
            // Matching is case-insensitive on both package name and label; e.g. "map" matches a
            // label of "Maps".
            charText = charText.toLowerCase();
            filterList.clear();
            // An empty query restores every app.
            if (charText.length() == 0) {
                filterList.addAll(appInfoList);
            } else {
                for (AppInfo wp : appInfoList) {
                    if (wp.getPackageName().toLowerCase().contains(charText) || wp.getLabel().toLowerCase().contains(charText)) {
                        filterList.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
            filterFlag = false;
        } catch (Exception ignored) {
            // A null query, or a call before setDataList, throws in the block above; the flag is
            // reset here so later calls can still run.
            filterFlag = false;
        }
    }

    /**
     * false adds every app's label to the set, so all rows show unchecked; true empties the set,
     * so all rows show checked.
     */
    public void selectAll(boolean unSelect) {
        if (!unSelect) {
            for (AppInfo item : appInfoList) {
                pkgList.add(item.getLabel());
            }
        } else {
            if (pkgList != null)
                pkgList.clear();
        }
        notifyDataSetChanged();
    }

    public interface OnItemStatusChangeListener {
        void onStatusChanged(int position);
    }

    public class AppHolder extends BaseRecyclerHolder {
        private ImageView appIcon;
        private TextView appName;
        private CheckBox checkBox;
        private LinearLayout appViewLayout;

        public AppHolder(View view) {
            super(view);
            appViewLayout = view.findViewById(R.id.app_view_layout);
            appIcon = view.findViewById(R.id.ivIcon);
            appName = view.findViewById(R.id.tvName);
            checkBox = view.findViewById(androidx.appcompat.R.id.checkbox);
        }
    }
}
