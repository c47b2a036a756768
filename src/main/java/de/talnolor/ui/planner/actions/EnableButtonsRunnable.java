/*
 * Posted by ConnectionRequestListener after each P2W callback. It re-enables the overview's update
 * and download views and refreshes the P2W buttons.
 */
package de.talnolor.ui.planner.actions;

class EnableButtonsRunnable implements Runnable {

    final ConnectionRequestListener owner;

    EnableButtonsRunnable(ConnectionRequestListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        owner.owner.updateP2wView.setEnabled(true);
        owner.owner.downloadP2wView.setEnabled(true);
        owner.owner.updateP2wButtons();

    }

}
