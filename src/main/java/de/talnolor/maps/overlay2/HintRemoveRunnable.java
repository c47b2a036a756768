/*
 * Detaches the consumer's shared hint view from its container; MapHintConsumer.hideView posts it
 * to the main looper.
 */
package de.talnolor.maps.overlay2;

class HintRemoveRunnable implements Runnable {

    private final MapHintConsumer owner;

    HintRemoveRunnable(MapHintConsumer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.container.removeView(owner.hintView);
    }

}
