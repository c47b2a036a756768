/*
 * A click opens the profile list screen through the app with code 7. The chosen profile comes back
 * to ViaSelectedCallback, which reaches the options through this listener.
 */
package de.talnolor.ui.planner.options;

import android.view.View;

import de.talnolor.ui.screens.ProfileListScreen;

class ViaSelectListener implements View.OnClickListener {

    final ConnectionOptions options;

    ViaSelectListener(ConnectionOptions options) {
        this.options = options;
    }

    @Override
    public void onClick(View view) {
        ProfileListScreen screen = new ProfileListScreen(options.app, options.framework,
                new ViaSelectedCallback(this));
        options.app.getTalnolorApp().openScreen(screen, options.framework, 7);
    }

}
