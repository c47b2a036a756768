/*
 * Methods exposed to the wagon plan page's JavaScript: each turns a sector id from the page into a
 * location name built from the train's platform and that id, then starts an IndoorMatchTask for
 * it. setStart makes the match the route start, and setTarget makes it the route target.
 */
package de.talnolor.ui.screens;

import android.util.Log;
import android.webkit.JavascriptInterface;

import de.talnolor.data.Location2;

class WagonPlanJsInterface {
    final WagonPlanScreen screen;

    WagonPlanJsInterface(WagonPlanScreen screen) {
        this.screen = screen;
    }

    @JavascriptInterface
    public void setStart(String secid) {
        // The platform is the departure platform when the screen is reversed, otherwise the
        // arrival platform; formatting uses the device's configured locale.
        String locationName = String.format(screen.talnolorContext.getContext()
                        .getResources().getConfiguration().locale,
                "Gleis %s Sektor %s",
                (screen.reversed) ? screen.trainInfo.getDeparturePlatform() : screen.trainInfo.getArrivalPlatform(), secid);

        Log.d("TEMP", "locationName " + locationName);
        Location2 loc = new Location2(locationName);
        loc.setTypeIndex(102);
        IndoorMatchTask task = new IndoorMatchTask(screen, true);
        task.execute(loc);
        return;
    }

    @JavascriptInterface
    public void setTarget(String secid) {
        String locationName = String.format(screen.talnolorContext.getContext()
                        .getResources().getConfiguration().locale,
                "Gleis %s Sektor %s",
                (screen.reversed) ? screen.trainInfo.getDeparturePlatform() : screen.trainInfo.getArrivalPlatform(), secid);

        Log.d("TEMP", "locationName " + locationName);
        Location2 loc = new Location2(locationName);
        loc.setTypeIndex(102);
        IndoorMatchTask task = new IndoorMatchTask(screen, false);
        task.execute(loc);
        return;
    }

}
