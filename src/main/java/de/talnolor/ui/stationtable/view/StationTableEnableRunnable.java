/*
 * Posted by the data listener; it re-enables the table's update and download buttons and then
 * calls the table's updateButtons.
 */
package de.talnolor.ui.stationtable.view;

class StationTableEnableRunnable implements Runnable
{
    final StationTableDataListener owner;

    StationTableEnableRunnable(StationTableDataListener stationTableDataListener)
    {
        owner = stationTableDataListener;
    }

    @Override
    public void run()
    {
        owner.table.updateButton.setEnabled(true);
        owner.table.downloadButton.setEnabled(true);
        owner.table.updateButtons();
    }

}
