/*
 * Shows installed apps in a searchable list where the user can unselect apps, and offers two
 * checkboxes that switch split tunnelling and bypass mode through confirm dialogs. onCreate builds
 * the views and then calls fetchApps, which loads and sorts apps on a background task while
 * showing each package name in the header. The same task copies the stored unselected set into a
 * live set and a snapshot. updateDataList hands the app list and the live set to the adapter, and
 * adapter status changes refresh the header count. On back and on destroy the live set and its
 * complement are written back to SettingsStore, but only once the fetch task is no longer running.
 */
package guard.uis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.odvpn.R;

import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import soldevex.od.adapter.AppsAdapter;
import soldevex.od.base.BaseDrawerActivity;

import app.data.AppInfo;

import app.prefs.AppPrefs;

import app.data.SettingsStore;

import tasks.AppLoader;

import tasks.FetchAppsTask;

import helper.ActivityHelper;

import dialogs.ConfirmDialog;

public class TlA extends BaseDrawerActivity implements View.OnClickListener {

    /**
     * The current or last load task; fetchApps checks it so a second load is not started while one
     * runs, and saveDisabledAppList reads it without a null check.
     */
    private FetchAppsTask fetchAppsTask;
    private RecyclerView recyclerView;
    private List<AppInfo> appInfoList;
    /**
     * Set by updateHeader from the size of the unselected set compared with the adapter's list.
     */
    private boolean isSelectAll = false;
    /**
     * Labels of apps the user unselected; filled from SettingsStore, passed to the adapter and
     * saved back on exit.
     */
    private Set<String> unselectedAppList;
    /**
     * Snapshot of the stored set taken at load time; isVpnAppListChanged compares the live set
     * against it.
     */
    private Set<String> prevUnselectedAppList;
    private LinearLayout linearOn, linearBypassMode;
    private CheckBox checkboxOn, checkboxBypassMode;

    private AppsAdapter appsAdapter;

    private TextView txtHeaderTitle;
    private SearchView searchView;

    private View adSpace;

