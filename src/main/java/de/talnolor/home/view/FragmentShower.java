package de.talnolor.home.view;

import android.support.v4.app.FragmentManager;

/**
 * Interface for a HomeModuleView that is able to display another Fragment
 */
public interface FragmentShower {

    /**
     * Implementers show their content through the given manager.
     */
    void show(FragmentManager manager);

}
