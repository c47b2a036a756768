/*
 * Moves a block of child views within a CustomListView on the UI thread, using a layout transition
 * on newer platforms. It then reattaches item click listeners, because item positions have
 * changed.
 */
package de.talnolor.ui.view;

import android.animation.LayoutTransition;
import android.os.Build;
import android.view.View;

import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

class CustomListMoveRunnable implements Runnable {
    final ItemMoveTask task;

    CustomListMoveRunnable(ItemMoveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // When moving up, the block starts at toIndex + offset; otherwise it starts at fromIndex.
        // count is the index distance, so equal indices move nothing.
        int actualFrom = task.fromIndex > task.toIndex ? task.toIndex + task.offset : task.fromIndex;
        int count = Math.abs(task.fromIndex - task.toIndex);
        // When the list has no trailing divider and the range touches the last adapter item, a
        // divider is appended for the move and removed afterwards.
        boolean needsTempDivider = !task.listView.lastDivider && (task.startIndex == task.listView.adapter.getCount() - 1 || task.endIndex == task.listView.adapter.getCount() - 1);

        if (needsTempDivider) {
            task.listView.addView(task.listView.createDivider());
        }

        // The views are collected before removeViews, because indices shift once views are
        // removed.
        List<View> moved = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            moved.add(task.listView.getChildAt(actualFrom + i));
        }

        // The transition is set only for this move and cleared afterwards, so other child changes
        // are not animated.
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            LayoutTransition transition = new LayoutTransition();
            transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
            task.listView.setLayoutTransition(transition);
        }

        task.listView.removeViews(actualFrom, count);
        for (int i = 0; i < count; i++) {
            task.listView.addView(moved.get(i), task.fromIndex > task.toIndex ? task.toIndex + i : task.fromIndex + task.offset + i);
        }

        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            task.listView.setLayoutTransition(null);
        }

        if (needsTempDivider) {
            task.listView.removeViewAt(task.listView.getChildCount() - 1);
        }

        // Each adapter item i gets a fresh ItemClickForwarder on child i * offset, so clicks
        // report the new positions.
        for (int i = 0; i < task.listView.adapter.getCount(); i++) {
            task.listView.getChildAt(i * task.offset).setOnClickListener(new ItemClickForwarder(task.listView, i));
        }
    }
}
