/*
 * Builds one receipt row per payment, showing card type, the amount converted from pennies into
 * the app's currency text, and the card's last four digits. A RecyclerView gets a CardsViewHolder
 * inflated from receipt_card_item through onCreateViewHolder, then onBindViewHolder fills it
 * through setPaymentInfo from the list passed to the constructor. The list is kept by reference,
 * so later changes to it show only after the adapter is notified.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.R;
import co.tallato.sdk.Payment;

import java.util.ArrayList;

public class CardsPayedWithAdapter extends RecyclerView.Adapter<CardsViewHolder> {

    private String TAG = "CardsPayedWithAdapter";
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never asked for a
     * position.
     */
    private ArrayList<Payment> payments;

    public CardsPayedWithAdapter(ArrayList<Payment> payments) {
        this.payments = payments;
    }

    @Override
    public CardsViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new CardsViewHolder(LayoutInflater.from(App.getContext()).inflate(R.layout.receipt_card_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final CardsViewHolder holder, final int position) {
        Payment payment = payments.get(position);
        setPaymentInfo(holder, payment);
    }

    /**
     * The total's text must be set before its content description, because the description is read
     * back from that TextView.
     */
    private void setPaymentInfo(CardsViewHolder holder, Payment payment) {
        Log.e(TAG, "setPaymentInfo: Card Type : " + payment.getCardType() );

        holder.cardTypeUsed.setText(payment.getCardType());
        holder.cardTotal.setText(Utils.changePennyToDollar(payment.getAmount(),
                AppConstants.getCurrencySymbol(),
                AppConstants.getCurrency()));

        // Both tests compare two different fixed literals, so the final else runs and the spoken
        // description is the shown total unchanged.
        if("Transit Alpha".equals("Transit Beta")){
            holder.cardTotal.setContentDescription(holder.cardTotal.getText().toString().replace("$","").replace("CAD", "Canadian Dollars"));
        }
        else if("Transit Alpha".equals("Transit Gamma")){
            holder.cardTotal.setContentDescription(Utils.getAccessibilityTextCAD(holder.cardTotal.getText().toString()));
        }
        else{
            holder.cardTotal.setContentDescription(holder.cardTotal.getText().toString());
        }
        // Same fixed comparison, so the plain last-four text is shown without the "ending in"
        // prefix.
        if ("Transit Alpha".equals("Transit Gamma")) {
            holder.receiptLastFourOfCard.setText(" " + App.getActivity().getString(R.string.ending_in) + " " + payment.getCardLastFour());
            holder.stars.setVisibility(View.GONE);
        } else {
            holder.receiptLastFourOfCard.setText(payment.getCardLastFour());

        }

        // The card type must be non-null here. PayPal payments carry no card digits, so the
        // masking stars and the last-four view are hidden.
        if (payment.getCardType().equals("PAYPAL")) {
            holder.stars.setVisibility(View.GONE);
            holder.receiptLastFourOfCard.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return payments != null ? payments.size() : 0;
    }
}
