/*
 * Timer task that, when it fires, posts a SectionTimerRunnable to the UI thread, carrying the
 * section index it was scheduled for. The cancelled flag lets a runnable that was already posted
 * see a later cancel and do nothing.
 */
package de.talnolor.navigation;

import java.util.TimerTask;

/**
 * TimerTask advancing to the next section after its departure time.
 */
class SectionTimerTask extends TimerTask {

    final SimpleNavigationManager manager;
    boolean cancelled = false;
    int sectionIndex;

    SectionTimerTask(SimpleNavigationManager manager, int sectionIndex) {
        this.manager = manager;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public void run() {
        manager.activity.getTalnolorApp().runOnUiThread(new SectionTimerRunnable(this));
    }

    @Override
    public boolean cancel() {
        cancelled = true;
        return super.cancel();
    }
}
