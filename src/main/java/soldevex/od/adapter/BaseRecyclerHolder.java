/*
 * Shared holder type for BaseRecyclerAdapter subclasses; it only wraps the row view.
 */
package soldevex.od.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerHolder(View itemView) {
        super(itemView);
    }
}
