package de.talnolor.navigation.manager;

import de.talnolor.data.ConnectionCallback;
import de.talnolor.data.StopItem;
import de.talnolor.maps.overlay2.CompletionWaiter;

import java.util.Vector;

/**
 * Runs on the thread started by loadSections. Sections other than hidden (cancelled) footwalks go
 * to CompletionWaiter, and RouteCallback receives the outcome.
 */
class ConnectionLoader implements Runnable {
    final NavigationManager manager;

    ConnectionLoader(NavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Vector<ConnectionCallback> sections = new Vector<>();
        if (manager.journey != null) {
            for (int i = 0; i < manager.journey.getSectionCount(); i++) {
                if (!(manager.journey.getSection(i) instanceof StopItem && ((StopItem) manager.journey.getSection(i)).isCancelled())) {
                    sections.add(manager.journey.getSection(i));
                }
            }
        }
        // run() is called directly, so the waiting happens on this worker thread.
        new CompletionWaiter(manager.activity.getContext(), sections, new RouteCallback(manager)).run();
    }
}
