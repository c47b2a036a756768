/*
 * Keeps the views of one purchase history row. Binding happens once in the constructor through
 * ButterKnife, after which PurchaseHistoryAdapter fills the fields on every bind. The LinearLayout
 * carries the row's combined spoken description.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.R;

public class PassesViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.timePurchased)TextView timePurchased;
    @Bind(R.id.receiptTotal)TextView receiptTotal;
    @Bind(R.id.refNumber)TextView refNumber;
    @Bind(R.id.ll_purchase_history_item)LinearLayout linearLayoutPurchaseHistoryItem;

    public PassesViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
