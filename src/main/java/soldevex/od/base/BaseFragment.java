/*
 * Base fragment that inflates getLayoutId into rootView and then calls init, so subclass setup in
 * init can already use findViewById. postEvent sends an object to EventHub.
 */
package soldevex.od.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import events.EventHub;

public abstract class BaseFragment extends Fragment {

    View rootView;

    /**
     * Searches only inside rootView, so it works only after onCreateView has run.
     */
    public final <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected abstract int getLayoutId();

    public View getRootView() {
        return rootView;
    }

    protected abstract void init();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        init();
        return rootView;
    }

    protected void postEvent(Object obj) {
        EventHub.getInstance().post(obj);
    }
}
