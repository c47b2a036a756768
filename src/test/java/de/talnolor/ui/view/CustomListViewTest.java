/*
 * Checks how CustomListView lays out the views of a CustomListAdapter. Rows returns prepared
 * TextViews by position and a separate view when it has no rows. The test drives the list through
 * setAdapter, a click on a row and notifyChanged. It idles the main looper after each change, so
 * work the list posts there has run before its children are counted.
 */
package de.talnolor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import de.talnolor.ui.adapter.CustomListAdapter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomListViewTest {

    /**
     * Backed by a mutable list and field, so the test can swap the rows and the empty view between
     * notifications.
     */
    private static class Rows extends CustomListAdapter {
        final List<View> rows = new ArrayList<>();
        TextView empty;

        @Override
        public View getEmptyView(ViewGroup parent) {
            return empty;
        }

        @Override
        public View getView(int position, ViewGroup parent) {
            return rows.get(position);
        }

        @Override
        public int getCount() {
            return rows.size();
        }
    }

    @Test
    public void rowsGetDividersBetweenThemForwardTheirClicksAndAnEmptyListShowsTheEmptyView() {
        Application app = RuntimeEnvironment.getApplication();
        CustomListView list = new CustomListView(app);
        Rows adapter = new Rows();
        for (int i = 0; i < 3; i++) {
            TextView row = new TextView(app);
            row.setClickable(true);
            adapter.rows.add(row);
        }
        final int[] clicked = {-1};
        // The index is written into a one-element array because a lambda may only capture
        // effectively final locals.
        list.setOnItemClickListener((parent, view, index) -> clicked[0] = index);
        list.setAddDividers(true);
        list.setAdapter(adapter);
        ShadowLooper.idleMainLooper();

        // item, divider, item, divider, item: no divider after the last row
        assertEquals(5, list.getChildCount());
        // With dividers between rows, row i sits at child 2*i, so row 1 is child 2.
        assertSame(adapter.rows.get(1), list.getChildAt(2));
        // The third row is child 4, yet the listener receives 2, so clicks are reported by adapter
        // position, not by child index.
        adapter.rows.get(2).performClick();
        assertEquals(2, clicked[0]);

        adapter.rows.clear();
        adapter.empty = new TextView(app);
        // Once the adapter has no rows, the view from getEmptyView is the only child, with no
        // dividers around it.
        adapter.notifyChanged();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getChildCount());
        assertSame(adapter.empty, list.getChildAt(0));
    }
}
