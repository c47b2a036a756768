package de.talnolor.ui.stationtable.screens;

import android.support.annotation.NonNull;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.location.screen.StationInfoFragment;
import de.talnolor.ui.stationtable.view.StationTableFragment;

/**
 * Basisklasse fuer Abfahrtstafeln.
 */
public abstract class StationTableScreen extends BaseDialogFragment {

    /**
     * Creates a view that contains a station table, alternatively it might be imagine like a
     * tabbed view containing the stationtable.
     *
     * @param contextProvider Context provider
     * @param parentScreen Parent screen
     * @param request STationtable request
     * @return a StationTableScreen that is based on the app configuration.
     */
    public static StationTableScreen createView(
            @NonNull AppContextProvider contextProvider,
            @NonNull BaseDialogFragment parentScreen,
            @NonNull DestinationSearchParams request) {

        StationTableScreen result;
        // With dep/arr tabs configured the tab screen is used; otherwise a single table fragment
        // with no owning tab screen and its own product filter.
        if (AppConfig.getInstance().showsDepArrTabs()) {
            result = new StationTableTabScreen(contextProvider, parentScreen, request);
        } else {
            result = new StationTableFragment(contextProvider, parentScreen, null, request);
            ((StationTableFragment) result).enableProductFilter();
        }
        return result;
    }

    /**
     * Creates a screen with the stationtable.
     *
     * @param contextProvider Context provider
     * @param parentScreen Parent screen
     * @param request STationtable request
     * @return a BaseDialogFragment that is based on the app configuration.
     */
    public static BaseDialogFragment createScreen(AppContextProvider contextProvider,
                                                   BaseDialogFragment parentScreen,
                                                   DestinationSearchParams request) {
        BaseDialogFragment result;
        // Three outcomes: without an info tab, the plain table with its toolbar set up; with
        // dep/arr tabs and a location of type index 1, the tab screen opened on INFO; otherwise
        // the station info alone.
        if (!AppConfig.getInstance().showsInfoTab()) {
            StationTableScreen abfahrtstafelAnsicht = createView(contextProvider, parentScreen, request);
            abfahrtstafelAnsicht.setupToolbar();
            result = abfahrtstafelAnsicht;
        } else if (AppConfig.getInstance().showsDepArrTabs() && request.getStartLocation().getTypeIndex() == 1) {
            result = new StationTableTabScreen(contextProvider, parentScreen, request);
            ((StationTableTabScreen) result).setSelectedTab(StationTableTab.INFO);
        } else {
            result = new StationInfoFragment(contextProvider, null, parentScreen, request.getStartLocation());
            ((StationInfoFragment) result).setEmbedded();
        }
        return result;
    }

    /**
     * Creates a screen for the given station.
     *
     * @param context Context provider
     * @param parentScreen Parent screen
     * @param station Station to get info and departures
     * @return a BaseDialogFragment that is based on the app configuration
     */
    public static BaseDialogFragment createForStation(AppContextProvider context,
                                                          BaseDialogFragment parentScreen,
                                                          Location2 station) {
        // The request starts at the current time.
        DestinationSearchParams request = new DestinationSearchParams(station,
                new DateTime(), true);
        return createScreen(context, parentScreen, request);
    }

    /**
     * @param context Context provider
     */
    public StationTableScreen(AppContextProvider context) {
        super(context);
    }

    /**
     * createScreen calls this on plain table views before returning them; the tab screen passes it
     * on to one of its table tabs.
     */
    public abstract void setupToolbar();

    public abstract void pauseContent();
}
