/*
 * Runnable posted by refreshStationInput that shows the start location's name in the station
 * field, or clears the field when there is no start location. The field is marked selected in both
 * cases.
 */
package de.talnolor.ui.stationtable.screens;

class StationInputUpdateTask implements Runnable {

    final StationTableRequestScreen chooser;

    StationInputUpdateTask(StationTableRequestScreen chooser) {
        this.chooser = chooser;
    }

    @Override
    public void run() {
        if (chooser.searchOptions.getStartLocation() == null) {
            chooser.stationInput.setText(null);
        }

        else {
            chooser.stationInput.setText(chooser.searchOptions.getStartLocation().getName());
        }
        chooser.stationInput.setSelected(true);
    }
}
