package de.talnolor.android;

import de.talnolor.ui.screens.LocationSearchScreen;

/**
 * Opens a location search dialog.
 */
class OpenSearchDialogTask implements Runnable {
    
    /** The locator we will attach to. */
    final StationFinder finder;

    /** The preset primary text. */
    final String primaryText;

    /** The secondary text. */
    final String secondaryText;

    /** Whether nearby searches are enabled for this location. */
    final boolean includeNearby;

    OpenSearchDialogTask(StationFinder finder, String primaryText, String secondaryText, boolean includeNearby) {
        this.finder = finder;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.includeNearby = includeNearby;
    }
    
    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // Open the search dialog
        LocationSearchScreen dialog = new LocationSearchScreen(finder, null, finder, 0);
        // Null texts become empty strings.
        dialog.setHint(primaryText == null ? "" : primaryText);
        dialog.setText(secondaryText == null ? "" : secondaryText, false);
        // Only type 1 is searched; station results are off and local results follow includeNearby.
        dialog.setTypes(new int[] { 1 });
        dialog.setLocalResults(includeNearby);
        dialog.setStationResults(false);
        // The dialog returns the selected location to the finder instead of acting on it itself.
        dialog.setReturnResult(true);
        finder.showScreenInStack(dialog, null, "other", 12);
    }

}
