package de.talnolor.navigation.manager;

import de.talnolor.data.SectionDetail;
import de.talnolor.maps.overlay2.CompletionWaiter;

import java.util.Vector;

/**
 * Runs on the thread started by loadSections. Non-hidden sections go to CompletionWaiter, and
 * RouteCallback receives the outcome.
 */
class ConnectionLoader implements Runnable {
    final NavigationManager manager;

    ConnectionLoader(NavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Vector<SectionDetail> sections = new Vector<>();
        if (manager.journey != null) {
            for (int i = 0; i < manager.journey.getSectionCount(); i++) {
                if (!manager.journey.getSection(i).isHidden()) {
                    sections.add(manager.journey.getSection(i));
                }
            }
        }
        // run() is called directly, so the waiting happens on this worker thread.
        new CompletionWaiter(manager.activity.getContext(), sections, new RouteCallback(manager)).run();
    }
}
