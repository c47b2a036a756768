/*
 * Requests a share link for a location and lets LocationLinkListener build the export text from
 * it.
 */
package de.talnolor.export;

import android.content.Context;

import de.talnolor.data.Location2;
import de.talnolor.net.AppLinkSender;

class LocationExportStrategy implements ExportStrategy {

    final Context context;
    final Location2 location;

    LocationExportStrategy(Context context, Location2 location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public void export(ExportListener listener, boolean running) {
        // The running flag is not read, so every location export, retries included, makes the link
        // request.
        new AppLinkSender(context).shareLocation(location, new LocationLinkListener(this, listener));
    }
}
