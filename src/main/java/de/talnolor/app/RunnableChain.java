/*
 * Runs queued links one at a time on the thread that starts the chain, which must have a looper.
 * start posts the first link, and each link calls proceed through continueChain to post the next.
 * Links are added before start, and start works once.
 */
package de.talnolor.app;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Absichtliche einfache Struktur um Runnable zu verketten.
 */
public class RunnableChain {

    private Queue<RunnableChainLink> pending = new LinkedList<RunnableChainLink>();
    private boolean started = false;

    private android.os.Handler handler;

    public void add(RunnableChainLink r) {
        if (started) {
            throw new RunnableChainException("Do not add Runnables to RunnableChain after it was started!");
        }
        pending.add(r);
    }

    public synchronized void start() {
        if (started) {
            throw new RunnableChainException("RunnableChain was started twice. It can only be started once!");
        }
        Looper looper = Looper.myLooper();
        // A Handler needs a looper to post to.
        if (looper == null) {
            throw new RuntimeException("RunnableChain.startChain() called on Thread without looper!");
        }
        handler = new Handler(looper);
        started = true;
        runNext();
    }

    private void runNext() {
        // An empty queue ends the chain; a link that never proceeds stalls it.
        if (!pending.isEmpty()) {
            handler.post(pending.poll());
        }
    }

    public void proceed() {
        runNext();
    }

}
