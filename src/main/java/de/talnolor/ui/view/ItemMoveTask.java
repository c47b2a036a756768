/*
 * Carries the parameters of one list move. Running it only posts a CustomListMoveRunnable to the
 * main looper, so it may run on any thread while the view changes happen on the UI thread.
 */
package de.talnolor.ui.view;

import android.os.Handler;
import android.os.Looper;

class ItemMoveTask implements Runnable {

    final CustomListView listView;
    final int fromIndex;
    final int toIndex;
    final int offset;
    final int startIndex;
    final int endIndex;

    ItemMoveTask(final CustomListView listView, final int fromIndex, final int toIndex, final int offset, final int startIndex, final int endIndex) {
        this.listView = listView;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.offset = offset;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new CustomListMoveRunnable(this));
    }
}
