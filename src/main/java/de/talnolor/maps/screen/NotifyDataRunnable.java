/*
 * Posted by DataChangeListener to the main looper, where it tells the host's adapter that its data
 * changed.
 */
package de.talnolor.maps.screen;

class NotifyDataRunnable implements Runnable {
    final DataChangeListener owner;

    NotifyDataRunnable(DataChangeListener dataChangeListener) {
        this.owner = dataChangeListener;
    }

    @Override
    public void run() {
        owner.screen.adapter.notifyDataSetChanged();
    }
}
