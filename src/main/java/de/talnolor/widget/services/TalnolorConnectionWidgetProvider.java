package de.talnolor.widget.services;

import de.talnolor.android.TalnolorWidgetProvider;

/**
 * Home-screen widget showing the next connections of a request; configured by
 * ConnectionWidgetActivity. Updates run through TalnolorWidgetProvider and WidgetService.
 */
public class TalnolorConnectionWidgetProvider extends TalnolorWidgetProvider {
}
