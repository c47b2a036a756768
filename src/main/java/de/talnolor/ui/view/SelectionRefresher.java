/*
 * Marks each view recorded by the adapter as selected only if its key equals the adapter's
 * selected key, holding the adapter's lock.
 */
package de.talnolor.ui.view;

class SelectionRefresher implements Runnable {
    final GroupToggleAdapter adapter;

    SelectionRefresher(GroupToggleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        synchronized (adapter) {
            for (final String key : adapter.viewsByKey.keySet()) {
                (adapter.viewsByKey.get(key)).setSelected(key.equals(adapter.selectedKey));
            }
        }
    }
}
