package de.talnolor.testsupport;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * TabHost as the framework runs it: Robolectric's own shadow finds the tab widget only when the
 * host's context is an activity, which a screen's themed inflater context is not. These shadow
 * nothing, so the framework's TabHost and TabSpec run as on a device.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    /** A tab's indicator and content as the framework keeps them. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
