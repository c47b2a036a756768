/*
 * One-shot layout listener that waits until the anchor view has been measured. Then it either
 * shifts the anchor up by its height or gives the planner's map that height as top padding.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;
import android.view.ViewTreeObserver;

class MapPaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ConnectionRequestScreen planner;
    final View anchor;

    MapPaddingLayoutListener(ConnectionRequestScreen planner, View anchor) {
        this.planner = planner;
        this.anchor = anchor;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters itself first, so the adjustment runs only on the first layout pass after
        // registration, once getHeight returns the measured size.
        anchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // The getParentScreen result picks the branch: true sets translationY to minus the height
        // (120 px gives -120), and false passes the 120 to setMapPaddingTop.
        if (planner.mapScreen.getParentScreen()) {
            anchor.setTranslationY(-anchor.getHeight());
        } else {
            int height = anchor.getHeight();
            planner.mapScreen.setMapPaddingTop(height);
        }
    }
}
