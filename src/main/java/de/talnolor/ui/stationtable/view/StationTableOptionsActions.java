/*
 * Default options callbacks; all four methods are empty, so each event does nothing unless a
 * subclass overrides it.
 */
package de.talnolor.ui.stationtable.view;

public class StationTableOptionsActions
{
    public void onOptionsShown()
    {

    }

    public void onOptionsHidden()
    {

    }

    public void onFilterToggled()
    {

    }

    public void onSortToggled()
    {

    }
}
