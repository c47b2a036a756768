/*
 * doInBackground loads the answer through loadJourney with the descriptor's text as the journey
 * id. On success it wraps the first frame's journey and common data in a JourneyAdapter and
 * attaches the details parsed from the same answer. The journey field carries that result from the
 * background thread to onPostExecute.
 */
package de.talnolor.net.hci;

import android.content.Context;

import de.talnolor.data.Descriptor;
import de.talnolor.data.connection.JourneyAdapter;
import de.talnolor.data.listeners.ConnectionListener;
import de.talnolor.hci.convert.JourneyDetailsParser;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

/**
 * Loads the journey a descriptor names by its id, with all its stops and its route. The listener
 * gets the journey through notifyConnectionChange, or the error through notifyDetailChange.
 */
public class SimpleTextTask extends HciJourneyTask {

    private final Descriptor descriptor;
    private final ConnectionListener listener;
    /**
     * Set only on success in doInBackground and read in onPostExecute, which AsyncTask runs after
     * the background work has finished.
     */
    private JourneyAdapter journey;

    public SimpleTextTask(Context context, Descriptor descriptor, ConnectionListener listener) {
        super(context);
        this.descriptor = descriptor;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HCIResult result = loadJourney(descriptor.describe());
        if (result == null) {
            return false;
        }
        // loadJourney returns non-null only after it has checked that the first frame exists, has
        // a result and has no error, so get(0) and getRes() are non-null here.
        HCIServiceResult_JourneyDetails details = (HCIServiceResult_JourneyDetails) result.getSvcResL().get(0).getRes();
        journey = new JourneyAdapter(details.getJourney(), details.getCommon());
        journey.setDetails(new JourneyDetailsParser().getJourneyDetails(result));
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.notifyConnectionChange(journey);
        } else {
            // error was set by loadJourney on the path where it returned null.
            listener.notifyDetailChange(error);
        }
    }
}
