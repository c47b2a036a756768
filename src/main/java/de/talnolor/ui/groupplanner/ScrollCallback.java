/*
 * Turns footer button taps into paging or jump requests on the search controller. Each handler
 * hides the footer first, so no second request can be started until a ControllerListener result
 * handler shows it again.
 */
package de.talnolor.ui.groupplanner;

class ScrollCallback implements ScrollListener {
    final GroupPlannerController controller;

    ScrollCallback(GroupPlannerController controller) {
        this.controller = controller;
    }

    @Override
    public void onFirst() {
        controller.setFooterVisible(false);
        controller.searchController.searchFirst();
    }

    @Override
    public void onEarlier() {
        controller.setFooterVisible(false);
        controller.searchController.scrollBackward();
    }

    @Override
    public void onLater() {
        controller.setFooterVisible(false);
        controller.searchController.scrollForward();
    }

    @Override
    public void onLast() {
        controller.setFooterVisible(false);
        controller.searchController.searchLast();
    }
}
