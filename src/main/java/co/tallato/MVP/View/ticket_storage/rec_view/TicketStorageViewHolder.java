/*
 * Holds the title, description, expiration and icon widgets of one ticket storage list row. The
 * constructor hands the row view to ButterKnife, which fills each @Bind field by its id.
 */
package co.tallato.MVP.View.ticket_storage.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.R;

public class TicketStorageViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.ticketStorageItem_title)
    TextView title;

    @Bind(R.id.ticketStorageItem_description)
    TextView description;

    @Bind(R.id.ticketStorageItem_expiration)
    TextView expiration;

    @Bind(R.id.ticketStorageItem_icon)
    ImageView icon;


    public TicketStorageViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

}
