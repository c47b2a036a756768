/*
 * Decides whether a station is an airport by matching its number against the station IDs in the
 * FLIGHT_PLAN_STATIONS configuration entry. If one is, departure and arrival buttons are added to
 * a view. initFlightInfoButtons picks the first airport from a journey request or a list and
 * inflates a ViewStub. It attaches a FlightInfoClickListener to each button, and a click later
 * calls createStationTableView. That method builds a tabbed screen or a single station-table
 * fragment, chosen by configuration. formatOptionalText prepares terminal text for display.
 */
package de.talnolor.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.stationtable.screens.StationTableScreen;
import de.talnolor.ui.stationtable.screens.StationTableTabScreen;
import de.talnolor.ui.stationtable.view.StationTableFragment;

public class FlightPlanUtils {

    public static boolean hasFlightPlanStations() {
        return AppConfig.getInstance().getStringValue("FLIGHT_PLAN_STATIONS") != null;
    }

    /**
     * Returns null instead of an empty array when the entry is not set, so callers must check for
     * null.
     */
    public static String[] getFlightPlanStations() {
        return hasFlightPlanStations() ?
                AppConfig.getInstance().getStringArray("FLIGHT_PLAN_STATIONS", "") : null;
    }

    /**
     * The station number is turned into a decimal string and compared by exact equality. For
     * example, number 8000105 matches only the entry "8000105", and any formatting difference in
     * the entry prevents a match.
     */
    public static boolean isFlightPlanStation(@NonNull Location2 station) {
        boolean isFlightstation = false;
        String[] stationIDs = getFlightPlanStations();
        if (stationIDs != null) {
            for (String stationID : stationIDs) {
                if (Integer.toString(station.getNumber()).equals(stationID)) {
                    isFlightstation = true;
                    break;
                }
            }
        }
        return isFlightstation;
    }

    /**
     * Wenn es sich bei einer der Locations der übergebenen JourneyRequest um einen Flughafen handelt, werden
     * in dem übergebenen View Buttons zum Anzeigen von Abflug und Ankunft angezeigt
     */
    public static void initFlightInfoButtons(@Nullable JourneyRequest request, View v, AppContextProvider contextProvider, BaseDialogFragment frameworkCallback) {
        // A null request adds no buttons.
        if (request != null) {
            initFlightInfoButtons(v, contextProvider, frameworkCallback, request.getStartLocation(), request.getTarget());
        }
    }

    /**
     * Wenn es sich bei einer der Locations um einen Flughafen handelt, werden für den ersten davon
     * Buttons für Abflug und Ankunft dem View hinzugefügt
     */
    public static void initFlightInfoButtons(@NonNull View v, AppContextProvider contextProvider, BaseDialogFragment frameworkCallback, @NonNull Location2... stations) {
        // Only the first airport among the stations gets buttons. If both start and target are
        // airports, the start wins, because of the order passed in from the request overload.
        Location2 flightPlanStation = findFirstFlightPlanStation(stations);
        if (flightPlanStation != null) {
            ViewStub viewStub = (ViewStub) v.findViewById(R.id.stub_flight_info_buttons);
            // A ViewStub inflates once and is then replaced in the hierarchy. A second call on the
            // same view no longer finds the stub and adds nothing.
            if (viewStub != null) {
                View flightInfoButtons = viewStub.inflate();

                View departureInfoButton = flightInfoButtons.findViewById(R.id.haf_flight_info_button_departure);
                ViewUtils.setSelectableBackground(departureInfoButton);
                departureInfoButton.setOnClickListener(new FlightInfoClickListener(true, contextProvider, frameworkCallback, flightPlanStation));

                View arrivalInfoButton = flightInfoButtons.findViewById(R.id.haf_flight_info_button_arrival);
                ViewUtils.setSelectableBackground(arrivalInfoButton);
                arrivalInfoButton.setOnClickListener(new FlightInfoClickListener(false, contextProvider, frameworkCallback, flightPlanStation));
            }
        }
    }

    private static Location2 findFirstFlightPlanStation(Location2... stations) {
        Location2 flightPlanStation = null;
        for (Location2 station : stations) {
            if (FlightPlanUtils.isFlightPlanStation(station)) {
                flightPlanStation = station;
                break;
            }
        }
        return flightPlanStation;
    }

    /**
     * AppConfig.showsDepArrTabs chooses the screen type. The tab screen gets getRequest called,
     * and the fragment gets prepare and enableProductFilter called, before either is returned.
     */
    static StationTableScreen createStationTableView(AppContextProvider screenContext, BaseDialogFragment frameworkCallback, DestinationSearchParams journeyFilter) {
        AppConfig appConfig = AppConfig.getInstance();
        StationTableScreen screen = null;
        if (appConfig.showsDepArrTabs()) {
            StationTableTabScreen tabScreen = new StationTableTabScreen(screenContext, frameworkCallback, journeyFilter);
            tabScreen.getRequest();
            screen = tabScreen;
        } else {
            StationTableFragment fragment = new StationTableFragment(screenContext, frameworkCallback, null, journeyFilter);
            fragment.prepare();
            fragment.enableProductFilter();
            screen = fragment;
        }
        return screen;
    }

        /**
         * Formatiert die Terminals für die Flugauskunft - ist das Terminal leer oder ein Pseudo-Terminal,
         * wird ein leerer String geliefert, sonst das Terminal mit vorangestelltem Leerzeichen.
         */
    public static String formatOptionalText(Context context, String terminal) {
        // Null, empty and "---" all give "", and any other value gets a leading space. For
        // example, "B" becomes " B", which can be appended directly after a label.
        if (terminal == null || "---".equals(terminal) || terminal.length() == 0) {
            terminal = "";
        } else {
            terminal = " " + terminal;
        }
        return terminal;
    }
}
