/*
 * Checks how TaggedViewLayouter applies four offsets to tagged views. A tag "P" changes padding,
 * "M" changes margins and "T" changes translation, each only on the sides the tag names, while an
 * "X" tag is left alone. Offsets are added to each view's first-seen values, so repeating
 * setOffsets does not add twice, and zeros restore the originals. The layouter finds views inside
 * a nested group as well as directly under the root.
 */
package de.talnolor.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaggedViewLayouterTest {

    @Test
    public void offsetsApplyOnTopOfTheFirstSeenValuesOfTaggedViewsOnly() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(app);
        LinearLayout group = new LinearLayout(app);
        root.addView(group);

        View padded = new View(app);
        padded.setPadding(8, 8, 8, 8);
        padded.setTag("P|left|top");
        group.addView(padded);

        View margined = new View(app);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
        params.setMargins(2, 2, 2, 2);
        margined.setLayoutParams(params);
        margined.setTag("M|bottom");
        group.addView(margined);

        View moved = new View(app);
        moved.setTranslationX(5);
        moved.setTag("T|left|right");
        root.addView(moved);

        View untagged = new View(app);
        untagged.setPadding(1, 1, 1, 1);
        untagged.setTag("X|left");
        root.addView(untagged);

        TaggedViewLayouter layouter = new TaggedViewLayouter(root);
        // From the results below, the arguments are left 16, top 4, right 100 and bottom 30.
        layouter.setOffsets(16, 4, 100, 30);
        // Setting the offsets again does not accumulate them.
        layouter.setOffsets(16, 4, 100, 30);

        // The left padding is 8 + 16 = 24 and the top padding is 8 + 4 = 12. Right and bottom keep
        // 8 because the tag names only left and top.
        assertEquals(24, padded.getPaddingLeft());
        assertEquals(12, padded.getPaddingTop());
        assertEquals(8, padded.getPaddingRight());
        assertEquals(8, padded.getPaddingBottom());

        // The bottom margin is 2 + 30 = 32. The left margin stays 2 because the tag names only
        // bottom.
        assertEquals(32, params.bottomMargin);
        assertEquals(2, params.leftMargin);

        // The X translation is 5 + 16 = 21, which is the left offset only; the right offset of 100
        // does not show up here.
        assertEquals(21f, moved.getTranslationX(), 0f);
        assertEquals(0f, moved.getTranslationY(), 0f);

        // A tag with "X" is not acted on, so the padding keeps its 1.
        assertEquals(1, untagged.getPaddingLeft());

        // New offsets replace the old ones, still on top of the first-seen values.
        layouter.setOffsets(0, 0, 0, 0);
        // With all offsets zero, each value returns to its first-seen value: 8, 2 and 5.
        assertEquals(8, padded.getPaddingLeft());
        assertEquals(2, params.bottomMargin);
        assertEquals(5f, moved.getTranslationX(), 0f);
    }
}
