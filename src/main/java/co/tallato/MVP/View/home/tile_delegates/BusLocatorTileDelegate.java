/*
 * Draws the bus-locator tile. It claims positions holding a BusLocatorTile, inflates the shared
 * tile layout into a ViewHolder, and on bind copies the tile's title and data text into it. The
 * icon and both background colors are fixed resources. Clicks go to a listener obtained from
 * HomeViewImpl.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MVP.View.home.tiles.BusLocatorTile;
import co.tallato.R;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class BusLocatorTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    public BusLocatorTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        // The manager calls this for each registered delegate, so this type check is what routes
        // BusLocatorTile positions here.
        return items.get(position) instanceof BusLocatorTile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the RecyclerView add the row itself,
        // while the layout params still come from the parent.
        LayoutInflater inflater = LayoutInflater.from(App.getActivity());
        return new ViewHolder(inflater.inflate(R.layout.tile_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder newHolder = (ViewHolder) holder;

        BusLocatorTile busLocatorTile = (BusLocatorTile) items.get(position);
        newHolder.tileTitle.setText(busLocatorTile.getTitle());
        newHolder.tileInfo.setText(busLocatorTile.getTileData());

        newHolder.tileImage.setImageResource(R.drawable.smarttiles_buslocator_icon);
        newHolder.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.local_tile_img_bg));
        newHolder.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.local_tile_title_bg));

        newHolder.itemView.setOnClickListener(HomeViewImpl.getBusLocatorTileOnClickListener());
    }

}
