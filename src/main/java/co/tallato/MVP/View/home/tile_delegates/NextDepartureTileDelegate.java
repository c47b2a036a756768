/*
 * Shows a NextDepartureTile in the shared tile layout with its title, its data text, a bus icon
 * and the local-tile colors. Clicks are delegated to a listener held by HomeViewImpl, in the same
 * way as the other local tiles.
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
import co.tallato.MVP.View.home.tiles.NextDepartureTile;
import co.tallato.R;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class NextDepartureTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    public NextDepartureTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        // The delegate is selected by the runtime class of the item at position. A
        // NextDepartureTile subclass would match too.
        return items.get(position) instanceof NextDepartureTile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The view is not attached here (false), because RecyclerView attaches the returned
        // holder's view when it lays it out.
        View v = LayoutInflater.from(App.getActivity()).inflate(R.layout.tile_view_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        // The cast is safe only because the adapter consults isForViewType before routing this
        // position here.
        final NextDepartureTile scheduleTile = (NextDepartureTile) items.get(position);
        vh.tileTitle.setText(scheduleTile.getTitle());
        if("TTC".equals("York")) {
            vh.tileTitle.setContentDescription(scheduleTile.getTitle().replace("YRT"," Y R T "));
        }
        // getTileData supplies the body text under the title, and its content is produced by the
        // tile object, not by this delegate.
        vh.tileInfo.setText(scheduleTile.getTileData());
        vh.tileImage.setImageResource(R.drawable.logo_bus_brown);
        vh.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.local_tile_img_bg));
        vh.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.local_tile_title_bg));
        // HomeViewImpl is queried at bind time, so a listener it sets up later takes effect only
        // after the tile is rebound. A null result clears the holder's previous listener.
        vh.itemView.setOnClickListener(HomeViewImpl.getNextDepartureTileOnClickListener());
    }
}
