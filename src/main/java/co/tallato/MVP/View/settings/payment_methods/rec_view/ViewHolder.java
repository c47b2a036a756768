/*
 * Holds the four views of one payment method row and is shared by both adapters. The constructor
 * binds the annotated fields through ButterKnife, so they are set before either adapter fills in
 * data.
 */
package co.tallato.MVP.View.settings.payment_methods.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.R;

/**
 * Holder to all cells in each item of the recycler view
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.cardImage)
    ImageView cardImage;
    @Bind(R.id.cardTitle)
    TextView cardTitle;
    @Bind(R.id.cardBody)
    TextView cardBody;
    @Bind(R.id.ll_swipe_del)
    LinearLayout linearLayoutSwipeDel;

    public ViewHolder(View itemView) {
        super(itemView);

        // Fills the @Bind fields from itemView; without it every field stays null and binding rows
        // in the adapters throws.
        ButterKnife.bind(this, itemView);
    }
}
