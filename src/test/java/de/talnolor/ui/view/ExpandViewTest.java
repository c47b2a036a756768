/*
 * Checks which children ExpandView shows in each state. The provider always returns the same
 * header, summary and stop instances, so assertSame can follow them across rebuilds. Every divider
 * mode is NEVER, so the children are exactly the header plus the content views. Row records the
 * state ExpandView passes to the header through setExpanded.
 */
package de.talnolor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpandViewTest {

    /**
     * Keeps the last value passed to setExpanded, so the test can check that ExpandView forwards
     * its state to the header.
     */
    static class Row extends ExpandableView {
        boolean expanded;

        Row(Context context) {
            super(context);
        }

        @Override
        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
    }

    @Test
    public void theHeaderLeadsAndExpandingSwapsTheCollapsedViewsForTheExpandedOnes() {
        Application app = RuntimeEnvironment.getApplication();
        final Row header = new Row(app);
        final View summary = new TextView(app);
        final List<View> stops = Arrays.asList(new TextView(app), new TextView(app));
        ExpandView expandView = new ExpandView(app);
        // With all three modes NEVER no divider views are added, which keeps the counts at 1 + 1
        // collapsed and 1 + 2 expanded.
        expandView.setTitleDividerMode(DividerMode.NEVER);
        expandView.setContentDividerMode(DividerMode.NEVER);
        expandView.setLastDividerMode(DividerMode.NEVER);
        expandView.setContentProvider(new ExpandableContentProvider() {
            @Override
            public ViewGroup createHeaderView(ViewGroup parent) {
                return header;
            }

            @Override
            public List<View> createLeadingViews(ViewGroup parent) {
                return Collections.singletonList(summary);
            }

            @Override
            public List<View> createTrailingViews(ViewGroup parent) {
                return stops;
            }
        });
        // The views are added through the main looper, so it is idled before the first check.
        ShadowLooper.idleMainLooper();

        assertSame(header, expandView.getChildAt(0));
        assertEquals(2, expandView.getChildCount());
        assertSame(summary, expandView.getChildAt(1));

        expandView.setExpanded(true);
        ShadowLooper.idleMainLooper();
        assertTrue(header.expanded);
        // Expanded shows the header and then both trailing views; the leading summary is removed,
        // so the count is 3, not 4.
        assertEquals(3, expandView.getChildCount());
        assertSame(stops.get(0), expandView.getChildAt(1));
        assertSame(stops.get(1), expandView.getChildAt(2));

        // Toggling from expanded collapses the view again: the header hears false and the summary
        // is back at index 1.
        expandView.toggle();
        ShadowLooper.idleMainLooper();
        assertFalse(header.expanded);
        assertEquals(2, expandView.getChildCount());
        assertSame(summary, expandView.getChildAt(1));
    }
}
