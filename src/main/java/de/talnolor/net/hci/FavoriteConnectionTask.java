package de.talnolor.net.hci;

import android.content.Context;

import de.talnolor.data.Connection3;
import de.talnolor.data.Section;
import de.talnolor.data.connection.JourneyAdapter;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.hci.convert.JourneyDetailsParser;
import de.talnolor.hci.model.HCIResult;

/**
 * Loads the details (all stops, route) of a journey by the id its times describe, and gives them
 * to the journey. The listener hears notifyUpdate, or notifyDetailChange with the error.
 */
public class FavoriteConnectionTask extends HciJourneyTask {

    private final Connection3 journey;
    private final ConnectionUpdateListener listener;

    public FavoriteConnectionTask(Context context, Connection3 journey, ConnectionUpdateListener listener) {
        super(context);
        this.journey = journey;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HCIResult result = loadJourney(journey.getTimes().describe());
        if (result == null) {
            return false;
        }
        Section details = new JourneyDetailsParser().getJourneyDetails(result);
        if (journey instanceof JourneyAdapter) {
            ((JourneyAdapter) journey).setDetails(details);
        }
        return details != null;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.notifyUpdate();
        } else {
            listener.notifyDetailChange(error);
        }
    }
}
