/*
 * Shows a ScheduleTile in the shared tile layout with its title, its data text, a clock icon and
 * the local-tile colors. Taps are forwarded to a schedules listener that HomeViewImpl provides.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MVP.View.home.tiles.ScheduleTile;
import co.tallato.R;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class ScheduleTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    public ScheduleTileDelegate(int viewType) {
        super(viewType);
    }


    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        // Selection depends only on the runtime class of the item at position.
        return items.get(position) instanceof ScheduleTile;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the returned view to itself.
        View v = LayoutInflater.from(App.getActivity()).inflate(R.layout.tile_view_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        // The cast is backed by isForViewType having matched this position first.
        final ScheduleTile scheduleTile = (ScheduleTile) items.get(position);
        vh.tileTitle.setText(scheduleTile.getTitle());
        vh.tileInfo.setText(scheduleTile.getTileData());
        vh.tileImage.setImageResource(R.drawable.logo_clock_white);
        vh.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.local_tile_img_bg));
        vh.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.local_tile_title_bg));
        // The listener is fetched at bind time, so later changes in HomeViewImpl reach this tile
        // only on the next bind. A null result clears the recycled holder's old listener.
        vh.itemView.setOnClickListener(HomeViewImpl.getSchedulesTileOnClickListener());
    }
}
