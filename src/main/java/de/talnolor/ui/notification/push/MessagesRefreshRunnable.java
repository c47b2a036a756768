/*
 * Applies a requested refresh state to the global messages swipe widget. True turns the spinner on
 * only if it is off, so a second true changes nothing; false always turns it off.
 */
package de.talnolor.ui.notification.push;

class MessagesRefreshRunnable implements Runnable {
    final boolean newState;
    final GlobalMessagesFragment fragment;

    MessagesRefreshRunnable(GlobalMessagesFragment fragment, boolean newState) {
        this.fragment = fragment;
        this.newState = newState;
    }

    @Override
    public void run() {
        if (this.newState && !this.fragment.binding.swipeRefresh.isRefreshing()) {
            this.fragment.binding.swipeRefresh.setRefreshing(true);
        } else if (!this.newState) {
            this.fragment.binding.swipeRefresh.setRefreshing(false);
        }
    }
}
