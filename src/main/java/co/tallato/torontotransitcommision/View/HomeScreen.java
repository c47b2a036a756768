/*
 * Configures the home dashboard. After the base view is created it disables eight presenter tiles,
 * makes the available-tickets tile open UseTicketsScreen through the without-back-stack switch,
 * and supplies BuyTicketsScreenImpl as the buy tile's fragment. On each resume it recolors the
 * offline view, sets the toolbar title, checks the home navigation item and marks the activity as
 * being on a main screen.
 */
package co.tallato.torontotransitcommision.View;

import android.os.Bundle;
import android.view.View;

import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MasterActivity;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;
import co.tallato.torontotransitcommision.View.BuyTickets.BuyTicketsScreenImpl;

public class HomeScreen extends HomeViewImpl {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated so that the base class has finished its own setup before
        // these presenter flags are set.
        disableTiles();

        setAvailableTileOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the settings rows, this switch uses the without-back-stack variant.
                MasterActivity.switchFragmentsWithoutBackStack(R.id.container,
                        UseTicketsScreen.newInstance(), true);
            }
        });

        // A new BuyTicketsScreenImpl is created each time the view is created.
        setBuyTileFragment(new BuyTicketsScreenImpl());
    }

    private void disableTiles() {
        presenter.setDisableRouteMap(true);
        presenter.setDisableRegionalEvents(true);
        presenter.setDisableTripPlanner(true);
        presenter.setDisableSpecialEvents(true);
        presenter.setDisableSchedules(true);
        presenter.setDisableNextDepartureTile(true);
        presenter.setDisableSpecialOffer(true);
        presenter.setDisableBusLocatorTile(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fixed hex color string handed to the base class for the offline view.
        changeOfflineViewColor("#EC1C2E");
        MainActivity.toolbar.setTitle(R.string.ttc);
        MainActivity.navigationView.setCheckedItem(R.id.nav_home);
        MainActivity.setIsOnOneOfTheMainScreens(true);
    }

}
