/*
 * Holder for one settings row; its text and icon views are bound through ButterKnife on
 * construction, and the adapter later fills the text.
 */
package co.tallato.MVP.View.settings.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.settingsItemText)
    TextView settingsItemText;

    @Bind(R.id.settingsItemIcon)
    ImageView settingsItemIcon;

    public ViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
