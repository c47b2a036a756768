/*
 * Hosts the "take me there" view on the home screen and starts connection searches from it.
 * Construction inflates the layout, attaches a target listener, and shows or hides the target
 * input depending on configuration. `setup` stores the app context and fills the view. `onUpdate`
 * fills it again. `searchTo`, reached through the listeners that get this view, asks the app for a
 * connection from the current position to the chosen target.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.ui.takemethere.view.TakeMeThereView;
import de.talnolor.utils.LocationUtils;

/**
 * View for the takemethere module on the home screen
 */
public class HomeModuleTakeMeView extends HomeModuleView implements UpdateListener {

    /**
     * the main take me there view.
     */
    private TakeMeThereView takeMeView;
    /**
     * The overall app context to forward to the data.
     */
    AppContextProvider appContext;

    public HomeModuleTakeMeView(Context context) {
        super(context);
        init();
    }

    public HomeModuleTakeMeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeModuleTakeMeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        inflateLayout(R.layout.haf_view_home_module_takeme);
        takeMeView = contentView.findViewById(R.id.home_module_takeme_view);
        // The listener receives this view, through which it can reach `searchTo`.
        if (takeMeView != null)
            takeMeView.setListener(new TakeMeTargetListener(this));
        View targetView = contentView.findViewById(R.id.input_target);
        // The input is shown unless the configuration turns it off (the default is on). If the
        // layout has no `input_target`, neither branch runs.
        if (targetView != null && AppConfig.getInstance().getBoolean("HOME_MODULE_TAKE_ME_SHOW_LOCATION_SEARCH", true)) {
            targetView.setOnClickListener(new TakeMeClickListener(this));
            targetView.setVisibility(VISIBLE);
        } else if (targetView != null) {
            targetView.setVisibility(GONE);
        }
    }

    /**
     * setup for loading date
     */
    public void setup(AppContextProvider appContext) {
        // `onUpdate` and `searchTo` both read this field, so `setup` must come first.
        this.appContext = appContext;
        if (takeMeView != null) {
            // The same population runs on each `onUpdate`, so repeated calls refill the view with
            // current data.
            takeMeView.populate(appContext);
        }
    }

    /**
     * Updates the take me there view.
     */
    @Override
    public void onUpdate() {
        if (takeMeView != null) {
            takeMeView.populate(appContext);
        }
    }


//---------------------------------------------------------------------------------------------------------------
//      trigger actions
//---------------------------------------------------------------------------------------------------------------

    /**
     * Searches a connection from the current position to the given target.
     *
     * @param target the target position
     */
    void searchTo(Location2 target) {
        // The start is always the current position and is never taken from user input. The third
        // request argument stays null.
        Location2 currentPosition = LocationUtils.createCurrentPositionLocation(appContext.getContext());
        JourneyRequest request = new JourneyRequest(currentPosition, target, null);
        // The boolean flags are passed to the app's search unchanged.
        appContext.getTalnolorApp().searchConnection(request, true, null, true, false);
    }
}
