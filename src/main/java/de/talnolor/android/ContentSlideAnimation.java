package de.talnolor.android;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.screen.BasicMapScreen;

/**
 * Custom animation for automatically sliding tablet views open and closed.
 */
public class ContentSlideAnimation extends Animation {

	private View view;
	private BaseDialogFragment screen;
	private boolean isMapScreen;
	private AnimationListener listener;
	private final int startWidth;
	private final int widthDelta;

	public ContentSlideAnimation(View view, BaseDialogFragment screen, int columns) {
		this.view = view;
		this.screen = screen;
		this.isMapScreen = (screen instanceof BasicMapScreen);

		int targetWidth = computeTargetWidth(columns);

		// Read when the animation is built, so the view must already be laid out; an unmeasured
		// width of 0 grows from 0.
		this.startWidth = view.getWidth();
		// Negative when the view shrinks.
		this.widthDelta = targetWidth - startWidth;
	}

	/**
	 * Computes the target width of the view based on the number of content
	 * columns to use.
	 *
	 * @param columns A number of columns to show or {@link Integer#MAX_VALUE}
	 *                to match the display's size.
	 * @return The target pixel width for this view.
	 */
	private int computeTargetWidth(int columns) {
		Context ctx = view.getContext();
		// MAX_VALUE means the full display width; other counts multiply the column width, for
		// example 2 columns of 320 px give 640.
		if (columns == Integer.MAX_VALUE) {
			return ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		} else {
			return ctx.getResources().getDimensionPixelSize(R.dimen.haf_tablet_content_column_width) * columns;
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// Linear between start and target: start 640, delta -320 at time 0.5 gives 480; the cast
		// truncates.
		int currentWidth = (int) (startWidth + widthDelta * interpolatedTime);
		params.width = currentWidth;
		// A map screen gets left padding instead of a margin.
		if (isMapScreen) {
			BasicMapScreen ms = (BasicMapScreen) screen;
			ms.setMapPadding(currentWidth, 0, 0, 0);
		} else {
			// Other screens sit to the right of the sliding view by a left margin equal to its
			// current width.
			FrameLayout.LayoutParams paramsScreen = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			paramsScreen.leftMargin = currentWidth;

			// The screen's view is preferred, its content view used otherwise; with no screen only
			// the sliding view changes.
			if (screen != null && screen.getView() != null) {
				screen.getView().setLayoutParams(paramsScreen);
			} else if (screen != null && screen.getContentView() != null) {
				screen.getContentView().setLayoutParams(paramsScreen);
			}
		}
		view.setLayoutParams(params);
		// Asks the parent for a new layout so each frame's width takes effect.
		view.getParent().requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		// Tells the framework this animation changes the view's bounds.
		return true;
	}

	@Override
	public void setAnimationListener(AnimationListener listener) {
		super.setAnimationListener(listener);
		// Kept so getAnimationListener can return it.
		this.listener = listener;
	}

	/**
	 * Gets the appropriate animation listener to use when starting this sliding animation.
	 *
	 * @return The current sliding animation listener.
	 */
	public AnimationListener getAnimationListener() {
		return listener;
	}

}
