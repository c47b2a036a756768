package de.talnolor.testsupport;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows keep tabs in lists of their own and find the tab
 * widget only through an activity; the app's TabHostView fills the real widget, so tests that show
 * tabs run TabHost's own code (use both: {@code shadows = {ShadowRealTabHost.class,
 * ShadowRealTabHost.RealTabSpec.class}}).
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    /** The tab spec's own code, which the real TabHost reads. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
