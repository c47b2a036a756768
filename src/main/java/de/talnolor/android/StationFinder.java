/*
 * Screen that, when started with the get-stop action, opens a location search and returns the
 * chosen stop to the caller as activity result extras.
 */
package de.talnolor.android;

import android.content.Intent;

import de.talnolor.data.Location2;
import de.talnolor.main.TalnolorApp;
import de.talnolor.search.callback.RequestCallback;

public class StationFinder extends TalnolorApp implements RequestCallback {
    @Override
    public boolean handleIntent() {
        Intent intent = getIntent();
        if (intent == null || intent.getAction() == null || !"de.talnolor.android.ACTION_GET_STOP".equals(intent.getAction())) {
            return false;
        }
        // Cancelled is set as the default result, so leaving without a choice returns no stop.
        // Clearing the action makes a later handleIntent on the same intent return false.
        setHomeAsUp(false);
        setResult(RESULT_CANCELED, new Intent());
        intent.setAction(null);
        addTask(new OpenSearchDialogTask(this, intent.getStringExtra("showhint"), intent.getStringExtra("showtitle"), intent.getBooleanExtra("filter.currentPos", false)));
        return true;
    }

    @Override
    public void onResult(Location2 result, int type) {
        Intent returnIntent = new Intent();
        // Only a result whose type index is 1 is returned with OK; any other result, or null,
        // cancels.
        if (result != null && result.getTypeIndex() == 1) {
            returnIntent.putExtra("station.name", result.getName());
            returnIntent.putExtra("station.id", result.getNumber());
            returnIntent.putExtra("station.geo.x", result.getXCoord());
            returnIntent.putExtra("station.geo.y", result.getYCoord());
            setResult(RESULT_OK, returnIntent);
        } else {
            setResult(RESULT_CANCELED, returnIntent);
        }
        exit();
    }
}
