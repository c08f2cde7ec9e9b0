/*
 * Shows country codes as rows, each with a resolved name, a flag image, a check mark for the
 * current selection and an optional premium crown. Each bind reads the selection from AppPrefs.
 * The mode field, set through setSelectedMode, decides both the crown and which tab's selection
 * counts. The host must be an Activity, since binding casts the context to resolve a theme color.
 */
package soldevex.od.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.prefs.AppPrefs;

import com.bumptech.glide.Glide;
import com.soldevex.odvpn.R;

import java.util.List;

import helper.ActivityHelper;

import util.CountryNameResolver;
import util.CountryUriResolver;
import theme.ThemeColorResolver;

public class VCountryAdapter extends BaseListAdapter<VCountryAdapter.CountryViewHolder, String> {
    /**
     * 0 hides the premium badge. 1 shows ic_crown_small, and any other positive value shows
     * ic_crown1_small. The mode is also compared with the selected tab to mark the current row.
     */
    int mode = 0;

    public VCountryAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_cty);
    }

    @Override
    public VCountryAdapter.CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ActivityHelper.checkNotNull(parent);
        return new CountryViewHolder(inflateView(parent));
    }

    @Override
    public void onBindViewHolder(VCountryAdapter.CountryViewHolder viewHolder, int position) {
        String country = getData(position);
        viewHolder.countryNameText.setText(CountryNameResolver.getCountryName(country));

        // CountryUriResolver turns the code into a flag URI, and Glide loads it into the image,
        // replacing whatever the recycled holder showed.
        Glide.with(getContext()).load(Uri.parse(CountryUriResolver.getFlagUri(country))).into(viewHolder.flagImage);
        // A row is marked only when its code equals the selected country and the selected tab
        // equals mode. Otherwise the color and icon are reset, so recycled rows drop the mark.
        if (TextUtils.equals(country, AppPrefs.getSelectedCountry()) && AppPrefs.getSelectedTab() == mode) {
            viewHolder.countryNameText.setTextColor(getContext().getResources().getColor(R.color.connectedColor));
            viewHolder.statusImage.setImageResource(R.drawable.check_for);
        } else {
            // This cast throws ClassCastException unless the adapter was built with an Activity
            // context.
            viewHolder.countryNameText.setTextColor(ThemeColorResolver.resolveColor((Activity) getContext(), R.attr.mainTextColor));
            // A transparent color resource clears the check mark without hiding the view, so the
            // row keeps its layout.
            viewHolder.statusImage.setImageResource(R.color.colorTransparent);
        }
        // Visibility is set on both branches, so a recycled row never keeps a crown from an
        // earlier mode.
        if (mode > 0) {
            viewHolder.premiumBadge.setVisibility(View.VISIBLE);
            if (mode == 1) {
                viewHolder.crownImage.setImageResource(R.drawable.ic_crown_small);
            } else {
                viewHolder.crownImage.setImageResource(R.drawable.ic_crown1_small);
            }
        } else {
            viewHolder.premiumBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public View inflateView(ViewGroup parentLayout) {
        return super.inflateView(parentLayout);
    }

    /**
     * Only stores the mode. Rows already on screen keep their old badge and mark until the caller
     * triggers a rebind.
     */
    public void setSelectedMode(int mode) {
        this.mode = mode;
    }

    class CountryViewHolder extends ViewHolder {
        protected TextView countryNameText;
        protected ImageView flagImage;
        protected ImageView statusImage;
        protected ImageView crownImage;
        View premiumBadge;

        CountryViewHolder(View view) {
            super(VCountryAdapter.this.getContext(), view);
            countryNameText = view.findViewById(R.id.tv_country);
            statusImage = view.findViewById(R.id.iv_status);
            flagImage = view.findViewById(R.id.iv_country);
            premiumBadge = view.findViewById(R.id.iv_premium);
            crownImage = view.findViewById(R.id.iv_premium_crown);
        }
    }
}
