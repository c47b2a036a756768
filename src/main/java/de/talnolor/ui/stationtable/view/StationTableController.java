package de.talnolor.ui.stationtable.view;

import de.talnolor.data.DateTime;

/**
 * Controller for {@link StationTableFragment}.
 * Various ui-related utility methods and logic-heavy methods can access the {@link StationTableFragment} through this controller.
 */
public class StationTableController
{
    final StationTableFragment table;

    public StationTableController(StationTableFragment table)
    {
        this.table = table;
    }

    /**
     * updateNoteText runs only after both flags have been stored on the table.
     */
    public void applySettings(boolean showDayOfSearch, boolean showNotes)
    {
        table.showDayOfSearch = showDayOfSearch;
        table.showNotes = showNotes;
        table.updateNoteText();
    }

    /**
     * Requires table.requestParams to be non-null, or this throws NullPointerException.
     */
    public DateTime getStationFilter()
    {
        return table.requestParams.getDateTime();
    }
}
