/*
 * Receives the loaded journey for the details screen and replaces the screen's journey with it.
 * When the journey has notes and an image view exists, it loads the first note as image URL and
 * leaves the controller update to ImageCallbackImpl. Otherwise it updates the controller directly.
 * Header and direction are refreshed in both cases.
 */
package de.talnolor.ui.screens;

import de.talnolor.data.Connection3;
import de.talnolor.data.listeners.ConnectionListener;
import de.talnolor.data.request.ServiceResult;

class JourneyLoadCallback implements ConnectionListener {

    final JourneyDetailsScreen screen;

    JourneyLoadCallback(JourneyDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void notifyDetailChange(ServiceResult result) {
        screen.journeyController.notifyDetailChange(result);
    }

    @Override
    public void notifyConnectionChange(Connection3 con) {
        screen.journey = con;
        if (con.getNotes().size() > 0 && screen.detailsImage != null) {
            screen.loadImage(con.getNotes().get(0));
        } else {
            screen.journeyController.notifyConnectionChange(con);
        }
        screen.refreshHeader();
        screen.refreshDirection();
    }

}
