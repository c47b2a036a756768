package de.talnolor.ui.history.view;

class RefreshRunnable implements Runnable {
    final RefreshTask task;

    RefreshRunnable(RefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the handler's thread and refreshes the icon and the availability text.
        task.view.updateIcon();
    }
}
