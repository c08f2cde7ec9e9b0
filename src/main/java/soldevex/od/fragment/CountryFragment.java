/*
 * Builds a country list from the shared server queue. init filters the queue to the fragment's
 * mode, removes duplicate countries while keeping first-seen order, and hands them to
 * VCountryAdapter. The click handler reuses the same filtered servers, stores the chosen server,
 * country and tab in QueueStore and AppPrefs, and finishes the host activity.
 */
package soldevex.od.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.odvpn.R;

import java.util.ArrayList;
import java.util.List;

import app.data.HistoryEntry;
import app.prefs.AppPrefs;
import app.prefs.QueueOps;
import app.prefs.QueueStore;
import soldevex.od.adapter.VCountryAdapter;
import soldevex.od.base.BaseFragment;

/**
 * The countries of the loaded servers of one mode (0 normal, 1 premium, 2 streaming). A tap makes
 * that country's preferred server the current one and closes the list.
 */
public class CountryFragment extends BaseFragment {

    private static final String ARG_MODE = "mode";

    public static CountryFragment newInstance(int mode) {
        CountryFragment fragment = new CountryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_country;
    }

    @Override
    protected void init() {
        int mode = requireArguments().getInt(ARG_MODE);
        // The queue is filtered once here, and taps use this snapshot, so changes to the queue
        // after init are not seen.
        List<HistoryEntry> servers = QueueOps.filter(QueueStore.getQueue(), mode, QueueOps.Policy.RUNNING_OR_KEEP);
        List<String> countries = new ArrayList<>();
        for (HistoryEntry server : servers) {
            // Keeps the first-seen order: servers listed as DE, US, DE give [DE, US].
            if (!countries.contains(server.getCountry())) {
                countries.add(server.getCountry());
            }
        }
        VCountryAdapter adapter = new VCountryAdapter(requireActivity(), countries);
        adapter.setSelectedMode(mode);
        adapter.setOnItemClickedListener(position -> {
            String country = countries.get(position);
            List<HistoryEntry> ofCountry = new ArrayList<>();
            for (HistoryEntry server : servers) {
                if (country.equals(server.getCountry())) {
                    ofCountry.add(server);
                }
            }
            // Picks the country's highest-weight server, or the first one on a tie. The list is
            // never empty, because the country came from these same servers.
            QueueStore.setCurrentItem(QueueOps.selectPreferred(ofCountry));
            AppPrefs.setSelectedCountry(country);
            AppPrefs.setSelectedTab(mode);
            requireActivity().finish();
        });
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(requireActivity()));
        list.setAdapter(adapter);
    }
}
