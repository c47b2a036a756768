/*
 * Forwards panel state changes of a SlidingUpPanelLayout to the flyout's own listener.
 */
package de.talnolor.maps.view;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class FlyoutPanelListener implements SlidingUpPanelLayout.PanelSlideListener {

    final BasicFlyout flyout;

    FlyoutPanelListener(BasicFlyout flyout) {
        this.flyout = flyout;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelCollapsed(View panel) {
        // Collapse, expand and anchor each notify the same callback without passing the new state.
        // Slide and hidden events are ignored. flyoutListener may be null, and is read again on
        // each event.
        if (flyout.flyoutListener != null) {
            flyout.flyoutListener.onPanelStateChanged();
        }
    }

    @Override
    public void onPanelExpanded(View panel) {
        if (flyout.flyoutListener != null) {
            flyout.flyoutListener.onPanelStateChanged();
        }
    }

    @Override
    public void onPanelAnchored(View panel) {
        if (flyout.flyoutListener != null) {
            flyout.flyoutListener.onPanelStateChanged();
        }
    }

    @Override
    public void onPanelHidden(View panel) {

    }

}
