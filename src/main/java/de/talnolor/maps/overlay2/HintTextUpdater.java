/*
 * Sets the hint text on the consumer's shared view and attaches that view if it is not attached
 * yet; MapHintConsumer.showText posts it to the main looper.
 */
package de.talnolor.maps.overlay2;

class HintTextUpdater implements Runnable {

    final String text;
    final MapHintConsumer owner;

    HintTextUpdater(MapHintConsumer owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.hintView.setText(text);
        // A view can have only one parent, so the view is added once and reused for later hints.
        if (owner.hintView.getParent() == null)
            owner.container.addView(owner.hintView);
    }

}
