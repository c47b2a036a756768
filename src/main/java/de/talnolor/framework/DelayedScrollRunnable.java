/*
 * Scrolls the waiter's page to the index saved in the LayoutWaiter.
 */
package de.talnolor.framework;

class DelayedScrollRunnable implements Runnable {

    final LayoutWaiter waiter;

    DelayedScrollRunnable(LayoutWaiter layoutWaiter) {
        this.waiter = layoutWaiter;
    }

    @Override
    public void run() {
        this.waiter.page.scrollToPage(this.waiter.index);
    }
}
