/*
 * Shows the text of each queued runnable hint, runs its action on a thread and waits for it to
 * finish, then hides the text. The hint stays visible for at least one second, even when the
 * action finishes sooner.
 */
package de.talnolor.maps.overlay2;

import android.view.ViewGroup;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;

import java.util.concurrent.BlockingQueue;

public class RunnableMapHintConsumer extends MapHintConsumer<RunnableMapHint> {

    private AppContextProvider app;

    public RunnableMapHintConsumer(AppContextProvider app, TalnolorDataTypes.MapHintType observe, BlockingQueue<RunnableMapHint> mapHintQueue, ViewGroup externalContainers) {
        super(app.getContext(), mapHintQueue, new RunnableMapHint(observe, "", new NoOpRunnable()), externalContainers);
        this.app = app;
    }

    @Override
    protected void show(RunnableMapHint hint) {
        long reqStart = System.currentTimeMillis();
        // Actions that are already Thread instances are run as themselves; any other Runnable is
        // wrapped in a new Thread.
        Thread t = (hint.getAction() instanceof Thread) ?
                (Thread) hint.getAction() :  new Thread(hint.getAction());

        // run this action if not already interrupted b4.
        if (!t.isInterrupted()) {
            showText(hint.getText());
            HttpRequester req = RequesterFactory.create(app.getContext());
            try {
                if (req.isCancelled()) {
                    return;
                }
                t.start();
                t.join();

                long reqDuration = System.currentTimeMillis() - reqStart;
                // Pads the display time to one second: an action that finishes after 300 ms leads
                // to a 700 ms sleep.
                if (reqDuration < 1000) {
                    Thread.sleep(1000 - reqDuration); // let it "shine" at least for a second
                }
            } catch (Exception e) {
                // On any failure, including interruption while joining or sleeping, the requester
                // is cancelled and the text is still hidden below.
                req.cancel();
            }
            hideView();
        }
    }
}
