/*
 * Base for chain links; a finished link calls continueChain so its chain posts the next link.
 */
package de.talnolor.app;

import android.support.annotation.NonNull;

public abstract class RunnableChainLink implements Runnable {

    private RunnableChain chain;

    protected RunnableChainLink (@NonNull RunnableChain chain) {
        this.chain = chain;
    }

    public final void continueChain() {
        chain.proceed();
    }

}
