package de.talnolor.app.pager;

import de.talnolor.app.TalnolorBaseApp;

/**
 * Single construction point for Pager. Each call returns a new instance.
 */
public class PagerFactory
{
    public static Pager create(TalnolorBaseApp app)
    {
        return new Pager(app);
    }
}
