/*
 * Told which child view at which index was selected in a parent.
 */
package de.talnolor.ui.view;

import android.view.View;
import android.view.ViewGroup;

public interface ItemSelectListener {
    void onItemSelected(ViewGroup parent, View view, int index);
}
