package de.talnolor.android;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Scrolls the tablet panes so that the pane with the given index is the first one shown. The pane
 * width is taken from the first pane; an index past the last pane scrolls every pane out of view.
 * The fragment beside the panes (the map or an overlay) is laid out again when the scroll ends.
 */
public class PaneScrollAnimation extends Animation {

    private final TabletContentScrollView scrollView;
    private final Fragment beside;
    private final int targetPane;
    private int startX;
    private int endX;
    private AnimationListener listener;

    public PaneScrollAnimation(TabletContentScrollView scrollView, Fragment beside, int targetPane) {
        this.scrollView = scrollView;
        this.beside = beside;
        this.targetPane = targetPane;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        startX = scrollView.getScrollX();
        View content = scrollView.getChildCount() > 0 ? scrollView.getChildAt(0) : null;
        int paneWidth = 0;
        int maxScroll = 0;
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            paneWidth = ((ViewGroup) content).getChildAt(0).getWidth();
            maxScroll = Math.max(0, content.getWidth());
        }
        endX = (int) Math.min((long) targetPane * paneWidth, maxScroll);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        scrollView.scrollTo(startX + (int) ((endX - startX) * interpolatedTime), 0);
        if (interpolatedTime >= 1f && beside != null && beside.getView() != null) {
            beside.getView().requestLayout();
        }
    }

    @Override
    public void setAnimationListener(AnimationListener listener) {
        super.setAnimationListener(listener);
        this.listener = listener;
    }

    public AnimationListener getAnimationListener() {
        return listener;
    }

    public void setDuration(int durationMillis) {
        super.setDuration(durationMillis);
    }
}
