package de.talnolor.navigation.manager;

import android.support.annotation.Nullable;

import de.talnolor.data.DateTime;
import de.talnolor.data.SectionDetail;

public interface NavigationChecker {
    boolean isValid();

    /**
     * lastUpdate may be passed as null.
     */
    boolean checkSection(SectionDetail section, NavigationState state, @Nullable DateTime lastUpdate);

    boolean isCancelled();

    void cancel();
}
