package de.talnolor.maps.screen;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.maps.livemap.FlyoutState;
import de.talnolor.ui.animation.AnimatorProvider;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;
import de.talnolor.utils.ListenerGestureDetector;

/**
 * The map below the connection request inputs. Dragging on the map slides the inputs away (the
 * map then takes the screen) or back; the planner gives the animations and the gesture detector.
 */
public class MapScreen extends BasicMapScreen implements InputsController {

    private AnimatorProvider hideAnimation;
    private AnimatorProvider showAnimation;
    private ListenerGestureDetector touchDetector;
    private boolean inputsHidden;

    public MapScreen(AppContextProvider application, ConnectionRequestScreen planner) {
        super(application, planner);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View receiver = view.findViewById(R.id.view_touch_receiver);
        if (receiver != null) {
            receiver.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return touchDetector != null && !inputsHidden && touchDetector.onTouchEvent(event);
                }
            });
        }
        return view;
    }

    public void addAnimations(AnimatorProvider hide, AnimatorProvider show) {
        hideAnimation = hide;
        showAnimation = show;
    }

    public void addTouchListener(ListenerGestureDetector detector) {
        touchDetector = detector;
    }

    /**
     * True while the inputs are hidden and the map has the screen.
     */
    public boolean getParentScreen() {
        return inputsHidden;
    }

    @Override
    public void showInputs(boolean mapEnabled) {
        inputsHidden = false;
        run(showAnimation);
        setMapEnabled(mapEnabled);
    }

    @Override
    public void hideInputs(boolean mapEnabled) {
        inputsHidden = true;
        run(hideAnimation);
        setMapEnabled(mapEnabled);
    }

    private void run(AnimatorProvider animation) {
        if (animation != null && getView() != null) {
            Animator animator = animation.getAnimator();
            animator.start();
        }
    }

    /**
     * Whether the map takes touches.
     */
    public void setMapEnabled(boolean enabled) {
        setReadOnly(!enabled);
    }

    public void setFlyoutVisible(boolean visible) {
        if (!visible) {
            setFlyoutState(FlyoutState.CLOSED);
        }
    }

    public void clearMap() {
        mapView.clearMap();
    }

    /**
     * Back to the start: inputs shown, map not taking touches.
     */
    public void restoreLayout() {
        inputsHidden = false;
        setMapEnabled(false);
        showFlyout(null);
    }
}