    /**
     * Starts a load only when none is running, so calls made while loading are ignored.
     * doInBackground runs off the UI thread, so header updates are posted with runOnUiThread.
     */
    private void fetchApps() {
        if (fetchAppsTask == null || !fetchAppsTask.isRunning()) {
            showLoading();
            fetchAppsTask = new FetchAppsTask() {

                @Override
                public boolean isRunning() {
                    return super.isRunning();
                }

                @Override
                public Object doInBackground() {
                    try {
                        List<AppInfo> appInfos = AppLoader.load(mContext, new AppLoader.ProgressListener() {
                            @Override
                            public void onProgress(final AppInfo itemApp) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Shows each app's package name in the header while
                                        // loading; updateDataList later replaces it with the
                                        // count.
                                        updateHeaderText(itemApp.getPackageName());
                                    }
                                });
                            }
                        });
                        // Reads the stored set on the background thread, so it is in place before
                        // onSuccess hands it to the adapter.
                        getUnselectedAppList();
                        if (appInfos.size() <= 0) {
                            return appInfos;
                        }
                        // Sorts by package name, e.g. com.Beta after com.alpha, because letters
                        // that differ only in case compare equal.
                        Collections.sort(appInfos, new Comparator<AppInfo>() {
                            @Override
                            public int compare(AppInfo app1, AppInfo app2) {
                                return compareStrings(app1.getPackageName(), app2.getPackageName());
                            }

                            // Case-insensitive comparison, shorter string first on a common prefix
                            private int compareStrings(String s1, String s2) {
                                int len1 = s1.length();
                                int len2 = s2.length();
                                int n = Math.min(len1, len2);
                                int i = 0;
                                while (i < n) {
                                    char c1 = s1.charAt(i);
                                    char c2 = s2.charAt(i);
                                    // Chars are compared as they are, then upper-cased, then
                                    // lower-cased; the first pair that still differs decides the
                                    // order by its char difference.
                                    if (c1 != c2) {
                                        c1 = Character.toUpperCase(c1);
                                        c2 = Character.toUpperCase(c2);
                                        if (c1 != c2) {
                                            c1 = Character.toLowerCase(c1);
                                            c2 = Character.toLowerCase(c2);
                                            if (c1 != c2) {
                                                return c1 - c2;
                                            }
                                        }
                                    }
                                    i++;
                                }
                                // Every compared char matched, so the shorter string sorts first,
                                // e.g. abc before abcd gives 3 - 4 = -1.
                                return len1 - len2;
                            }
                        });
                        return appInfos;
                    } catch (Exception e1) {
                        // Any failure in loading or sorting is returned as an empty list rather
                        // than being thrown.
                        return new ArrayList<>();
                    }
                }
            };
            fetchAppsTask.setCallback(new FetchAppsTask.Callback() {
                @Override
                public void onCancelled() {

                }

                @Override
                public void onError() {
                    // On error the existing appInfoList is handed to the adapter again unchanged.
                    hideLoading();
                    updateDataList();
                }

                @Override
                public void onSuccess(Object result) {
                    hideLoading();
                    List<AppInfo> appInfos = (List<AppInfo>) result;
                    // Refills the existing list in place, so the field keeps the same list object.
                    appInfoList.clear();
                    appInfoList.addAll(appInfos);
                    updateDataList();
                }
            });
            fetchAppsTask.execute();
        }
    }

    /**
     * Copies the stored set into both the live set and the snapshot, so right after loading they
     * are equal and isVpnAppListChanged reports no change. A null stored set leaves both sets as
     * they were.
     */
    private void getUnselectedAppList() {
        Set<String> disabledSet = SettingsStore.getSelectedSet(mContext);
        if (disabledSet != null) {
            unselectedAppList.clear();
            unselectedAppList.addAll(disabledSet);

            prevUnselectedAppList.clear();
            prevUnselectedAppList.addAll(disabledSet);
        }
    }

    /**
     * Apps using the VPN are the loaded apps that are not unselected, e.g. 40 apps with 5
     * unselected gives 35. Stored labels of apps no longer installed do not count. The result is 0
     * while the adapter holds no apps.
     */
    private int getVpnAppsCount() {
        int all = appsAdapter.getAllCount();
        if (all <= 0) {
            return 0;
        }
        // Matches by label against the adapter's list; each loaded app whose label is in the set
        // lowers the total by one.
        for (AppInfo app : appsAdapter.getAppList()) {
            if (unselectedAppList.contains(app.getLabel())) {
                all--;
            }
        }
        return all;
    }

    /**
     * Turns both split modes off in the stored preferences and on the checkboxes; used when split
     * tunnelling is unchecked or its dialog is declined.
     */
    private void initBypass() {
        AppPrefs.setSplitTunnelOn(false);
        AppPrefs.setSplitBypassMode(false);

        checkboxOn.setChecked(false);
        checkboxBypassMode.setChecked(false);
    }

    /**
     * Must run before fetchApps, because it creates the sets and the list that the load and its
     * callbacks fill. The adapter is built without data and is filled later by updateDataList.
     */
    private void initView() {
        unselectedAppList = new ArraySet<>();
        prevUnselectedAppList = new ArraySet<>();
        appInfoList = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);
        txtHeaderTitle = findViewById(R.id.app_header_title);
        adSpace = findViewById(R.id.adSpace);

        appsAdapter = new AppsAdapter(mContext, null);
        appsAdapter.setOnItemStatusChangeListener(new AppsAdapter.OnItemStatusChangeListener() {
            @Override
            public void onStatusChanged(int status) {
                // Any item status change recomputes the header count from the live set.
                updateHeader();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(appsAdapter);

        linearOn = findViewById(R.id.linearOn);
        linearBypassMode = findViewById(R.id.linearBypassMode);
        checkboxOn = findViewById(R.id.checkboxOn);
        checkboxBypassMode = findViewById(R.id.checkboxBypassMode);

        // Checkboxes start from the stored flags, so they reflect choices from earlier sessions.
        checkboxOn.setChecked(AppPrefs.isSplitTunnelOn());
        checkboxBypassMode.setChecked(AppPrefs.isSplitBypassMode());

        // Rows and checkboxes share one click handler; onClick forwards a row click to its
        // checkbox.
        linearOn.setOnClickListener(this);
        linearBypassMode.setOnClickListener(this);
        checkboxOn.setOnClickListener(this);
        checkboxBypassMode.setOnClickListener(this);

        searchView = findViewById(R.id.searchView);
        setSearchviewTextSize(searchView, 16);
        // Expands the search field at once; the delayed clearFocus below drops its focus after 300
        // ms.
        searchView.onActionViewExpanded();

        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                searchView.clearFocus();
            }
        }, 300);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Filtering runs on the UI thread; returning false leaves the default handling in
                // place.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appsAdapter.filter(newText);
                    }
                });
                return false;
            }
        });
        loadNativeAd();
    }

    /**
     * Reports a change only while the VPN is active. Sets hold no duplicates, so an equal size with
     * every current entry in the snapshot means the sets are equal. An empty current set counts as
     * changed only if the snapshot was not empty.
     */
    private boolean isVpnAppListChanged() {
        if (VpnStatus.isVPNActive()) {
            int prevCount = 0, currentCount = 0;
            currentCount = unselectedAppList.size();
            prevCount = prevUnselectedAppList.size();
            if (currentCount > 0) {
                if (currentCount != prevCount) {
                    return true;
                }
                // Sizes are equal here, so one label missing from the snapshot proves a
                // difference, e.g. {A, B} against {A, C}.
                for (String label : unselectedAppList) {
                    if (!prevUnselectedAppList.contains(label)) {
                        return true;
                    }
                }
                return false;
            } else {
                if (prevCount > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Saves two complementary sets: the labels of loaded apps not unselected, and the unselected
     * set itself. Matching here is by label, while sorting uses package names. Nothing is saved
     * while the apps and the stored set are still loading, so the stored sets stay as they were.
     */
    private void saveDisabledAppList() {
        // Relies on fetchApps having assigned fetchAppsTask, which onCreate does through
        // doSomeInit.
        if (unselectedAppList != null && !fetchAppsTask.isRunning()) {
            // update selected apps list
            Set<String> selectedApps = new ArraySet<>();
            for (AppInfo app : appInfoList) {
                if (unselectedAppList.contains(app.getLabel())) {
                    continue;
                }
                selectedApps.add(app.getLabel());
            }
            // E.g. loaded labels A, B and C with B unselected saves {A, C} as the string set and
            // {B} as the selected set.
            SettingsStore.saveStringSet(this, selectedApps);
            SettingsStore.saveSelectedSet(getApplicationContext(), unselectedAppList);
        }
    }

    /**
     * Looks up the text field by resource name first. If lookup finds nothing or throws, it walks
     * fixed child positions of the SearchView (child 0, then 2, then 1, then 0) to reach the
     * field. The walk in the catch branch has no handler of its own, so a failure there
     * propagates.
     */
    private void setSearchviewTextSize(SearchView searchView, int textSize) {
        try {
            int searchTextViewId = searchView.getContext().getResources().getIdentifier("app:id/search_src_text", null, null);
            AutoCompleteTextView searchTextView = searchView.findViewById(searchTextViewId);
            if (searchTextView != null) {
                searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            } else {
                // Walk the SearchView hierarchy to reach its text field
                LinearLayout search_edit_frame = (LinearLayout) searchView.getChildAt(0);
                LinearLayout search_plate = (LinearLayout) search_edit_frame.getChildAt(2);
                LinearLayout submit_area = (LinearLayout) search_plate.getChildAt(1);
                AutoCompleteTextView searchText = (AutoCompleteTextView) submit_area.getChildAt(0);
                searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        } catch (Exception ex) {
            LinearLayout search_edit_frame = (LinearLayout) searchView.getChildAt(0);
            LinearLayout search_plate = (LinearLayout) search_edit_frame.getChildAt(2);
            LinearLayout submit_area = (LinearLayout) search_plate.getChildAt(1);
            AutoCompleteTextView searchText = (AutoCompleteTextView) submit_area.getChildAt(0);
            searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    /**
     * Declining clears only bypass mode; accepting stores split tunnelling and bypass mode both on
     * and ticks the split checkbox, so this dialog never stores bypass mode without split
     * tunnelling.
     */
    private void showBypassModeDialog() {
        ConfirmDialog.Listener vpnDialogListener = new ConfirmDialog.Listener() {

            @Override
            public void onNegative() {
                AppPrefs.setSplitBypassMode(false);
                checkboxBypassMode.setChecked(false);
            }

            @Override
            public void onPositive() {
                AppPrefs.setSplitTunnelOn(true);
                AppPrefs.setSplitBypassMode(true);
                checkboxOn.setChecked(true);
            }
        };

        ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
        confirmDialog.setTitle(getString(R.string.dialog_bypass_title));
        confirmDialog.setMessage(getString(R.string.dialog_bypass_mode_content));
        confirmDialog.setListener(vpnDialogListener);
        confirmDialog.show();
    }

    /**
     * Declining resets both flags through initBypass, unticking the box the user just ticked;
     * accepting stores split tunnelling on, which the checkbox already shows.
     */
    private void showOnDialog() {
        ConfirmDialog.Listener vpnDialogListener = new ConfirmDialog.Listener() {
            @Override
            public void onNegative() {
                initBypass();
            }

            @Override
            public void onPositive() {
                AppPrefs.setSplitTunnelOn(true);
            }
        };

        ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
        confirmDialog.setTitle(getString(R.string.dialog_bypass_title));
        confirmDialog.setMessage(getString(R.string.dialog_bypass_on_content));
        confirmDialog.setListener(vpnDialogListener);
        confirmDialog.show();
    }

    public static void start(Context caller) {
        Intent intent = new Intent(caller, TlA.class);
        caller.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Saves before the default back handling runs; onDestroy saves again and rewrites the same
        // sets.
        searchView.clearFocus();
        saveDisabledAppList();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The checkbox has already toggled when this runs, so isChecked gives the new state; a row
        // click goes through performClick and ends in the matching checkbox case.
        switch (v.getId()) {
            case R.id.linearOn:
                checkboxOn.performClick();
                break;

            case R.id.linearBypassMode:
                checkboxBypassMode.performClick();
                break;

            case R.id.checkboxOn:
                if (checkboxOn.isChecked()) {
                    showOnDialog();
                } else {
                    initBypass();
                }
                break;

            case R.id.checkboxBypassMode:
                if (checkboxBypassMode.isChecked()) {
                    showBypassModeDialog();
                } else {
                    AppPrefs.setSplitBypassMode(false);
                    checkboxBypassMode.setChecked(false);
                }
                break;
        }
    }

    /**
     * initView must run before doSomeInit, because fetchApps fills the sets and the list created
     * there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectTheme();
        setContentView(R.layout.activity_tla);
        initView();
        doSomeInit();
        ActivityHelper.setup(this);
    }

    @Override
    public void onDestroy() {
        saveDisabledAppList();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any exception from menu handling is swallowed, and the item is then reported as handled.
        try {
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    return true;
            }
            return super.onOptionsItemSelected(item);
        } catch (Exception ex) {
        }
        return true;
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.mivSplit;
    }

    /**
     * Hands the current list and the live unselected set to the adapter, then refreshes the
     * header; called after each load, on success or error.
     */
    public void updateDataList() {
        appsAdapter.setDataList(appInfoList, unselectedAppList);
        updateHeader();
    }

    /**
     * isSelectAll becomes true when nothing is unselected or when the set holds more labels than
     * the adapter's list, e.g. stored labels of uninstalled apps; an equal or smaller count gives
     * false.
     */
    public void updateHeader() {
        if (unselectedAppList.size() <= 0) {
            isSelectAll = true;
        } else if (unselectedAppList.size() == appsAdapter.getAppList().size()) {
            isSelectAll = false;
        } else if (unselectedAppList.size() < appsAdapter.getAppList().size()) {
            isSelectAll = false;
        } else if (unselectedAppList.size() > appsAdapter.getAppList().size()) {
            isSelectAll = true;
        } else {
            isSelectAll = false;
        }
        updateHeaderText();
    }

    public void updateHeaderText() {
        // Formats the VPN app count into the n_app_using_vpn string, e.g. 35 for 40 apps with 5
        // unselected.
        updateHeaderText(String.format(getString(R.string.n_app_using_vpn), getVpnAppsCount()));
    }

    public void updateHeaderText(String appName) {
        txtHeaderTitle.setText(appName);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    private void loadNativeAd() {
    }

    /**
     * Starts the app load; onCreate calls it once, after initView.
     */
    public void doSomeInit() {
        fetchApps();
    }
}
