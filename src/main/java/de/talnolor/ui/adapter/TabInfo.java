package de.talnolor.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Holds one tab's tag, fragment class and arguments from addTab, plus the fragment instance shown
 * for it.
 */
final class TabInfo {

    private final Class<?> fragmentClass;
    private final Bundle arguments;
    final String tag;
    Fragment fragment;

    TabInfo(String tag, Class<?> fragClass, Bundle args) {
        this.tag = tag;
        this.fragmentClass = fragClass;
        this.arguments = args;
    }
}
