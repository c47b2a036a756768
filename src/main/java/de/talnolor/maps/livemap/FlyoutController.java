/*
 * Drives the map's bottom flyout panel by binding touch and state listeners to the BasicFlyout
 * view and tracking the current and previous Flyout content plus a FlyoutState. setContent swaps
 * content and moves the state to OPENED. setState stores the new state at once and posts a
 * FlyoutStateUpdater with the old state to the main looper, so view work runs on the UI thread
 * after the caller returns. When constructed with enabled false, content is still recorded but
 * never shown and the state never changes.
 */
package de.talnolor.maps.livemap;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.listener.MapEventListener;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.view.BasicFlyout;
import de.talnolor.utils.AppUtils;

public class FlyoutController {
	BasicMapScreen mapScreen;
	BasicFlyout flyout;
	Animation flyinAnimation;
	private MapEventListener mapListener = new MapLifecycleListener(this);
	private boolean active;

	Flyout currentFlyout;
	Flyout previousFlyout;

	boolean contentChanged;
	volatile boolean dismissing;

	/**
	 * Starts CLOSED, so getFlyoutType reports NONE until a state change.
	 */
	FlyoutState state = FlyoutState.CLOSED;
	RefreshTimer stateTracker = new RefreshTimer(this);

	public FlyoutController(@NonNull View root, boolean enabled, BasicMapScreen screen) {
		active = enabled;

		View receiver = root.findViewById(R.id.view_touch_receiver);
		flyout = (BasicFlyout) root.findViewById(R.id.view_map_flyout);
		// The touch listener gets the separate touch receiver view as well as this controller.
		flyout.setOnTouchListener(new FlyoutTouchListener(this, receiver));
		flyout.setOnFlyoutStateChangedListener(new FlyoutStateListener(this));
		flyinAnimation = AnimationUtils.loadAnimation(root.getContext(), R.anim.haf_map_flyin_animation_bottom);
		// This interpolator replaces any interpolator set by the animation resource.
		flyinAnimation.setInterpolator(new LinearOutSlowInInterpolator());

		screen.addScreenListener(mapListener);
		mapScreen = screen;
	}

	public void updateFlyoutWidth() {
		// The width is forced only when AppUtils.testEnabled is set, and the cast requires the
		// flyout's parent to use FrameLayout parameters.
		if (AppUtils.testEnabled) {
			ViewGroup.LayoutParams lp = flyout.getLayoutParams();
			((FrameLayout.LayoutParams)lp).width = flyout.getResources()
					.getDimensionPixelSize(R.dimen.haf_width_mapflyout);
			flyout.requestLayout();
		}
	}

	public void setContent(@NonNull Flyout content) {
		// The outgoing flyout is notified with true before it is replaced.
		if (currentFlyout != null)
			currentFlyout.onVisibilityChanged(true);

		previousFlyout = currentFlyout;
		currentFlyout = content;
		// The previous and current flyouts and contentChanged are updated even when inactive, so
		// content set while disabled is still remembered.
		contentChanged = true;

		if (!active) {
			return;
		}

		currentFlyout.setController(this);

		// When not EXPANDED, the views are rebuilt here before opening. When EXPANDED, only the
		// state drops to OPENED and the old views stay in place at this point.
		if (getState() != FlyoutState.EXPANDED) {
			updateFlyoutContent();
			setState(FlyoutState.OPENED);
		}
		else {
			setState(FlyoutState.OPENED);
		}
	}

	final void updateFlyoutContent() {
		// Views are cleared first, so a null currentFlyout leaves the panel empty.
		flyout.removeAllViews();

		if (currentFlyout == null)
			return;

		flyout.setHeaderView(currentFlyout.getHeaderView());

		if (currentFlyout.getFooterView() != null)
			flyout.setFooterView(currentFlyout.getFooterView());

		// A fragment is preferred, but only while the map screen is visible, because it is
		// attached through the screen's child fragment manager. Otherwise the plain content view
		// is used, if there is one.
		if (currentFlyout.getFragment() != null && mapScreen.isVisible())
			flyout.setContentFragment(currentFlyout.getFragment(), mapScreen.getChildFragmentManager());
		else if (currentFlyout.getContentView() != null)
			flyout.setContentView(currentFlyout.getContentView());
	}

	public TalnolorDataTypes.FlyoutType getFlyoutType() {
		// A CLOSED panel reports NONE whatever content it still holds.
		if (state == FlyoutState.CLOSED)
			return TalnolorDataTypes.FlyoutType.NONE;
		else if (currentFlyout != null)
			return currentFlyout.getType();
		else
			return TalnolorDataTypes.FlyoutType.NONE;
	}

	public void setState(FlyoutState newState) {
		if (!active)
			return;
		// The old state is captured before overwriting so the posted updater can compare old and
		// new. getState already returns the new value before that update runs.
		FlyoutState oldState = state;
		state = newState;
		new Handler(Looper.getMainLooper()).post(new FlyoutStateUpdater(this, oldState));
	}

	public FlyoutState getState() {
		return state;
	}
}
