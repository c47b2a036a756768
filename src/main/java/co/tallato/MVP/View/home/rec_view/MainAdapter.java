/*
 * Feeds home-screen tiles to a RecyclerView. The adapter keeps one ordered list of Tile objects
 * and passes every view-type, creation and binding call to an AdapterDelegatesManager, which asks
 * each registered delegate whether it handles the tile at a position. Tiles arrive through
 * setTiles, which skips tiles already shown and places pass and buy-tickets tiles near the top.
 * They leave only through clearTiles. The weHaveActiveTile flag is state shared by these two
 * methods and decides where later pass tiles go.
 */
package co.tallato.MVP.View.home.rec_view;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import co.tallato.MVP.View.home.tile_delegates.ActiveTicketTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.AvailablePassTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.BusLocatorTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.BuyTicketsTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.MapsTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.NextDepartureTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.NotificationsTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.OfferTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.RegionalEventsTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.ScheduleTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.SpecialEventsTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.TripPlannerTileDelegate;
import co.tallato.MVP.View.home.tiles.BuyTicketsTile;
import co.tallato.sdk.ActivePassTile;
import co.tallato.sdk.AvailablePassTile;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class MainAdapter extends RecyclerView.Adapter
{
    private static final String TAG = MainAdapter.class.getSimpleName();

    /**
     * Holds the display order. The same list is handed to the delegates manager on every call, so
     * an index here is an adapter position.
     */
    private ArrayList<Tile> tiles = new ArrayList<>();
    /**
     * Set once an active pass tile has been inserted. It stays set across setTiles calls until
     * clearTiles resets it.
     */
    private boolean weHaveActiveTile;
    private AdapterDelegatesManager<List<Tile>> delegatesManager;

    public MainAdapter() {
        super();
        this.delegatesManager = new AdapterDelegatesManager<>();

        // Each delegate gets its own view-type number from 0 to 11. The manager returns the number
        // of the delegate whose isForViewType accepts the tile, and onCreateViewHolder uses that
        // number to pick the delegate again.
        this.delegatesManager
                .addDelegate(new BuyTicketsTileDelegate(0))
                .addDelegate(new ScheduleTileDelegate(1))
                .addDelegate(new MapsTileDelegate(2))
                .addDelegate(new TripPlannerTileDelegate(3))
                .addDelegate(new ActiveTicketTileDelegate(4))
                .addDelegate(new NotificationsTileDelegate(5))
                .addDelegate(new AvailablePassTileDelegate(6))
                .addDelegate(new OfferTileDelegate(7))
                .addDelegate(new SpecialEventsTileDelegate(8))
                .addDelegate(new RegionalEventsTileDelegate(9))
                .addDelegate(new NextDepartureTileDelegate(10))
                .addDelegate(new BusLocatorTileDelegate(11));
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(tiles, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(tiles, position, holder);
    }

    @Override
    public int getItemCount() {
        return tiles != null ? tiles.size() : 0;
    }

    public void setTiles(ArrayList<Tile> tilesToAdd) {

        // Runs synchronously on the calling thread, since no scheduler is set.
        // distinctUntilChanged drops a tile only when it equals the tile just before it in the
        // input. The filter then drops any tile already in the list, comparing with equals through
        // contains.
        Observable.from(tilesToAdd)
                .distinctUntilChanged()
                .filter(new Func1<Tile, Boolean>() {
                    @Override
                    public Boolean call(Tile s) {
                        return !tiles.contains(s);
                    }
                })
                .subscribe(new Observer<Tile>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted - all tiles are now displayed in the home screen.");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Tile tile) {
                        // Example: starting empty, the input Schedule, ActivePass, AvailablePass
                        // gives [Schedule], then [ActivePass, Schedule], then [ActivePass,
                        // AvailablePass, Schedule]. Without an active tile, an AvailablePass or
                        // BuyTickets tile goes to index 0 instead.
                        if (tile instanceof ActivePassTile) {
                            weHaveActiveTile = true;
                            tiles.add(0, tile); // add active pass tile to the top

                        } else if (tile instanceof AvailablePassTile) {
                            if (weHaveActiveTile && tiles.size() >= 1) {
                                tiles.add(1, tile); // put this tile underneath the first tile
                            }
                            else {
                                tiles.add(0, tile);
                            }

                        } else if (tile instanceof BuyTicketsTile) {
                            if (weHaveActiveTile && tiles.size() >= 1) {
                                tiles.add(1, tile); // put this tile underneath the first tile
                            }
                            else {
                                tiles.add(0, tile);
                            }
                        }

                        else {
                            // Other tile types keep their input order at the end of the list.
                            tiles.add(tile);
                        }

                        // Refreshes the whole list once for each inserted tile.
                        notifyDataSetChanged();
                    }
                });
    }

    public void clearTiles() {
        // The flag must be reset. If it stayed set, the next setTiles would put pass tiles under a
        // first tile that is no longer an active pass.
        weHaveActiveTile = false;
        tiles.clear();
        notifyDataSetChanged();
    }
}
