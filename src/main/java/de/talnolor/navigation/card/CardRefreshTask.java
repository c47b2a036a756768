/*
 * Runs one refresh step of a card and queues the next one, which keeps the per-minute loop going.
 */
package de.talnolor.navigation.card;

class CardRefreshTask implements Runnable {
    final BaseCardFragment card;

    CardRefreshTask(BaseCardFragment card) {
        this.card = card;
    }

    @Override
    public void run() {
        card.onTimeChanged();

        card.scheduleRefresh();
    }
}
