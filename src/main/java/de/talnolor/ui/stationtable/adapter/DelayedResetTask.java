package de.talnolor.ui.stationtable.adapter;

/**
 * Runs after a delayed refresh: notifies the adapter again, which resets the shared column widths
 * so the rows measure anew.
 */
class DelayedResetTask implements Runnable {

    final StationTableAdapter adapter;

    DelayedResetTask(StationTableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
