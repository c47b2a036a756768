package de.talnolor.widget.services;

import de.talnolor.android.TalnolorWidgetProvider;

/**
 * Home-screen widget showing the departures of a station; configured by StationWidgetActivity.
 * Updates run through TalnolorWidgetProvider and WidgetService.
 */
public class TalnolorStationWidgetProvider extends TalnolorWidgetProvider {
}
