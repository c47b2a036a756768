/*
 * Binds BuyTicketsTile entries of the home tile list to the shared tile layout, and opens the
 * ticket-buying screen when the tile is tapped. The adapter asks isForViewType to pick this
 * delegate for a position, then calls onCreateViewHolder for a fresh holder and onBindViewHolder
 * to fill it. The click handler replaces the fragment in the main container. It reuses a fragment
 * kept by HomeViewImpl when there is one and builds a new one otherwise.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.buy_tickets.BuyTicketsViewImpl;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MVP.View.home.tiles.BuyTicketsTile;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class BuyTicketsTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    /**
     * The number is the view type this delegate answers for in the adapter, so each delegate in
     * the same adapter needs its own value.
     */
    public BuyTicketsTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        // The match is by runtime class alone, so any subclass of BuyTicketsTile also lands here,
        // and position must be a valid index into items.
        return items.get(position) instanceof BuyTicketsTile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating against parent gives the view the RecyclerView's layout params, while
        // attachToRoot is false because the RecyclerView adds the view itself. App.getActivity()
        // must return a live activity here.
        View v = LayoutInflater.from(App.getActivity()).inflate(R.layout.tile_view_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        // The cast holds because the adapter only routes a position here after isForViewType
        // returned true for it.
        final BuyTicketsTile buyTicketsTile = (BuyTicketsTile) items.get(position);
        vh.tileTitle.setText(buyTicketsTile.getTitle());
        vh.tileInfo.setText(buyTicketsTile.getTileData());
        vh.tileImage.setImageResource(R.drawable.logo_cart_white);
        vh.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.buy_ticket_tile_img_bg));
        vh.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.buy_ticket_tile_title_bg));
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored fragment is looked up on every tap rather than at bind time, so a
                // fragment that HomeViewImpl stores after binding is still reused. The swap goes
                // on the back stack, so Back returns to the home list.
                if (HomeViewImpl.getBuyTileFragment() != null) {
                    MasterActivity.switchFragmentsWithBackStack(R.id.container, HomeViewImpl.getBuyTileFragment(), true);
                } else {
                    Fragment buyTicketFragment = BuyTicketsViewImpl.newInstance(null, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", "Buy Tickets");
                    MasterActivity.switchFragmentsWithBackStack(R.id.container, buyTicketFragment, true);
                }
            }
        });
    }
}
