/*
 * Hides the keyboard whenever the result list is touched, and returns false so the list still
 * handles the touch for scrolling and item clicks.
 */
package de.talnolor.ui.screens;

import android.view.MotionEvent;
import android.view.View;

import de.talnolor.utils.AppUtils;

class SearchTouchListener implements View.OnTouchListener {
    final LocationSearchScreen screen;

    SearchTouchListener(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideKeyboard(this.screen.getContext(), this.screen.rootView);
        return false;
    }
}
