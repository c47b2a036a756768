/*
 * Holds the title, info, travel-area, image and image-background views of one home tile row. Every
 * delegate shown inflates the same tile layout into this holder.
 */
package co.tallato.MVP.View.home.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.tileTitle) public TextView tileTitle;
    @Bind(R.id.tileInfo) public TextView tileInfo;
    @Bind(R.id.tileTravelArea) public TextView tileTravelArea;
    @Bind(R.id.tileImage) public ImageView tileImage;
    @Bind(R.id.tileImageBg) public LinearLayout tileImageBg;


    public ViewHolder(View itemView) {
        super(itemView);
        // Binding in the constructor makes the fields usable before any onBindViewHolder call.
        // Binding fails if the item view lacks one of the ids.
        ButterKnife.bind(this, itemView);
    }
}
