/*
 * Shows a TripPlannerTile in the shared tile layout with a trip-planner icon and the local-tile
 * colors. Its body text is the saved favorite trip from AppConstants when one exists, and the
 * tile's own data text otherwise. Taps go to a listener that HomeViewImpl supplies.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MVP.View.home.tiles.TripPlannerTile;
import co.tallato.R;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class TripPlannerTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    public TripPlannerTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        // Chosen by the runtime class of the item at position alone.
        return items.get(position) instanceof TripPlannerTile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches holder views itself.
        View v = LayoutInflater.from(App.getActivity()).inflate(R.layout.tile_view_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        final TripPlannerTile scheduleTile = (TripPlannerTile) items.get(position);
        vh.tileTitle.setText(scheduleTile.getTitle());

        // getFavoriteTrip() must not return null, because isEmpty is called on it. It is read at
        // every bind, so a newly saved favorite appears the next time the tile is bound. For
        // example, "" shows the tile data, and any non-empty trip text is shown as is.
        if (AppConstants.getFavoriteTrip().isEmpty()) {
            vh.tileInfo.setText(scheduleTile.getTileData());

        } else {
            vh.tileInfo.setText(AppConstants.getFavoriteTrip());
        }

        vh.tileImage.setImageResource(R.drawable.navdrawer_icon_tripplanner);
        vh.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.local_tile_img_bg));
        vh.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.local_tile_title_bg));
        // The listener is read at bind time. A null result removes any listener left on the
        // recycled holder.
        vh.itemView.setOnClickListener(HomeViewImpl.getTripPlannerTileOnClickListener());
    }
}
