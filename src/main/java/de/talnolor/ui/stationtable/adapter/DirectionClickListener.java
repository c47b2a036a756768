/*
 * Opens a location search screen to choose a direction when clicked. The screen gets the options'
 * dialog fragment and station select handler, and the app shows it with code 7.
 */
package de.talnolor.ui.stationtable.adapter;

import android.view.View;

import de.talnolor.ui.screens.LocationSearchScreen;

class DirectionClickListener implements View.OnClickListener {

    final StationTableOptions options;

    DirectionClickListener(StationTableOptions options) {
        this.options = options;
    }

    @Override
    public void onClick(View view) {
        LocationSearchScreen selectFragment = new LocationSearchScreen(options.context, options.headerDataSource, options.productSelector, 300).setTypes(new int[]{1}).setLocalResults(false);
        options.context.getTalnolorApp().showScreen(selectFragment, options.headerDataSource, 7);
    }
}
