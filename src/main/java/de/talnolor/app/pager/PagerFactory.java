package de.talnolor.app.pager;

import de.talnolor.app.TalnolorBaseApp;

/**
 * Single construction point for TabletPaneManager. Each call returns a new instance.
 */
public class PagerFactory
{
    public static TabletPaneManager create(TalnolorBaseApp app)
    {
        return new TabletPaneManager(app);
    }
}
