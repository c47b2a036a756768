package de.talnolor.navigation;

import android.support.annotation.Nullable;

import de.talnolor.data.DateTime;
import de.talnolor.data.SectionDetail;
import de.talnolor.navigation.manager.ConnectionListener;
import de.talnolor.navigation.manager.NavigationChecker;

/**
 * Checker a {@link SimpleNavigationManager} holds before its journey is loaded. On start it follows
 * the manager's journey of that moment, with the checker the factory makes for it.
 */
class DefaultNavigationChecker implements NavigationChecker {
    private final SimpleNavigationManager manager;
    private NavigationChecker delegate;

    DefaultNavigationChecker(SimpleNavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean start(SectionDetail section, ConnectionListener state, @Nullable DateTime lastUpdate) {
        stop();
        if (manager.getJourney() == null) {
            return false;
        }
        delegate = NavigationFactory.createNavigation(manager.activity, manager.getJourney());
        return delegate.start(section, state, lastUpdate);
    }

    @Override
    public boolean pause() {
        return delegate == null || delegate.pause();
    }

    @Override
    public boolean resume() {
        return delegate != null && delegate.resume();
    }

    @Override
    public void stop() {
        if (delegate != null) {
            delegate.stop();
            delegate = null;
        }
    }
}
