/*
 * Shows one journey's details with a header, an optional image and a child fragment that is either
 * the stop list controller or a map. The constructor creates the command set first because the
 * controller is built with it, then registers the stop click handler and the command listener.
 * onCreateView inflates once, starts loading when the journey is not detailed, and places the list
 * or map fragment. Header and direction are redrawn through tasks posted to the UI thread. The
 * command set, callbacks and tasks in this package read and write the package-private fields
 * directly.
 */
package de.talnolor.ui.screens;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection3;
import de.talnolor.data.Stop2;
import de.talnolor.data.connection.JourneyAdapter;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.net.DefaultTaskFactory;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.view.JourneyDetailsImageView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.ViewUtils;
import de.talnolor.maps.overlay2.MapOverlay;

public class JourneyDetailsScreen extends BaseDialogFragment {

    protected Connection3 journey;
    JourneyDetailsFragment journeyController;
    BaseDialogFragment parentScreen;
    View takeAsTrainButton;
    JourneyDetailsImageView detailsImage;
    TextView directionView;
    ImageView productIcon;
    ProductSignetView signetView;
    View offlineView;
    private DetailsCommandSet actions;
    /**
     * Set by showFragment from the fragment's type; decides which fragment onCreateView restores
     * and which commands updateMenu shows.
     */
    boolean showingMap;
    /**
     * Holds the fade flag of the last showFragment call and is reset to false in markResumed.
     */
    boolean fragmentVisible;
    BasicMapScreen mapScreen;
    private MapOverlay mapItem;
    private ViewGroup rootView;

    public JourneyDetailsScreen(AppContextProvider contextProvider, BaseDialogFragment parentScreen, Connection3 journey, @Nullable Stop2 stop) {
        super(contextProvider);
        this.parentScreen = parentScreen;
        this.journey = journey;
        this.actions = new DetailsCommandSet(this);
        journeyController = new JourneyDetailsFragment(contextProvider, journey, stop, this, actions);
        // Goes through createStopClickListener, which subclasses may override to supply another
        // handler.
        journeyController.setListener(createStopClickListener());
        setItemListener(actions);
        setTitle(getContext().getString(R.string.haf_title_journey_details));
    }

    @NonNull
    protected StopClickListener createStopClickListener() {
        return new StopClickHandler(this);
    }

    @Override
    public View getContentView() {
        return rootView;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view hierarchy is kept across calls; later calls only place the child fragment
        // again.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_journey_details, container, false);

            signetView = (ProductSignetView) rootView.findViewById(R.id.text_line_name);
            productIcon = (ImageView) rootView.findViewById(R.id.image_product_icon);
            directionView = (TextView) rootView.findViewById(R.id.text_direction);
            detailsImage = (JourneyDetailsImageView) rootView.findViewById(R.id.view_journey_details_image);
            takeAsTrainButton = rootView.findViewById(R.id.button_journey_details_take_as_my_train);
            offlineView = rootView.findViewById(R.id.text_offline);

            setupTakeAsTrainButton();
            // The image starts hidden and is shown by ImageCallbackImpl once an image has loaded.
            setDetailsImageVisible(false);

            // A journey that is not yet detailed is fetched: a JourneyAdapter resolves its
            // reference, and the controller reloads any other journey.
            if (!journey.isDetailed()) {
                loadJourney();
            }
        }


        // Restores the map if it was showing, otherwise the list, both without fade.
        if (showingMap) {
            actions.showMap();
        } else {
            showFragment(journeyController, false);
        }

        return rootView;
    }

    private void setupTakeAsTrainButton() {
        if (takeAsTrainButton != null) {
            takeAsTrainButton.setOnClickListener(new MyTrainClickListener(this));
        }
    }

    void setDetailsImageVisible(boolean visible) {
        ViewUtils.setVisible(detailsImage, visible);
    }

    private void loadJourney() {
        if (journey instanceof JourneyAdapter) {
            // The controller is told first so it can show loading during the asynchronous load;
            // JourneyLoadCallback delivers the result.
            journeyController.onLoadingStarted();
            ((JourneyAdapter) journey).loadJourneyRef(DefaultTaskFactory.getInstance(getContext()), new JourneyLoadCallback(this));
        } else {
            journeyController.reload();
        }
    }

    @Override
    public void markResumed() {
        super.markResumed();
        TrackingManager.trackScreen("journey-details");
        refreshHeader();
        refreshDirection();
        actions.setFragmentVisible(false);
    }

    @Override
    public boolean onMapScreenTap(BasicMapScreen mapScreen) {
        boolean handled = false;
        if (journey != null) {
            // The previous overlay is removed so taps do not stack overlays, and a new one is only
            // added for a detailed journey. The result is true whenever mapItem is set.
            if (mapItem != null) {
                mapScreen.removeOverlay(mapItem);
            }
            if (journey.isDetailed()) {
                mapItem = mapScreen.addJourneyOverlay(journey);
                mapScreen.zoomToOverlay(mapItem, true);
            }
            handled = mapItem != null;
        }
        return handled;
    }

    @Override
    public void onMapScreenShown(BasicMapScreen mapScreen) {
        // Removes the tap overlay before the map is shown again.
        if (mapItem != null) {
            mapScreen.removeOverlay(mapItem);
        }

        super.onMapScreenShown(mapScreen);
    }

    final void refreshHeader() {
        postToUi(new UpdateHeaderTask(this));
    }

    final void refreshDirection() {
        postToUi(new UpdateDirectionTask(this));
    }

    void showFragment(Fragment fragment, boolean fade) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (fade) {
            ft.setCustomAnimations(R.anim.haf_fade_in, R.anim.haf_fade_out);
        }

        // replace drops whatever fragment was in the container, so list and map never appear
        // together.
        ft.replace(R.id.fragment_journeydetails, fragment).commit();

        fragmentVisible = fade;
        showingMap = fragment instanceof BasicMapScreen;

        // The menu is updated right away only for switches without fade.
        if (!fragmentVisible) {
            actions.updateMenu();
        }
    }

    void loadImage(String imageUrl) {
        // The callback is set before the URL so it is in place when loading starts.
        detailsImage.setImageLoadingCallback(new ImageCallbackImpl(this));
        detailsImage.setImageUrl(imageUrl);
    }

    protected boolean isTakeAsTrainVisible() {
        // The default "0" hides the button. Any other value shows it for a detailed journey whose
        // route has trip identities.
        return !AppConfig.getInstance().getString("TRAININFO_SHOW_TAKE_AS_MY_TRAIN", "0").equals("0")
                && journey.isDetailed() && journey.getRoute().getTripIdentities() != null;
    }

    boolean isMapCommandEnabled() {
        // For a journey that is not detailed, or one with online data, the refresh setting alone
        // decides. For detailed offline data, refresh must also not be hidden for offline use.
        // isDetailed is checked first so getRoute is only read for detailed journeys.
        if (!journey.isDetailed() || !journey.getRoute().isOfflineData()) {
            return AppConfig.getInstance().refreshesDetailScreen();
        }
        return !AppConfig.getInstance().hideRefreshWhenOffline() && AppConfig.getInstance().refreshesDetailScreen();
    }

}
