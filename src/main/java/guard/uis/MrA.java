/*
 * Shows RankedItem entries from ItemStore in a list, or an empty-state view when none are stored.
 * onCreate builds the adapter over an empty list, and loadData then either fills it or hides the
 * list.
 */
package guard.uis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.odvpn.R;

import java.util.ArrayList;
import java.util.List;

import soldevex.od.adapter.MoreAppsAdapter;
import soldevex.od.base.BaseDrawerActivity;

import app.data.ItemStore;
import app.data.RankedItem;

import helper.ActivityHelper;

import app.menu.EmptyStateView;

import util.ValueUtils;

public class MrA extends BaseDrawerActivity {

    private MoreAppsAdapter adapter;
    /**
     * Handed to the adapter while empty; loadData passes the loaded list through reloadData.
     */
    private ArrayList<RankedItem> mApps;
    private RecyclerView recyclerView;

    public static void start(Context context) {
        Intent intent = new Intent(context, MrA.class);
        context.startActivity(intent);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        mApps = new ArrayList<>();
        adapter = new MoreAppsAdapter(this, mApps);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        loadData();
    }

    /**
     * Public, so it can be called again to reload. When ValueUtils finds the list empty, the
     * RecyclerView is hidden and a new EmptyStateView is shown. Otherwise the list is made visible
     * and reloaded.
     */
    public void loadData() {
        List<RankedItem> list = ItemStore.loadItems();
        EmptyStateView emptyView = new EmptyStateView(this);
        if (ValueUtils.isEmpty(list)) {
            recyclerView.setVisibility(View.GONE);
            emptyView.show();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.reloadData(list);
        }
    }

    @Override
    protected int getDrawerMenuId() {
        // Tells the drawer base class which menu entry belongs to this screen.
        return R.id.mivMoreApps;
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectTheme();
        setContentView(R.layout.activity_mra);
        initView();
        ActivityHelper.setup(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button closes this screen. Any other item goes to the base class.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
