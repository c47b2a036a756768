/*
 * Drives an expandable map panel. It tracks a panel state (1 collapsed, 2 expanded) and a touch
 * state (1 down, 2 released), notifies registered listeners when they change, and plays the
 * animators from registered AnimatorProvider pairs. As a touch listener it expands the panel on a
 * touch down outside the left zone and closes the map flyout and selection. Touch-down animators
 * play at that point, and touch-up animators play only when onTouchRelease is called later. State
 * animations and touch animations live in separate AnimatorSet fields, and each kind ends its own
 * previous run before starting a new one.
 */
package de.talnolor.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.MotionEvent;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.maps.livemap.FlyoutState;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.animation.AnimatorProvider;

import java.util.HashSet;
import java.util.Set;

public class MapPanelAnimator implements View.OnTouchListener {
    private BasicMapScreen mapScreen;
    // 1 = collapsed, 2 = expanded
    private int state = 1;
    // 1 = touched down, 2 = released
    private int touchState = 2;
    /**
     * Set on the first touch down of a press and cleared by onTouchRelease, so the touch-up
     * animators run at most once per press.
     */
    private boolean expandOnRelease = false;

    /**
     * Holds the running touch-down or touch-up animation. expandAnimator holds both the expand and
     * the collapse animations.
     */
    private AnimatorSet collapseAnimator;
    private AnimatorSet expandAnimator;

    /**
     * HashSets ignore duplicate registrations and notify in no guaranteed order.
     */
    private Set<PanelStateListener> stateListeners = new HashSet<>();
    private Set<TouchStateListener> heightListeners = new HashSet<>();

    private Set<AnimatorProvider> expandAnimatables = new HashSet<>();
    private Set<AnimatorProvider> collapseAnimatables = new HashSet<>();

    private Set<AnimatorProvider> touchDownAnimatables = new HashSet<>();
    private Set<AnimatorProvider> touchUpAnimatables = new HashSet<>();

    /**
     * Width in pixels of the left zone where a touch down is not handled, read once from a
     * dimension resource.
     */
    private int maximizeMarginLeft;

    public MapPanelAnimator(Context context) {
        this.maximizeMarginLeft = context.getResources().getDimensionPixelSize(R.dimen.haf_request_map_maximize_margin_left);
    }

    public void setMapScreen(@Nullable BasicMapScreen screen) {
        this.mapScreen = screen;
    }

    public void addStateAnimators(AnimatorProvider expandProvider, AnimatorProvider collapseProvider) {
        expandAnimatables.add(expandProvider);
        collapseAnimatables.add(collapseProvider);
    }

    public void addTouchAnimators(AnimatorProvider touchDownProvider, AnimatorProvider touchUpProvider) {
        touchDownAnimatables.add(touchDownProvider);
        touchUpAnimatables.add(touchUpProvider);
    }

    public void clearAnimators() {
        expandAnimatables.clear();
        collapseAnimatables.clear();
        touchDownAnimatables.clear();
        touchUpAnimatables.clear();
    }

    /**
     * Does nothing when the panel is already collapsed, so listeners get no repeat notification.
     * Requires setMapScreen with a non-null screen first, because this branch calls mapScreen
     * directly.
     */
    public void collapse() {
        if (state != 1) {
            setState(1);
            mapScreen.setSelection((Location2) null);
            mapScreen.setFlyoutState(FlyoutState.CLOSED);
            animateCollapse(true);
        }
    }

    private void animateCollapse(boolean isAnimated) {
        // Ending the previous state animation first jumps it to its end values, so a collapse
        // never runs alongside a half-finished expand.
        endExpandAnimation();
        expandAnimator = new AnimatorSet();
        Set<Animator> animatorSet = new HashSet<>(collapseAnimatables.size());
        for (AnimatorProvider provider : collapseAnimatables) {
            animatorSet.add(provider.getAnimator());
        }
        expandAnimator.playTogether(animatorSet);
        expandAnimator.setInterpolator(getInterpolator(true));
        if (!isAnimated) {
            // A duration of 1 ms makes the change effectively instant while still running the same
            // animators.
            expandAnimator.setDuration(1);
        }
        expandAnimator.start();
    }

    private void endExpandAnimation() {
        if (expandAnimator != null) {
            expandAnimator.end();
        }
    }

    private TimeInterpolator getInterpolator(boolean collapsing) {
        // The collapse side (collapse, touch up) uses LinearOutSlowIn, and the expand side
        // (expand, touch down) uses FastOutSlowIn.
        return collapsing ? new LinearOutSlowInInterpolator() : new FastOutSlowInInterpolator();
    }

