/*
 * Shows a list of RankedItem entries as promoted app cards in a RecyclerView. onCreateViewHolder
 * inflates one card layout, and onBindViewHolder fills it with two Glide images, a name, a package
 * name, a rating and a tap target that passes the item's tag to AppLauncher. The list reference is
 * shared with the caller and replaced only through reloadData.
 */
package soldevex.od.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.RankedItem;

import com.bumptech.glide.Glide;
import com.soldevex.odvpn.R;

import java.util.List;

import util.AppLauncher;

public class MoreAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<RankedItem> list;

    public MoreAppsAdapter(Context context, List<RankedItem> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds a MoreAppViewHolder for every view
        // type.
        MoreAppViewHolder viewHolder = (MoreAppViewHolder) holder;
        RankedItem item = list.get(position);
        // The large image is loaded from the value returned by getDescription, and the description
        // text shows the package name. Both images show the placeholder until loading finishes.
        Glide.with(context).load(item.getDescription()).placeholder(R.drawable.placeholer).into(viewHolder.adImage);
        Glide.with(context).load(item.getIconUrl()).placeholder(R.drawable.placeholer).into(viewHolder.logoImage);
        viewHolder.nameText.setText(item.getName());
        viewHolder.descriptionText.setText(item.getPackageName());
        viewHolder.ratingBar.setRating(item.getRating());
        // A new listener is set on each bind and replaces the one from the row this holder showed
        // before, so a tap launches the current item.
        viewHolder.goText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLauncher.launch(context, item.getTag());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is ignored, so every category ordinal from getItemViewType gets the same
        // layout. Passing false for attachToRoot lets RecyclerView add the view itself.
        return new MoreAppViewHolder(inflater.inflate(R.layout.item_more_app, parent, false));
    }

    public void reloadData(List<RankedItem> list) {
        // notifyDataSetChanged rebinds every row because no per-item diff is computed. The list
        // must not be null, since getItemCount reads its size.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getCategory().ordinal();
    }

    static class MoreAppViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private ImageView adImage;
        private ImageView logoImage;
        private TextView nameText;
        private TextView descriptionText;
        private TextView goText;

        private RatingBar ratingBar;

        MoreAppViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.llContainer);
            adImage = itemView.findViewById(R.id.ivAd);
            logoImage = itemView.findViewById(R.id.ivLogo);
            nameText = itemView.findViewById(R.id.tvName);
            descriptionText = itemView.findViewById(R.id.tvDescription);
            goText = itemView.findViewById(R.id.tvGo);
            ratingBar = itemView.findViewById(R.id.ratingBar);
        }
    }
}
