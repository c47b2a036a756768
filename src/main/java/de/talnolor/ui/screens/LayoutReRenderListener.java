/*
 * On every global layout pass, posts a ReRenderTask through the screen's postToUi so the wagon
 * plan page re-renders.
 */
package de.talnolor.ui.screens;

import android.view.ViewTreeObserver;

class LayoutReRenderListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final WagonPlanScreen screen;

    LayoutReRenderListener(WagonPlanScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onGlobalLayout() {
        screen.postToUi(new ReRenderTask(this));
    }

}
