/*
 * Overview header that reads its start and target names from a JourneyRequest given through
 * setData, which stores the request and app context and then queues a data update. An on-train
 * journey text replaces the start location name and also makes the start non-editable. The route
 * counts as a favourite if FavoriteManager reports a route favourite for either boolean flag. The
 * name hooks dereference the request directly, so they expect setData to have run first;
 * isStartEditable alone checks for null.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request2.JourneyRequest;

public class ConnectionOverviewHeaderView extends ConnectionHeaderView {

    /**
     * Starts true; isStartEditable still needs a request without an on-train journey before it
     * reports the start as editable.
     */
    private boolean showStartEdit = true;
    JourneyRequest connection;
    AppContextProvider config;

    public ConnectionOverviewHeaderView(Context context) {
        super(context);
    }

    public ConnectionOverviewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionOverviewHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(AppContextProvider config, JourneyRequest endpoints) {
        this.config = config;
        this.connection = endpoints;
        // Deferred through post, so the views refresh after setData returns and both fields are
        // already assigned.
        postUpdateData();
    }

    public void setShowStartEdit(boolean show) {
        showStartEdit = show;
    }

    @Override
    protected String getStartName() {
        // An on-train journey string wins over the start location; otherwise the start location's
        // name is used, or null when there is none.
        if (connection.getOnTrainJourney() != null) {
            return connection.getOnTrainJourney();
        }
        return connection.getStartLocation() != null ? connection.getStartLocation().getName() : null;
    }

    @Override
    protected String getTargetName() {
        return connection.getTarget() != null ? connection.getTarget().getName() : null;
    }

    @Override
    protected boolean isStartEditable() {
        // Null-safe, so it returns false before setData has supplied a request.
        return connection != null && connection.getOnTrainJourney() == null && showStartEdit;
    }

    @Override
    protected boolean isFavorite() {
        // Queries both flag values; one match in either lookup is enough to show the active
        // favourite icon.
        return FavoriteManager.hasRouteFavorite(connection, false) || FavoriteManager.hasRouteFavorite(connection, true);
    }

    @Override
    protected View.OnClickListener getFavoriteClickListener() {
        // Reached from the base constructor, so the listener is created while connection and
        // config are still null and holds only a reference to this view.
        return new FavoriteClickListener(this);
    }
}
