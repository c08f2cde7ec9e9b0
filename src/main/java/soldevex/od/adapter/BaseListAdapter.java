/*
 * Generic RecyclerView adapter base that owns the data list, inflates the single row layout, and
 * supplies a ViewHolder whose row taps report positions to the listener. Subclasses create and
 * bind their own holders with getData and inflateView.
 */
package soldevex.od.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout. A tap on a row reports its position to the listener.
 */
public abstract class BaseListAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    private final Context context;
    private final int layoutId;
    private List<T> data;
    private OnItemClickedListener listener;

    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        // The constructor keeps the caller's list itself, so edits the caller makes to it show in
        // the list until updateDataList replaces it.
        this.data = data;
        this.layoutId = layoutId;
    }

    public Context getContext() {
        return context;
    }

    public T getData(int position) {
        return data.get(position);
    }

    public View inflateView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public void updateDataList(List<T> data) {
        // Takes a copy, so later edits to the passed list do not reach the adapter.
        // notifyDataSetChanged then redraws every row.
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            itemView.setOnClickListener(view -> {
                // The inner class reads the adapter's current listener at tap time. NO_POSITION
                // occurs while a row is being removed or rebound, and taps at that moment are
                // dropped.
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClicked(getAdapterPosition());
                }
            });
        }
    }
}
