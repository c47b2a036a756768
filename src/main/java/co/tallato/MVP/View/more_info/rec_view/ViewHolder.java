/*
 * Caches the row's title TextView, looked up once per inflated row by its moreInfoItemTitle id, so
 * rebinding a recycled row skips findViewById.
 */
package co.tallato.MVP.View.more_info.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.tallato.R;

/**
 * Holds the title view of one more-info row.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    TextView itemTitle;

    public ViewHolder(View itemView) {
        super(itemView);
        itemTitle = (TextView) itemView.findViewById(R.id.moreInfoItemTitle);
    }
}
