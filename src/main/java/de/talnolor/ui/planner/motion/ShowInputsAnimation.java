/*
 * Builds an animation that slides an input view back to translationY 0 while the map's top padding
 * grows from zero to the view's height. Both run together over the enter duration from resources.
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

public class ShowInputsAnimation implements AnimatorProvider {

    private final View view;
    private final BasicMapScreen mapScreen;

    public ShowInputsAnimation(View view, BasicMapScreen mapScreen) {
        this.view = view;
        this.mapScreen = mapScreen;
    }

    @NonNull
    @Override
    public Animator createAnimator() {
        // The slide starts from the current translation, so a view at -80 moves only 80 px. The
        // padding, however, always starts from 0.
        float currentPosition = view.getTranslationY();

        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(view, "translationY", currentPosition, 0);
        ObjectAnimator mapPadding = ObjectAnimator.ofInt(mapScreen, "mapPaddingTop", 0, view.getHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet
                .setDuration(mapScreen.getContext().getResources().getInteger(R.integer.haf_duration_request_inputs_enter))
                .playTogether(slideAnimator, mapPadding);
        return animatorSet;
    }
}
