/*
 * Base for RecyclerView adapters that routes the three RecyclerView callbacks to getCount,
 * createHolder and bindHolder, which subclasses implement. It also prepares a LayoutInflater from
 * the given context for building rows.
 */
package soldevex.od.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<T extends BaseRecyclerHolder> extends RecyclerView.Adapter<T> {
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(@NonNull Context context, @Nullable OnItemClickListener listener) {
        this.context = context;
        // Created once here, so subclasses inflate rows without looking the inflater up for each
        // holder.
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(T t, int i) {
        bindHolder(t, i);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public T onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public abstract int getCount();

    public abstract T createHolder(ViewGroup parent, int viewType);

    public abstract void bindHolder(T holder, int i);

    public interface OnItemClickListener {

    }
}
