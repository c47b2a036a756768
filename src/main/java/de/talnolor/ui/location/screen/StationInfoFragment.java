/*
 * Shows a stop location with its headline, favorite and messages, buttons for trip start and
 * target, sharing, the product lines list and a map preview. onCreateView builds the content once
 * and reuses it afterwards. LineLoader fetches line details on a worker thread and posts a
 * ContentRefresher after a successful load. MapPreviewDelay and MapPreviewRunnable create the
 * preview map about one second after resume. The fields initialized and mapScreen decide whether
 * the preview task or the next onCreateView attaches the map.
 */
package de.talnolor.ui.location.screen;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.messages.MessageMapping;
import de.talnolor.data.Location2;
import de.talnolor.data.NoteContainer;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.overlay2.MapOverlay;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.MapPanelCallback;
import de.talnolor.ui.adapter.DataAdapter;
import de.talnolor.ui.adapter.StopDetailsAdapter;
import de.talnolor.ui.location.adapter.ProductLinesAdapter;
import de.talnolor.ui.location.view.LocationHeadlineView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.FlightPlanUtils;
import de.talnolor.utils.TalnolorTextFormat;

/**
 * Fragment that shows information about a stop location (together with embedded {@link LocationHeadlineView}).
 */
public class StationInfoFragment extends BaseDialogFragment implements MapPanelCallback {
    /**
     * This object is rebuilt from the passed location's name and serialized form; the loader and
     * all listeners work on it.
     */
    final Location2 location;
    /**
     * Set to true by the first content creation and cleared by onDestroyView; MapPreviewRunnable
     * attaches the map itself only while this is true.
     */
    boolean initialized = false;
    /**
     * MapPreviewRunnable sets this on the UI thread, and it stays null until then.
     */
    BasicMapScreen mapScreen;
    private ViewGroup contentView;
    private DataAdapter<NoteContainer> messageAdapter;
    LocationHeadlineView headline;
    private MapOverlay mapRenderer;
    ProductLinesAdapter productsAdapter;
    BaseDialogFragment host;
    BaseDialogFragment backScreen;
    private boolean embedded;

