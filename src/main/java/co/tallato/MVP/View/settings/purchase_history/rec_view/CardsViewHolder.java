/*
 * Holds the four TextViews of one payment row. The constructor hands the row to ButterKnife.bind,
 * which fills the fields by id. The fields are package-private so that the binder and
 * CardsPayedWithAdapter, both in this package, can reach them.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.R;

public class CardsViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.receiptLastFourOfCard)
    TextView receiptLastFourOfCard;
    @Bind(R.id.cardTypeUsed)
    TextView cardTypeUsed;
    @Bind(R.id.cardTotal)
    TextView cardTotal;
    @Bind(R.id.stars)
    TextView stars;

    public CardsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
