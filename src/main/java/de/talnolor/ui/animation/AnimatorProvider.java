package de.talnolor.ui.animation;

import android.animation.Animator;

/**
 * Makes the animator of one step of a panel animation, freshly for each run.
 */
public interface AnimatorProvider {

    Animator createAnimator();

    /**
     * The animator for the next run.
     */
    default Animator getAnimator() {
        return createAnimator();
    }
}
