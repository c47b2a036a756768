/*
 * Contract for a component driven through start, pause, resume and stop; three of the four report
 * success as a boolean.
 */
package de.talnolor.navigation.manager;

import android.support.annotation.Nullable;

import de.talnolor.data.DateTime;
import de.talnolor.data.SectionDetail;

public interface NavigationChecker {
    boolean pause();

    boolean start(SectionDetail section, ConnectionListener state, @Nullable DateTime lastUpdate);

    boolean resume();

    void stop();
}
