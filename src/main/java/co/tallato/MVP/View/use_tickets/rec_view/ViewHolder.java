/*
 * Holds the views of one use-tickets list row; its constructor hands the row view to ButterKnife,
 * which fills each annotated field from the id in its Bind annotation.
 */
package co.tallato.MVP.View.use_tickets.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.R;

/**
 * View holder for use Tickets Recycler view
 */

public class ViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.ticketTitle)
    TextView ticketTitle;
    @Bind(R.id.ticketDirection)
    TextView ticketDirection;
    /**
     * The field is spelled ticketuseByDate while its id is ticketUseByDate, and the binder assigns
     * it under that exact field spelling.
     */
    @Bind(R.id.ticketUseByDate)
    TextView ticketuseByDate;
    @Bind(R.id.ticketCount)
    TextView ticketCount;
    @Bind(R.id.ticketImgViewHolder)
    LinearLayout ticketImgViewHolder;
    @Bind(R.id.ticketImgView)
    ImageView ticketImgView;
    @Bind(R.id.llUseTicketItem)
    LinearLayout linearLayoutUseTicketItem;

    public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
