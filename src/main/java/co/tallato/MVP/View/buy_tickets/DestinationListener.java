/*
 * Spinner selection listener that is also handed the chosen origin venue with the venue list.
 */
package co.tallato.MVP.View.buy_tickets;

import android.widget.AdapterView;

import co.tallato.sdk.Api.buy_tickets.Venue;

import java.util.ArrayList;

public interface DestinationListener extends AdapterView.OnItemSelectedListener {

    void handleOriginSelection(Venue origin, ArrayList<Venue> venues);

}
