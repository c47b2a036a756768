/*
 * Carries a footer visibility change from GroupPlannerController.setFooterVisible, which runs it
 * through runOnUiThread.
 */
package de.talnolor.ui.groupplanner;

class SetFooterVisibleRunnable implements Runnable {
    final GroupPlannerController controller;
    final boolean visible;

    SetFooterVisibleRunnable(GroupPlannerController controller, boolean visible) {
        this.controller = controller;
        this.visible = visible;
    }

    @Override
    public void run() {
        controller.adapter.setFooterVisible(visible);
    }
}
