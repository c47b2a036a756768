/*
 * Asked to show or to hide, through one callback each.
 */
package de.talnolor.ui.view;

public interface VisibilityCallback {
    void onShow();

    void onHide();
}
