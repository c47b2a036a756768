/*
 * Fills the shared tile layout for MapsTile entries with their title and data text, a map icon and
 * the local-tile colors. Taps go to a click listener that HomeViewImpl supplies.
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
import co.tallato.MVP.View.home.tiles.MapsTile;
import co.tallato.R;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class MapsTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    public MapsTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        // The item at position is picked by its runtime class alone, so position must index into
        // items.
        return items.get(position) instanceof MapsTile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the view itself. The inflater
        // and, in binding, the colors come from App.getActivity(), so an activity must be current.
        View v = LayoutInflater.from(App.getActivity()).inflate(R.layout.tile_view_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        final MapsTile maps_tile = (MapsTile) items.get(position);
        vh.tileTitle.setText(maps_tile.getTitle());
        vh.tileInfo.setText(maps_tile.getTileData());
        vh.tileImage.setImageResource(R.drawable.logo_map_white);
        vh.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.local_tile_img_bg));
        vh.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.local_tile_title_bg));

        // The listener is read once, at bind time. If HomeViewImpl later returns a different one,
        // this tile keeps the old listener until it is bound again. A null result removes any
        // click handler that a recycled holder carried.
        vh.itemView.setOnClickListener(HomeViewImpl.getRouteMapsTileOnClickListener());
    }
}
