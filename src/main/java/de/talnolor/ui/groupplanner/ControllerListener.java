/*
 * Turns search events from the cancelable request into changes to the group planner list. onAction
 * fires when a request starts and turns on the matching loading indicator. onActionWithList
 * receives the resulting connection list and, for each search mode, replaces, pages or jumps
 * within the data, republishes the item views and clears that indicator. Errors and unsuccessful
 * service results become text that is either shown as a message or replaces the list, depending on
 * whether data already exists. All work goes through the shared GroupPlannerController fields.
 */
package de.talnolor.ui.groupplanner;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.NoOpListener;
import de.talnolor.data.request2.SearchMode;
import de.talnolor.ui.planner.actions.ConnectionOverviewScreen;
import de.talnolor.utils.ErrorMessages;

import java.util.List;

class ControllerListener extends NoOpListener {
    final GroupPlannerController controller;

    ControllerListener(GroupPlannerController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(NetworkException e) {
        showMessage(ErrorMessages.getErrorMessage(controller.host.getContext(), e));
    }

    @Override
    public void onResult(ServiceResult serviceResult) {
        showMessage(ErrorMessages.getFullErrorText(controller.host.getContext(), serviceResult));
    }

    @Override
    public void onAction(SearchMode searchMode) {
        switch (searchMode) {
            case SEARCH:
            case REFRESH:
                // With loading set, the adapter's bottom views become a single spinner, so
                // republishing here replaces the visible rows with it until updateConnections
                // clears the flag.
                controller.adapter.setLoading(true);
                controller.publishItems(controller.createItemViews(controller.listAdapter));
                break;
            case SEARCH_LAST:
            case SCROLL_DOWN:
                // Jumps to the last result and forward paging both wait at the bottom edge; jumps
                // to the first result and backward paging use the top indicator.
                controller.adapter.showBottomLoading(true);
                break;
            case SEARCH_FIRST:
            case SCROLL_UP:
                controller.adapter.showTopLoading(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActionWithList(SearchMode searchMode, ConnectionList result) {
        // Each mode here turns off the same indicator that onAction turned on for it.
        switch (searchMode) {
            case REFRESH:
            case SEARCH:
                updateConnections(result);
                break;

            case SCROLL_UP:
                prependConnection(result);
                break;
            case SEARCH_FIRST:
                insertFirst(result);
                break;
            case SCROLL_DOWN:
                appendConnection(result);
                break;
            case SEARCH_LAST:
                insertLast(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnectionUpdate(Connection selectedConnection, ConnectionList items) {
        updateConnections(items);
    }

    private void updateConnections(ConnectionList items) {
        // Data is stored before the views are built, because createItemViews reads its rows from
        // the list adapter.
        controller.listAdapter.setData(items);
        controller.listAdapter.showFirstConnection(items);
        List<View> views = controller.createItemViews(controller.listAdapter);

        // set loading to false
        controller.adapter.setLoading(false);

        // The loading flag must be cleared before publishItems, or getBottomViews would still
        // return only the spinner. An empty result shows the adapter's empty view and hides the
        // paging footer, since there is nothing to page from.
        if (views.isEmpty()) {
            views.add(controller.listAdapter.getEmptyView((ViewGroup) null));
            controller.setFooterVisible(false);
        } else {
            controller.setFooterVisible(true);
        }

        controller.publishItems(views);
    }

    private void prependConnection(ConnectionList result) {
        // Paging replaces the whole data set with the returned list and rebuilds every row view,
        // rather than inserting only the new rows.
        controller.listAdapter.setData(result);
        controller.publishItems(controller.createItemViews(controller.listAdapter));
        controller.setFooterVisible(true);
        controller.adapter.showTopLoading(false);
    }

    private void appendConnection(ConnectionList result) {
        controller.listAdapter.setData(result);
        controller.publishItems(controller.createItemViews(controller.listAdapter));
        controller.setFooterVisible(true);
        controller.adapter.showBottomLoading(false);
    }

    private void insertFirst(ConnectionList result) {
        // Unlike paging, the data is not replaced: showFirstConnection is applied to the current
        // adapter, and the list then scrolls to the first entry.
        controller.listAdapter.showFirstConnection(result);
        controller.publishItems(controller.createItemViews(controller.listAdapter));
        controller.adapter.showTopLoading(false);
        controller.setFooterVisible(true);
        controller.adapter.scrollToFirst();
    }

    private void insertLast(ConnectionList result) {
        controller.listAdapter.showLastConnection(result);
        controller.publishItems(controller.createItemViews(controller.listAdapter));
        controller.adapter.showBottomLoading(false);
        controller.setFooterVisible(true);
        controller.adapter.scrollToLast();
    }

    private void showMessage(String message) {
        // with existing results only report the message, otherwise replace the list with it
        if (controller.listAdapter.getData() != null) {
            if (controller.host.getTalnolorApp().getCurrentFragment(false) instanceof ConnectionOverviewScreen) {
                controller.setFooterVisible(true);
                controller.adapter.showBottomLoading(false);
                controller.adapter.showTopLoading(false);
                controller.host.getTalnolorApp().runOnUiThread(new ShowMessageRunnable(this, message));
            }
        } else {
            controller.host.getTalnolorApp().runOnUiThread(new ResetWithMessageRunnable(this, message));
        }
    }
}
