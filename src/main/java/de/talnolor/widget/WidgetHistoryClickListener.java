/*
 * Turns a tap in the widget setup's history and favorite lists into a search request and hands it
 * to the settings fragment's callback. The base class handling runs first on every tap. Relation
 * favorites are used only when their relation is set: a route favorite with ticket becomes a
 * JourneyRequest, and a connection favorite with ticket becomes a DestinationSearchParams.
 * Connection-request history passes on its stored request unchanged. Location clicks create
 * DestinationSearchParams for the current time.
 */
package de.talnolor.widget;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.ConnectionFavoriteWithTicket;
import de.talnolor.data.favorite.RelationFavoriteItem;
import de.talnolor.data.favorite.RouteFavorite;
import de.talnolor.data.favorite.RouteFavoriteWithTicket;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.ui.history.actions.LocationHistoryClick;
import de.talnolor.ui.history.view.ConnectionRequestHistoryItemView;
import de.talnolor.ui.history.view.RelationHistoryItemView;

public class WidgetHistoryClickListener extends LocationHistoryClick {

    final WidgetSettingsFragment owner;

    public WidgetHistoryClickListener(WidgetSettingsFragment widgetSettingsFragment) {
        owner = widgetSettingsFragment;
    }

    @Override
    public void onItemSelected(ViewGroup parent, View view, int index) {
        super.onItemSelected(parent, view, index);
        if (view instanceof RelationHistoryItemView) {
            RelationFavoriteItem item = (RelationFavoriteItem) ((RelationHistoryItemView) view).getHistoryItem();
            // Relation favorites of other types, or those without a relation, cause no selection
            // at all.
            if (item.getRelation() != null) {
                SearchRequest request;
                if (item instanceof RouteFavoriteWithTicket) {
                    RouteFavoriteWithTicket routeFavoriteWithTicket = (RouteFavoriteWithTicket) item;
                    request = new JourneyRequest(routeFavoriteWithTicket.getRequest());
                    owner.callback.onSelect(request);
                } else if (item instanceof ConnectionFavoriteWithTicket) {
                    ConnectionFavoriteWithTicket connectionFavoriteWithTicket = (ConnectionFavoriteWithTicket) item;
                    request = new DestinationSearchParams(connectionFavoriteWithTicket
                            .getConnectionData());
                    owner.callback.onSelect(request);
                }
            }
        } else if (view instanceof ConnectionRequestHistoryItemView) {
            RouteFavorite item = (RouteFavorite) ((ConnectionRequestHistoryItemView) view).getHistoryItem();
            owner.callback.onSelect(item.getRequest());
        }
    }

    @Override
    protected void onLocationClick(View view, Location2 location) {
        // Uses the tapped location with the current time as base; the flag is passed as true.
        DestinationSearchParams request = new DestinationSearchParams(location, new DateTime(), true);
        owner.callback.onSelect(request);
    }
}
