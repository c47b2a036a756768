/*
 * Builds an animation that slides an input view up by its full height while the map's top padding
 * shrinks to zero. Both run together over the exit duration from resources.
 */
package de.talnolor.ui.planner.motion;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.animation.AnimatorProvider;

public class HideInputsAnimation implements AnimatorProvider {

    private final View view;
    private final BasicMapScreen mapScreen;

    public HideInputsAnimation(View view, BasicMapScreen mapScreen) {
        this.view = view;
        this.mapScreen = mapScreen;
    }

    @NonNull
    @Override
    public Animator createAnimator() {
        // Both values are read when the animator is created. For a 200 px view already at -50,
        // translationY goes from -50 to -250 while the padding goes from 200 to 0.
        int height = view.getHeight();
        float currentPosition = view.getTranslationY();

        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(view, "translationY", currentPosition,
                currentPosition - height);
        ObjectAnimator mapPadding = ObjectAnimator.ofInt(mapScreen, "mapPaddingTop", height, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet
                .setDuration(mapScreen.getContext().getResources().getInteger(R.integer.haf_duration_request_inputs_exit))
                .playTogether(slideAnimator, mapPadding);
        return animatorSet;
    }
}