    /**
     * Create station information fragment.
     *
     * @param hpc      Application context.
     * @param host     Host fragment (null if no parent fragment).
     * @param location Location to show information for.
     */
    public StationInfoFragment(@NonNull AppContextProvider hpc, @Nullable BaseDialogFragment host, @Nullable BaseDialogFragment backScreen, @NonNull Location2 location) {
        super(hpc);
        // Without a host, the fragment hosts itself, so navigation calls get this fragment as
        // host.
        this.host = host == null ? this : host;
        this.backScreen = backScreen;
        // StationNavigator registers its back command on this fragment while it is being
        // constructed.
        this.setItemListener(new StationNavigator(this));
        this.location = Location2.deserialize(location.getName(), location.serialize());
        // The adapter starts with the location passed in, and refreshContent later gives it the
        // rebuilt location.
        this.productsAdapter = new ProductLinesAdapter(hpc, location, new LineSelectCallback(this));
        // Without this config flag, messageAdapter stays null and the headline receives null
        // adapters.
        if (AppConfig.getInstance().isStationInfoMessagesEnabled()) {
            MessageMapping messages = MessageMapping.getInstance(this.getContext());
            messageAdapter = new StopDetailsAdapter<>(this.getContext(), messages.getContainer("StationBoardInfoHeader"), null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        // contentView is created once and kept across view recreations, so the LineLoader thread
        // is started only once per fragment.
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(R.layout.haf_screen_station_info, parent, false);

            // setEmbedded has to be called before this point; otherwise the headline is looked up
            // in the root view of the parent.
            if (embedded) {
                this.headline = contentView.findViewById(R.id.location_head);
            } else {
                this.headline = parent.getRootView().findViewById(R.id.location_head);
            }

            if (this.headline != null) {
                this.headline.setVisibility(View.VISIBLE);
                this.headline.setLocation(this.location);
                this.headline.setOnFavoriteClickListener(new FavoriteClickListener(this));
                this.headline.setMessageAdapters(messageAdapter, null);
            }

            TextView note = contentView.findViewById(R.id.text_note);
            if (note != null) {
                note.setText(TalnolorTextFormat.buildGeneralNoteHtml(getContext()));
            }

            Button fromHere = contentView.findViewById(R.id.button_location_as_start);
            if (fromHere != null) {
                fromHere.setOnClickListener(new ProductsClickListener(this, true));
            }
            Button toHere = contentView.findViewById(R.id.button_location_as_target);
            if (toHere != null) {
                toHere.setOnClickListener(new ProductsClickListener(this, false));
            }
            Button share = contentView.findViewById(R.id.button_location_share);
            if (share != null && AppConfig.getInstance().isShareLocationEnabled()) {
                share.setOnClickListener(new ShareClickListener(this));
            } else if (share != null) {
                share.setVisibility(View.GONE);
            }


            // hasProductList reads contentView, so it only works after the inflate above.
            if (this.hasProductList()) {
                CustomListView products = contentView.findViewById(R.id.list_location_products);
                View productContainer = contentView.findViewById(R.id.list_location_products_container);
                // Only locations with type index 1 get the product list; for other types the
                // container is hidden, or the list itself when there is no container.
                if (this.location.getTypeIndex() == 1) {
                    products.setNestedMode(true);
                    products.setSelectionEnabled(true);
                    products.setAdapter(productsAdapter);
                } else {
                    if (productContainer != null) {
                        productContainer.setVisibility(View.GONE);
                    } else {
                        products.setVisibility(View.GONE);
                    }
                }
            }

            // initialized is set to true only in this first-creation branch.
            loadFavoriteState();
            initialized = true;
            // LineLoader puts the products adapter into progress mode while it loads.
            new Thread(new LineLoader(this)).start();
        } else {
            // A kept view that is still attached to its old parent must be removed first, because
            // Android rejects adding a view that already has a parent.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
        }
        // This covers the case where the preview map was built before this view existed.
        if (this.mapScreen != null) {
            this.attachMap();
        }
        if (AppUtils.testEnabled) {
            this.hideMapContainer();
        }
        if (FlightPlanUtils.hasFlightPlanStations()) {
            FlightPlanUtils.initFlightInfoButtons(contentView, talnolorContext, host, location);
        }
        return contentView;
    }

    private boolean hasProductList() {
        // Whether the layout has the products container decides if the product list is set up.
        return contentView != null && contentView.findViewById(R.id.list_location_products_container) != null;
    }

    private void hideMapContainer() {
        View mapContainer = contentView.findViewById(R.id.container_map);
        if (mapContainer != null) {
            mapContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This stops MapPreviewRunnable from attaching into a destroyed view; the kept contentView
        // is reused on the next creation.
        this.initialized = false;
    }

    /**
     * Needs mapScreen set and contentView created. It adds the location overlay, puts the map
     * screen into the map slot and hides the loading indicator; in test mode it does nothing.
     */
    final void attachMap() {
        if (!AppUtils.testEnabled) {
            final MapOverlay overlay = this.mapScreen.addLocationOverlay(this.location);
            this.mapScreen.zoomToOverlayDefault(overlay);
            FragmentManager manager = this.getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.disallowAddToBackStack();
            // commitAllowingStateLoss lets the replace run even after the state has been saved,
            // where commit would throw; no back stack entry is added.
            transaction.replace(R.id.fragment_map, this.mapScreen).commitAllowingStateLoss();
            // The transaction runs right away, so the progress indicator is hidden only once the
            // map fragment is in place.
            manager.executePendingTransactions();
            this.hideMapProgress();
        }
    }

    private void hideMapProgress() {
        View mapProgress = contentView.findViewById(R.id.progress_map_init);
        if (mapProgress != null) {
            mapProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void markResumed() {
        super.markResumed();

        loadFavoriteState();
        // The preview task starts only while no map screen exists; once MapPreviewRunnable has
        // stored one, later resumes reuse it.
        if (!AppUtils.testEnabled && this.mapScreen == null) {
            new Thread(new MapPreviewDelay(this)).start();
        }

        if (this.headline != null) {
            // Headline tracking is resumed here and paused in markPaused, in step with the
            // fragment's resume cycle.
            this.headline.resumeTracking();
        }
    }

    @Override
    public void markPaused() {
        super.markPaused();

        if (this.headline != null) {
            this.headline.pauseTracking();
        }
    }

    /**
     * load the favorite state into the header view
     */
    private void loadFavoriteState() {
        // Posted to the UI thread, where the header view is updated.
        postToUi(new FavoriteLoader(this));
    }

    @Override
    public boolean onMapScreenTap(BasicMapScreen mapScreen) {
        // The old overlay is removed before a fresh one is added, so repeated taps keep a single
        // overlay for this location; every tap returns true.
        this.restoreMapState(mapScreen);
        this.saveMapState(mapScreen);
        return true;
    }

    /**
     * Removes the overlay stored by saveMapState and deselects the location; before the first
     * save, mapRenderer is null and nothing happens.
     */
    private void restoreMapState(BasicMapScreen mapScreen) {
        if (this.mapRenderer != null) {
            mapScreen.deselectLocation(this.location);
            mapScreen.removeOverlay(this.mapRenderer);
        }
    }

    private void saveMapState(BasicMapScreen mapScreen) {
        // The new overlay is kept so the next tap or onMapScreenShown can remove it.
        this.mapRenderer = mapScreen.addLocationOverlay(this.location);
        mapScreen.setSelection(this.location);
        mapScreen.zoomToOverlay(this.mapRenderer, true);
    }

    @Override
    public void onMapScreenShown(BasicMapScreen mapScreen) {
        // Showing the map again only removes this fragment's overlay and selection, and the next
        // tap adds a new one.
        this.restoreMapState(mapScreen);
    }

    @Override
    public void getRequest() {
        // nothing to be done here
    }

    /**
     * LineLoader posts this to the UI thread after a successful load.
     */
    final void refreshContent() {
        loadFavoriteState();
        if (productsAdapter != null) {
            productsAdapter.setLines(location);
            productsAdapter.notifyChanged();
        }
        // Messages are reloaded only in embedded mode, and the headline is given the adapter again
        // afterwards.
        if (embedded && messageAdapter != null) {
            messageAdapter.setData(location);
            messageAdapter.notifyChanged();
            if (headline != null)
                this.headline.setMessageAdapters(messageAdapter, null);
        }
        talnolorContext.getScreenNavigation().refresh();
    }

    /**
     * Call this before the view is created to set fragment to embedded mode. This means:
     * <ul>
     *     <li>The headline view is taken from this fragment's own layout.</li>
     *     <li>The message adapter of the headline is refreshed together with the content.</li>
     * </ul>
     */
    public void setEmbedded() {
        this.embedded = true;
    }

    @Override
    public void onTransition(boolean swipe) {
        if (swipe) {
            if (headline != null)
                this.headline.setMessageAdapters(messageAdapter, null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            // The screen is tracked each time the fragment becomes visible, not once per creation.
            TrackingManager.trackScreen("stationboard-overview-info");
        }
    }
}
