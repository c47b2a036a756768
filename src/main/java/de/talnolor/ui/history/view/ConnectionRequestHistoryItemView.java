/*
 * Row for a saved connection request. create inflates and binds the row. The static
 * bindRequestView fills in start, target, trip options and an optional time label, and relation
 * rows call it too. Favorite toggling goes through the base class unless the config flag
 * OVERVIEW_ALLOW_FAVORITES_WITH_REQUEST_TIME is on; in that case an unselected item opens a popup
 * where the user saves with or without the request time, and ConnectionRequestMenuListener handles
 * the choice.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.RouteFavorite;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.TripOptionsSummary;
import de.talnolor.utils.ViewUtils;

/**
 * View class for showing a saved connection request in a history list.
 * <p/>
 * This view will only show the basic request information. For showing a
 * relation and more detailed request information {@link ConnectionRelationHistoryItemView}
 * can be used.
 */
public class ConnectionRequestHistoryItemView extends HistoryItemView {

    public ConnectionRequestHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateContent(R.layout.haf_view_connection_request_history_item);
    }

    public ConnectionRequestHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateContent(R.layout.haf_view_connection_request_history_item);
    }

    public ConnectionRequestHistoryItemView(Context context) {
        this(context, null);
    }

    public static ConnectionRequestHistoryItemView create(Context context, RouteFavorite favorite) {
        ConnectionRequestHistoryItemView v = (ConnectionRequestHistoryItemView) LayoutInflater.from(context)
                .inflate(R.layout.haf_view_history_item_connection_request, null);
        v.bindHistoryItem(favorite);
        bindRequestView(v, favorite);
        return v;
    }

    /**
     * It takes a plain View so that relation rows, which do not extend this class, can reuse it;
     * the view only needs the from, to, options and time ids.
     */
    static void bindRequestView(View v, RouteFavorite f) {
        JourneyRequest r = f.getRequest();
        TextView from = v.findViewById(R.id.text_history_item_from);
        // A null start or target leaves that label as the layout defines it instead of passing it
        // to setTextOrHide.
        if (r.getStartLocation() != null) {
            ViewUtils.setTextOrHide(from, r.getStartLocation().getName());
        }
        if (r.getTarget() != null) {
            ViewUtils.setTextOrHide(((TextView) v.findViewById(R.id.text_history_item_to)),
                    r.getTarget().getName());
        }
        // The options summary is built as HTML markup and rendered with Html.fromHtml before it is
        // set.
        ViewUtils.setTextOrHide(((TextView) v.findViewById(R.id.text_history_item_options)),
                Html.fromHtml(new TripOptionsSummary(v.getContext(), r).getLabel()));
        // Only outbound favorites get the time label; for all others null is passed.
        ViewUtils.setTextOrHide(((TextView) v.findViewById(R.id.text_history_item_time)),
                f.getOutbound() ? getTimeLabel(v.getContext(), r) : null);
    }

    /**
     * For a departure request this gives the departure-after string, a space and the short time;
     * for an arrival request it gives the arrival-until string instead. It returns an empty string
     * when the request has no date and time.
     */
    private static String getTimeLabel(Context context, JourneyRequest request) {
        if (request.getDateTime() == null) {
            return "";
        }
        return context.getResources().getString(
                request.isDeparture() ? R.string.haf_history_departure_after : R.string.haf_history_arrival_until) +
                " " +
                TalnolorTextFormat.formatTimeShort(context, request.getDateTime());
    }

    @Override
    protected void openItem() {
        // Removes the route favorite identified by its request together with its outbound flag.
        RouteFavorite favorite = (RouteFavorite) historyItem;
        FavoriteManager.removeRouteFavorite(favorite.getRequest(), favorite.getOutbound());
    }

    @Override
    protected void toggleFavorite(View v) {
        // With the flag off (its default is false), the base class flips the selected state
        // directly.
        if (!AppConfig.getInstance().getBoolean("OVERVIEW_ALLOW_FAVORITES_WITH_REQUEST_TIME", false)) {
            super.toggleFavorite(v);
        }
        else {
            RouteFavorite request = (RouteFavorite) historyItem;
            if (historyItem.getSelected()) {
                // when already set, just toggle
                FavoriteManager.saveRouteFavorite(request.getRequest(), request.getOutbound(),
                        !historyItem.getSelected());
            }
            else {
                // Selecting is left to the popup, whose listener saves the favorite.
                showFavoriteMenu(v, request);
            }
        }
    }

    private void showFavoriteMenu(View v, RouteFavorite request) {
        PopupMenu menu = new PopupMenu(getContext(), v);
        menu.getMenuInflater().inflate(R.menu.haf_history_favorite_button_menu, menu.getMenu());
        // The with-time entry is titled with the request's time label, which is empty when the
        // request has no date and time.
        menu.getMenu().findItem(R.id.menu_favorite_save_connection_request_with_time)
                .setTitle(ConnectionRequestHistoryItemView.getTimeLabel(getContext(), request.getRequest()));
        menu.setOnMenuItemClickListener(new ConnectionRequestMenuListener(this, request));
        menu.show();
    }
}
