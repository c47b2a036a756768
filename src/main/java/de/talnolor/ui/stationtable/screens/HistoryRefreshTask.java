/*
 * Runnable posted by refreshHistory that re-renders the text of the screen's date/time field
 * through resultState.
 */
package de.talnolor.ui.stationtable.screens;

class HistoryRefreshTask implements Runnable {

    final StationTableRequestScreen chooser;

    HistoryRefreshTask(StationTableRequestScreen chooser) {
        this.chooser = chooser;
    }

    @Override
    public void run() {
        chooser.resultState.updateText();
    }
}
