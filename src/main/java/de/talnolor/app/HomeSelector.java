/*
 * Plans a trip to the user's home. Without a stored home, it shows a location search whose
 * HomeSelectionListener stores the choice and calls selectHomeIfMissing again. With a home, it
 * builds a request from the current position to home and starts it.
 */
package de.talnolor.app;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;
import de.talnolor.ui.screens.LocationSearchScreen;
import de.talnolor.utils.LocationUtils;

public class HomeSelector
{
    private AppContextProvider activity;
    ConnectionRequestScreen planner;

    public HomeSelector(AppContextProvider activity, ConnectionRequestScreen planner)
    {
        super();
        this.activity = activity;
        this.planner = planner;
    }

    public void selectHomeIfMissing()
    {
        Location2 home = UserSettings.getInstance().getHome();
        if (home == null)
        {
            String title = activity.getContext().getString(R.string.haf_title_home_select);
            LocationSearchScreen dlg = new LocationSearchScreen(activity, planner, new HomeSelectionListener(this), 0);
            dlg.setTitle(title);
            // Local results are switched off for this search.
            dlg.setLocalResults(false);
            activity.getTalnolorApp().showScreenAtLevel(dlg, null, 7);
        }
        else
        {
            // The request is copied, changed and set back on the planner rather than edited in
            // place. Its date-time is set to null before the request starts.
            JourneyRequest req = planner.copyRequest();
            req.setStartLocation(LocationUtils.createCurrentPositionLocation(activity.getContext()));
            req.setTarget(home);
            req.setDateTime(null);

            planner.setRequest(req);
            planner.startConnectionRequest();
        }
    }
}
