/*
 * Row for a saved station table request. create inflates and binds the row. The static
 * bindRequestView fills in one station label and the options line from the search parameters, and
 * relation rows reuse it. openItem removes the matching station favorite.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.favorite.FavoriteConnection;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.utils.JourneyDescription;
import de.talnolor.utils.ViewUtils;

public class StationTableRequestHistoryItemView extends HistoryItemView {

    public StationTableRequestHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateContent(R.layout.haf_view_stationtable_request_history_item);
    }

    public StationTableRequestHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateContent(R.layout.haf_view_stationtable_request_history_item);
    }

    public StationTableRequestHistoryItemView(Context context) {
        this(context, null);
    }

    public static StationTableRequestHistoryItemView create(AppContextProvider parent, FavoriteConnection favorite) {
        StationTableRequestHistoryItemView v = (StationTableRequestHistoryItemView) LayoutInflater
                .from(parent.getContext()).inflate(R.layout.haf_view_history_item_stationtable_request, null);
        v.bindHistoryItem(favorite);
        bindRequestView(v, favorite);
        return v;
    }

    /**
     * The start location fills exactly one label. For a departure search, from gets the name and
     * to gets null; for an arrival search, from gets null and to gets the name.
     */
    static void bindRequestView(View v, FavoriteConnection f) {
        DestinationSearchParams params = f.getConnectionData();
        TextView from = v.findViewById(R.id.text_history_item_from);
        TextView to = v.findViewById(R.id.text_history_item_to);
        ViewUtils.setTextOrHide(from, params.isDeparture() ? params.getStartLocation().getName() : null);
        ViewUtils.setTextOrHide(to, params.isDeparture() ? null : params.getStartLocation().getName());
        // The departure group's visibility follows isDeparture. The arrival group is optional in
        // the layout and, when present, gets the opposite visibility.
        ViewUtils.setVisible(v.findViewById(R.id.group_history_item_departure), params.isDeparture());
        View arr = v.findViewById(R.id.group_history_item_arrival);
        if (arr != null) {
            arr.setVisibility(params.isDeparture() ? View.GONE : View.VISIBLE);
        }

        // The options come as HTML from JourneyDescription and are rendered before they are set.
        ViewUtils.setTextOrHide(((TextView) v.findViewById(R.id.text_history_item_options)),
                Html.fromHtml(new JourneyDescription(v.getContext(), params).getLabel()));
    }

    @Override
    protected void openItem() {
        // Removes the station favorite identified by the item's search parameters.
        FavoriteManager.removeStationFavorite(((FavoriteConnection) historyItem).getConnectionData());
    }

}
