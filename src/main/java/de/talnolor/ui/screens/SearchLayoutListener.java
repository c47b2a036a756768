/*
 * Calls showKeyboard again once the input field has been laid out, then unregisters itself. Below
 * SDK 16 it uses the older removeGlobalOnLayoutListener, because removeOnGlobalLayoutListener
 * exists only from that level on.
 */
package de.talnolor.ui.screens;

import android.view.ViewTreeObserver;

import de.talnolor.utils.AppUtils;

class SearchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LocationSearchScreen screen;

    SearchLayoutListener(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    @SuppressWarnings("deprecation")
	public void onGlobalLayout() {
        this.screen.showKeyboard();
        if (AppUtils.getSdkVersion() < 16) {
            this.screen.inputField.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.screen.inputField.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
