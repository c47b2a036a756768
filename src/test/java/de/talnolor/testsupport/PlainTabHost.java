package de.talnolor.testsupport;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The framework's own TabHost, as a device runs it: Robolectric's ShadowTabHost looks the tab
 * widget up in the activity's window, where a screen's tab host is not attached yet while it is
 * being built, and its tab specs keep no indicator. Use with
 * {@code @Config(shadows = {PlainTabHost.class, PlainTabHost.PlainTabSpec.class})}.
 */
@Implements(TabHost.class)
public class PlainTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class PlainTabSpec {
    }
}
