/*
 * Shows a list of languages, one row per LanguageItem, with the country name, the language in
 * parentheses, a flag image and a check mark on the selected entry. Rows are inflated from
 * item_language through the base list adapter. Each bind loads the flag with Glide from the URI
 * that CountryUriResolver returns for the item's flag value.
 */
package soldevex.od.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevex.odvpn.R;

import java.util.List;

import model.LanguageItem;
import helper.ActivityHelper;
import util.CountryUriResolver;

public class LanguageAdapter extends BaseListAdapter<LanguageAdapter.LanguageHolder, LanguageItem> {
    public LanguageAdapter(Context context, List<LanguageItem> data) {
        super(context, data, R.layout.item_language);
    }

    @Override
    public View inflateView(ViewGroup parent) {
        return super.inflateView(parent);
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs for every holder created, not once per list.
        ActivityHelper.setup(parent);
        return new LanguageHolder(getContext(), inflateView(parent));
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        LanguageItem language = getData(position);
        holder.countryText.setText(language.getCountry());
        // e.g. a language value of English is shown as "(English)".
        holder.languageText.setText(String.format("(%s)", language.getLanguage()));
        // Glide loads the image asynchronously into the ImageView, tied to the adapter's context.
        com.bumptech.glide.Glide
                .with(getContext())
                .load(Uri.parse(CountryUriResolver.getFlagUri(language.getFlag())))
                .into(holder.flagImage);
        // Both branches set visibility because a recycled row may still carry the previous item's
        // state.
        if (language.isSelected()) holder.checkImage.setVisibility(View.VISIBLE);
        else holder.checkImage.setVisibility(View.GONE);
    }

    class LanguageHolder extends ViewHolder {
        ImageView flagImage, checkImage;
        TextView countryText, languageText;

        LanguageHolder(Context context, View itemView) {
            super(context, itemView);
            bindViews(itemView);
        }

        /**
         * Views are looked up once per holder, so each bind reuses them.
         */
        private void bindViews(View itemView) {
            flagImage = itemView.findViewById(R.id.imageFlag);
            checkImage = itemView.findViewById(R.id.imageCheck);
            countryText = itemView.findViewById(R.id.textCountry);
            languageText = itemView.findViewById(R.id.textLanguage);
        }
    }
}
