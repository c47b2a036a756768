package de.talnolor.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import de.talnolor.android.R;
import de.talnolor.app.TalnolorApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class)
public class TutorialDialogTest {

    @Test
    public void theTutorialShowsAPagePerHeadingAdvancesOnATapAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TutorialDialog dialog = new TutorialDialog(activity);
        dialog.show();
        ShadowLooper.idleMainLooper();

        ViewPager pager = dialog.findViewById(R.id.pager_tutorial);
        String[] headings = activity.getResources().getStringArray(R.array.haf_tutorial_head);
        assertEquals(headings.length, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(containsText(pager, headings[0]));

        // A tap on a page moves to the next one.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());

        dialog.findViewById(R.id.text_tutorial_close).performClick();
        assertFalse(dialog.isShowing());
    }

    private static boolean containsText(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return true;
            }
            if (child instanceof android.view.ViewGroup && containsText((android.view.ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }
}
