/*
 * Holds the title and body TextViews of one notification row, which the adapter fills on each
 * bind. The constructor binds both fields from the item view, so they are set before the holder is
 * used.
 */
package co.tallato.MVP.View.notifications.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.notificationBody)
    TextView notificationBody;
    @Bind(R.id.notificationTitle)
    TextView notificationTitle;

    public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
