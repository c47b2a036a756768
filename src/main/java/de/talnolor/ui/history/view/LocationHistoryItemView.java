/*
 * Row for a saved location. The constructors inflate the layout and look up its child views once.
 * setHistoryItem binds the base row, then fills in the name, description, optional products, icon
 * and distance from the location. Distance comes from a LocationTracker created on the first bind
 * and reused after that; it shows only when enabled and when the tracker has a fix and is not in
 * range. openItem removes the entry from the saved favorites.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.SavedFavorite;
import de.talnolor.framework.LocationTracker;
import de.talnolor.ui.view.LocationProductsView;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.LocationIconFactory;
import de.talnolor.utils.ViewUtils;

/**
 * View class for showing a simple location entry in a history list.
 */
public class LocationHistoryItemView extends HistoryItemView {

    private TextView titleView;
    private TextView descriptionView;
    private LocationProductsView productsView;
    private TextView distanceView;
    private ImageView iconView;
    private LocationTracker distanceHelper;

    /**
     * Field initializers run after the superclass constructor and before this constructor's body,
     * so the config default is set before any bind; setShowDistance can override it.
     */
    private boolean showDistance = AppConfig.getInstance().getBoolean("HISTORY_LOCATION_SHOW_DISTANCE", false);

    public LocationHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateContent(R.layout.haf_view_history_item);
        init();
    }

    public LocationHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateContent(R.layout.haf_view_history_item);
        init();
    }

    public LocationHistoryItemView(Context context) {
        this(context, null);
    }

    /**
     * Child views are looked up once here, because the layout is inflated only in the constructor.
     */
    private void init() {
        findViews();
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.text_history_item_title);
        descriptionView = (TextView) findViewById(R.id.text_history_item_description);
        productsView = (LocationProductsView) findViewById(R.id.text_location_products);
        iconView = (ImageView) findViewById(R.id.image_history_item);
        distanceView = (TextView) findViewById(R.id.location_distance);
    }

    public static LocationHistoryItemView create(AppContextProvider parent, SavedFavorite item) {
        return create(parent, item, null);
    }

    /**
     * The layout root must be this class for the cast. With attachToRoot false, a given parent
     * only supplies layout parameters, and the caller still has to add the row.
     */
    public static LocationHistoryItemView create(AppContextProvider parent, SavedFavorite item, @Nullable ViewGroup parentView) {
        LocationHistoryItemView v = (LocationHistoryItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.haf_view_history_item_location, parentView, false);
        v.setHistoryItem(parent, item);
        return v;
    }

    /**
     * Sets whether to show the distance to this location.
     * @param showDistance whether to show the distance to this location if possible
     */
    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    /**
     * Initializes the view with the given item
     * @param parent the parent which can provide the current context
     * @param item the item to show in the view
     */
    public void setHistoryItem(AppContextProvider parent, SavedFavorite item) {
        super.bindHistoryItem(item);
        Location2 loc = item.getEntry();

        // Each row has one tracker, which it keeps across rebinds.
        if (distanceHelper == null) {
            distanceHelper = new LocationTracker(parent);
        }
        // The tracker gets the location only when distance is on, so setShowDistance must be
        // called before setHistoryItem to affect this bind.
        if (showDistance) {
            distanceHelper.update(loc);
        }

        ViewUtils.setTextOrHide(titleView, loc.getName());
        // The display name is used as the description only for items with a non-null key;
        // otherwise null is passed.
        ViewUtils.setTextOrHide(descriptionView, item.getKey() != null ? loc.getDisplayName() : null);

        // Products show only when the HISTORY_LOCATION_SHOW_PRODUCTS flag is on, the type index is
        // 1 and the product list is non-empty; in every other case the view is gone.
        if (AppConfig.getInstance().getBoolean("HISTORY_LOCATION_SHOW_PRODUCTS", false)
                && loc.getTypeIndex() == 1 && loc.getProducts() != null
                && loc.getProducts().size() > 0) {
            productsView.setLocation(loc);
            productsView.setVisibility(View.VISIBLE);
        } else {
            productsView.setVisibility(View.GONE);
        }

        LocationIconFactory factory = new LocationIconFactory(parent.getContext(), loc);
        iconView.setImageDrawable(factory.getIcon());

        updateDistance();
    }

    /**
     * Shows the distance to the location or hides the distance view.
     */
    private void updateDistance() {
        // The condition short-circuits, so the tracker is never consulted while distance is off.
        if (!showDistance || distanceHelper.isNoFix() || distanceHelper.isInRange()) {
            distanceView.setVisibility(View.GONE);
            return;
        }

        distanceView.setVisibility(View.VISIBLE);

        float distance = distanceHelper.getDistance();
        // Adding 0.5 before truncating rounds to the nearest whole number: 149.6 becomes 150 and
        // 149.4 becomes 149.
        distanceView.setText(TalnolorTextFormat.formatDistance(getContext(), (int) (distance + 0.5f)));
    }

    @Override
    protected void openItem() {
        FavoriteManager.removeSavedFavorite(((SavedFavorite) historyItem).getEntry());
    }
}