    public void expand() {
        if (state != 2) {
            setState(2);
            animateExpand(true);
        }
    }

    private void animateExpand(boolean isAnimated) {
        endExpandAnimation();
        expandAnimator = new AnimatorSet();
        Set<Animator> animatorSet = new HashSet<>(expandAnimatables.size());
        for (AnimatorProvider provider : expandAnimatables) {
            animatorSet.add(provider.getAnimator());
        }
        expandAnimator.playTogether(animatorSet);
        expandAnimator.setInterpolator(getInterpolator(false));
        if (!isAnimated) {
            expandAnimator.setDuration(1);
        }
        expandAnimator.start();
    }

    /**
     * Replays the animation for the current state without changing it or notifying listeners. For
     * example, passing false snaps the panel to its present state.
     */
    public void animateToState(boolean isAnimated) {
        if (state == 2) {
            animateExpand(isAnimated);
        } else if (state == 1) {
            animateCollapse(isAnimated);
        }
    }

    public int getState() {
        return state;
    }

    public int getTouchState() {
        return touchState;
    }

    public void addStateListener(PanelStateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(PanelStateListener listener) {
        stateListeners.remove(listener);
    }

    public void addHeightListener(TouchStateListener listener) {
        heightListeners.add(listener);
    }

    public void removeHeightListener(TouchStateListener listener) {
        heightListeners.remove(listener);
    }

    /**
     * Listeners are called synchronously before the animation starts, so they see the new state
     * while the panel still shows the old one.
     */
    private void setState(int state) {
        this.state = state;
        for (PanelStateListener listener : stateListeners) {
            listener.onStateChanged(this.state);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean eventConsumed = false;

        // Only events outside the zone are handled. The zone test is true only for ACTION_DOWN, so
        // every ACTION_UP gets here, while moves and other actions fall through unconsumed. With a
        // 48 px zone, a down at x 20 returns false and a down at x 100 is handled.
        if (!isInTouchZone(event)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Listeners hear 2 only on a real transition. A repeated up leaves them silent
                    // but is still consumed.
                    if (touchState != 2) {
                        for (TouchStateListener listener : heightListeners) {
                            listener.onTouchStateChanged(2);
                        }
                    }
                    touchState = 2;
                    eventConsumed = true;
                    break;
                case MotionEvent.ACTION_DOWN:
                    // A down on a collapsed panel expands it first, so state listeners are
                    // notified before the touch listeners below.
                    if (state == 1) {
                        expand();
                    }
                    if (mapScreen != null) {
                        mapScreen.setFlyoutState(FlyoutState.CLOSED);
                        mapScreen.setSelection((Location2) null);
                    }
                    // Only the first down of a press starts the touch-down animators and sets
                    // expandOnRelease.
                    if (touchState != 1) {
                        expandOnRelease = true;
                        animateTouchDown();
                        for (TouchStateListener listener : heightListeners) {
                            listener.onTouchStateChanged(1);
                        }
                    }
                    touchState = 1;
                    eventConsumed = true;
                    break;
            }
        }
        return eventConsumed;
    }

    private boolean isInTouchZone(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN && event.getX() < maximizeMarginLeft;
    }

    private void animateTouchDown() {
        endTouchAnimation();
        collapseAnimator = new AnimatorSet();
        Set<Animator> animatorSet = new HashSet<>(touchDownAnimatables.size());
        for (AnimatorProvider provider : touchDownAnimatables) {
            animatorSet.add(provider.getAnimator());
        }
        collapseAnimator.playTogether(animatorSet);
        collapseAnimator.setInterpolator(getInterpolator(false));
        collapseAnimator.start();
    }


    /**
     * The ACTION_UP branch above does not call this, so a caller must invoke it to play the
     * touch-up animators.
     */
    public void onTouchRelease() {
        if (expandOnRelease) {
            expandOnRelease = false;
            animateTouchUp();
        }
    }

    private void animateTouchUp() {
        endTouchAnimation();
        collapseAnimator = new AnimatorSet();
        Set<Animator> animatorSet = new HashSet<>(touchUpAnimatables.size());
        for (AnimatorProvider provider : touchUpAnimatables) {
            animatorSet.add(provider.getAnimator());
        }
        collapseAnimator.playTogether(animatorSet);
        collapseAnimator.setInterpolator(getInterpolator(true));
        collapseAnimator.start();
    }

    private void endTouchAnimation() {
        if (collapseAnimator != null) {
            collapseAnimator.end();
        }
    }
}
