/*
 * One-shot listener that BasePerlView's constructor registers: on the first global layout it
 * removes itself, using the older method name below Jelly Bean. It then reads the view's
 * computeMinimumHeight and applies it as minimum height to the view and its parent.
 */
package de.talnolor.ui.view.perl;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import de.talnolor.utils.AppUtils;

class PerlGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BasePerlView view;

    PerlGlobalLayoutListener(BasePerlView view) {
        this.view = view;
    }

    public void onGlobalLayout() {
        if (AppUtils.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN) {
            this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        final int availableHeight = this.view.computeMinimumHeight();
        // Zero means no requirement, e.g. non-walk perls, and an equal height needs no change.
        if (availableHeight != this.view.getHeight() && availableHeight > 0) {
            this.view.setMinimumHeight(availableHeight);

            if (this.view.getParent() != null) {
                ((View) this.view.getParent()).setMinimumHeight(availableHeight);
                this.view.getParent().requestLayout();
            }
        }
    }
}
