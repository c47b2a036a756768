/*
 * Shows saved PayPal accounts in a RecyclerView, using the same row layout as cards: the email is
 * the title and the body line is hidden. When the adapter is built with enableClick, tapping a row
 * passes the stored order and that account's token to the presenter. setPresenter and setOrder
 * must therefore be called before a tap. setPayPalAccounts and remove refresh the view themselves.
 */
package co.tallato.MVP.View.settings.payment_methods.rec_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenter;
import co.tallato.R;
import co.tallato.sdk.Order;
import co.tallato.sdk.Pojo.PayPalAccount;

import java.util.ArrayList;

public class PayPalAdapter extends RecyclerView.Adapter<ViewHolder> {

    private static final String TAG = "PayPalAdapter";
    private Context context;
    private ArrayList<PayPalAccount> payPalAccounts;
    private ConfirmPurchasePresenter presenter;
    /**
     * Fixed at construction; false leaves every row without a click listener.
     */
    private boolean enableClick;
    private Order order;

    public PayPalAdapter(Context context, boolean enableClick) {
        this.context = context;
        this.enableClick = enableClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.payment_methods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PayPalAccount payPalAccount = payPalAccounts.get(position);
        Log.d(TAG, "onBindViewHolder() called with: PayPalAccount = [" + payPalAccount.getEmail() + "]");
        holder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.card_paypal));
        holder.cardTitle.setText(payPalAccount.getEmail());
        // Hidden because an account has only an email to show, which is already in the title.
        holder.cardBody.setVisibility(View.GONE);

        if (enableClick) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Presenter and order are read at tap time, so setting them after the rows are
                    // bound still takes effect.
                    presenter.processPayPalOrder(App.getActivity(), order, payPalAccount.getToken());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return payPalAccounts != null ? payPalAccounts.size() : 0;
    }

    public void setPayPalAccounts(ArrayList<PayPalAccount> payPalAccounts) {
        this.payPalAccounts = payPalAccounts;
        notifyDataSetChanged();
    }

    /**
     * Changes only the local list; no request is sent, unlike card removal.
     */
    public void remove(int position) {
        payPalAccounts.remove(position);
        notifyDataSetChanged();
    }

    public PayPalAccount get(int position) {
        return payPalAccounts.get(position);
    }

    public boolean isEmpty() {
        return payPalAccounts.isEmpty();
    }

    public void setPresenter(ConfirmPurchasePresenter presenter) {
        this.presenter = presenter;
    }

    public void setOrder(Order order) {
        this.order = order;
    }
}
