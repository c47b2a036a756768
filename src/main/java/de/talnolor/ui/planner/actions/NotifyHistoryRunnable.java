/*
 * Redraws the tabbed connection groups and then loads the connectionLoader result stored under the
 * selected tab's key, with feedback. Nothing is loaded when no key is selected.
 */
package de.talnolor.ui.planner.actions;

class NotifyHistoryRunnable implements Runnable {

    final SearchResultListener owner;

    NotifyHistoryRunnable(SearchResultListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        owner.owner.tabbedAdapter.notifyDataSetChanged();
        String key = owner.owner.tabbedAdapter.getSelectedKey();
        if (key != null) {
            owner.owner.loadConnectionsWithFeedback(owner.owner.connectionLoader.getResult(key));
        }
    }

}
