/*
 * Adapter for payment-plan rows, built on BaseListAdapter with the item_payment layout and holding
 * the plans as plain Objects. onCreateViewHolder inflates a row, and its holder finds the title,
 * total price, price, discount and strike-price text views.
 */
package soldevex.od.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldevex.odvpn.R;

import java.util.List;

import helper.ActivityHelper;

public class PaymentAdapter extends BaseListAdapter<PaymentAdapter.PaymentViewHolder, Object> {
    public PaymentAdapter(Context context, List<Object> paymentPlans) {
        super(context, paymentPlans, R.layout.item_payment);
    }

    @Override
    public void onBindViewHolder(PaymentAdapter.PaymentViewHolder viewHolder, int position) {
        android.support.v4.media.a_2.a(getData(position));
        TextView titleText = viewHolder.titleText;
        // Binding is not supported here and always throws.
        throw null;
    }

    @Override
    public PaymentAdapter.PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ActivityHelper.checkNotNull(parent);
        // The context is passed in explicitly because the PaymentViewHolder constructor takes it
        // as an argument.
        return new PaymentViewHolder(getContext(), inflateView(parent));
    }

    @Override
    public View inflateView(ViewGroup parentLayout) {
        return super.inflateView(parentLayout);
    }

    class PaymentViewHolder extends ViewHolder {
        TextView titleText;
        TextView totalPriceText;
        TextView priceText;
        TextView discountText;
        TextView strikePriceText;


        PaymentViewHolder(Context context, View view) {
            super(context, view);
            bindViews(view);
        }

        private void bindViews(View view) {
            titleText = (TextView) view.findViewById(R.id.textTitle);
            totalPriceText = (TextView) view.findViewById(R.id.textTotalPrice);
            priceText = (TextView) view.findViewById(R.id.textPrice);
            discountText = (TextView) view.findViewById(R.id.textDiscount);
            strikePriceText = (TextView) view.findViewById(R.id.textStrikePrice);
            // Draws the strike price with a line through it. This is set once per holder, so a
            // rebind does not need to set it again.
            strikePriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
