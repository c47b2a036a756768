/*
 * Resolves a Location2 to a single match in the background and then shows it on a map as the start
 * or target of an indoor route. onPreExecute opens a cancelable progress dialog whose cancel also
 * cancels this task; doInBackground runs the query; onPostExecute hands the result to
 * showMatchResult. That method closes the dialog and either reports failure in a toast or updates
 * the IndoorRouteController and opens a map centered on the match.
 */
package de.talnolor.ui.screens;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import de.talnolor.android.R;
import de.talnolor.app.NetworkException;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.connectionoptions.RequestOptions;
import de.talnolor.indoor.IndoorRouteController;
import de.talnolor.main.RequestDispatcher;
import de.talnolor.main.StartupException;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.net.RequesterFactory;

import java.util.Vector;

/**
 * Indoor match task
 */
class IndoorMatchTask extends AsyncTask<Location2, Void, Location2> {
    final WagonPlanScreen screen;
    private ProgressDialog progressDialog;
    /**
     * True makes the match the route start, false makes it the target.
     */
    private boolean showOnMap;

    public IndoorMatchTask(WagonPlanScreen screen, boolean showOnMap) {
        this.screen = screen;
        this.showOnMap = showOnMap;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Indeterminate and cancelable, so the user can back out; the listener set next cancels
        // the task in that case.
        progressDialog = ProgressDialog.show(screen.talnolorContext.getContext(), null, "Lade", true, true);
        progressDialog.setOnCancelListener(new MatchCancelListener(this));
        progressDialog.show();
    }

    @Override
    protected Location2 doInBackground(Location2... params) {
        Location2 match = null;
        try {
            RequestOptions rqo = new RequestOptions();
            // Only the first parameter is used.
            rqo.setOrigin(params[0]);
            Vector<Location2> results = RequestDispatcher.query(
                    screen.getContext(), RequesterFactory.create(screen.getContext()),
                    rqo);
            // Exactly one result counts as a match; none or several leave match null, and so do
            // network or startup exceptions.
            if (results.size() == 1) {
                match = results.get(0);
                match.setTypeIndex(102);
            }
        } catch (NetworkException | StartupException e) {
            e.printStackTrace();
        }

        return match;
    }

    @Override
    protected void onPostExecute(Location2 result) {
        super.onPostExecute(result);
        showMatchResult(result);
    }

    protected void showMatchResult(Location2 result) {
        // A cancelled task leaves the screen unchanged.
        if (!isCancelled()) {
            progressDialog.dismiss();

            if (result == null) {
                Toast.makeText(screen.talnolorContext.getContext(), R.string.haf_indoor_match_failed,
                        Toast.LENGTH_LONG).show();
            } else {

                IndoorRouteController irc = IndoorRouteController
                        .getInstance(screen.talnolorContext);
                // Clears the controller before setting the new start or target.
                irc.clear(false);
                if (showOnMap) {
                    irc.setStart(result);
                } else {
                    irc.setTarget(result);
                }


                BasicMapScreen map = new BasicMapScreen(screen.talnolorContext, screen);
                screen.talnolorContext.getTalnolorApp().showView(map, screen,
                        7);
                // Centers the camera on the single matched coordinate at zoom 17.5.
                CameraOptions coverage = new CameraOptions().setPositions(new GeoPoint[]{result
                        .getCoordinates()}).setZoom(17.5f);
                map.moveCamera(coverage);
            }
        }
    }
}
