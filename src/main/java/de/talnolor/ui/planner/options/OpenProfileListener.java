/*
 * A click opens the line filter screen for the options' current request, passing the options
 * object as its last argument. The screen opens through the app with code 7.
 */
package de.talnolor.ui.planner.options;

import android.view.View;

import de.talnolor.ui.screens.LineFilterScreen;

class OpenProfileListener implements View.OnClickListener {

    final ConnectionOptions options;

    OpenProfileListener(ConnectionOptions options) {
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        LineFilterScreen screen = new LineFilterScreen<>(
                options.app, options.framework, options.request, options);
        options.app.getTalnolorApp().openScreen(screen, options.framework, 7);
    }

}
