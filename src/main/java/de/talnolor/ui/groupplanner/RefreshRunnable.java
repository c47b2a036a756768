package de.talnolor.ui.groupplanner;

class RefreshRunnable implements Runnable {
    final GroupPlannerController controller;

    RefreshRunnable(GroupPlannerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Rebuilds the expand view's children from the views just published to the adapter.
        controller.expandView.refresh();
    }
}
