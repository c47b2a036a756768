/*
 * Receives the location picked in the home search. It sets that location as the target of a copied
 * planner request, stores it as home, then calls selectHomeIfMissing again so the request can
 * start once the home is found.
 */
package de.talnolor.app;

import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.search.callback.RequestCallback;

class HomeSelectionListener implements RequestCallback
{
    final HomeSelector owner;

    HomeSelectionListener(HomeSelector owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResult(Location2 result, int searchId)
    {
        JourneyRequest req = owner.planner.copyRequest();
        req.setTarget(result);
        owner.planner.setRequest(req);
        
        UserSettings settings = UserSettings.getInstance();
        settings.setHome(result);
        owner.selectHomeIfMissing();
    }
}
