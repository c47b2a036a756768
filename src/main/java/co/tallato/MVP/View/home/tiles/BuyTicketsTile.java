/*
 * Home-screen tile for buying tickets. Its title is read from string resources, while a fixed
 * English label goes to Tile.
 */
package co.tallato.MVP.View.home.tiles;

import co.tallato.App;
import co.tallato.R;
import co.tallato.sdk.Tile;

public class BuyTicketsTile extends Tile {

    public BuyTicketsTile(String tileData) {
        super("Buy tickets", false, tileData);
    }

    @Override
    public String getTitle() {
        return App.getContext().getResources().getString(R.string.drawer_item_buy_tickets);
    }
}
