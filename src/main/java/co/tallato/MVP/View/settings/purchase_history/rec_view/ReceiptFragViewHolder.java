/*
 * Holds the views for one product line on a receipt. ButterKnife.bind in the constructor fills
 * every field from itemView, so each id must exist in receipt_ticket_item or construction fails.
 * ReceiptFragmentAdapter then sets text, visibility and spoken descriptions on these fields.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.R;

public class ReceiptFragViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.ticketTitle)TextView ticketTitle;
    @Bind(R.id.ticketDirection)TextView ticketDirection;
    @Bind(R.id.ticketUseByDate)TextView ticketUseByDate;
    @Bind(R.id.ticketPrice)TextView ticketPrice;
    @Bind(R.id.ticketMoreImg)ImageView ticketMoreImg;
    @Bind(R.id.ticketSubType)TextView ticketSubType;
    @Bind(R.id.discount)TextView discount;
    @Bind(R.id.discountlabel)TextView discountlabel;
    @Bind(R.id.date_ll)LinearLayout date_ll;

    public ReceiptFragViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
