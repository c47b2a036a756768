/*
 * Static helpers that apply common view settings across Android versions, choosing newer or older
 * framework calls by SDK level. They cover backgrounds, text, visibility and alpha, and the action
 * bar height. They also build styled snackbars, hit-test a screen point against a view tree,
 * remove layout listeners and hand out view ids from a shared atomic counter.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.ui.text.LinkMovementProvider;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {
	public static void setSelectableBackground(View view) {
		// Below Honeycomb the theme attribute is not read, and a fixed app drawable serves as the
		// background.
		if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
			int[] attrs = new int[]{android.R.attr.selectableItemBackground};
			TypedArray ta = view.getContext().obtainStyledAttributes(attrs);

			try {
				Drawable selectedItemDrawable = ta.getDrawable(0);
				if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
					view.setBackground(selectedItemDrawable);
				} else {
					view.setBackgroundDrawable(selectedItemDrawable);
				}
			} finally {
				ta.recycle();
			}
		} else {
			view.setBackgroundResource(R.drawable.haf_detail_member);
		}
	}

	public static void setTextWithDescription(TextView view, CharSequence text, CharSequence description) {
		if (view == null) {
			return;
		}

		// Null or empty text clears both text and description and hides the view with GONE, so it
		// takes no layout space.
		if (text != null && !text.toString().isEmpty()) {
			view.setText(text);
			view.setContentDescription(description);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setText("");
			view.setContentDescription("");
			view.setVisibility(View.GONE);
		}
	}


	public static void setTextOrHide(TextView view, CharSequence text) {
		// Passes a null description, so a shown view gets no content description.
		setTextWithDescription(view, text, null);
	}

	public static void setTextStyle(TextView view, @StyleRes int style) {
		if (view != null) {
			if (AppUtils.getSdkVersion() < Build.VERSION_CODES.M) {
				view.setTextAppearance(view.getContext(), style);
			} else {
				view.setTextAppearance(style);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public static void setHtmlText(@Nullable TextView view, String text) {
		if (view != null) {
			view.setText(Html.fromHtml(text));
			// Links in the HTML are made clickable through the movement method, while the view's
			// own click and long-click handling is switched off.
			view.setMovementMethod(LinkMovementProvider.getInstance());
			view.setClickable(false);
			view.setLongClickable(false);
		}
	}

	public static int getActionBarHeight(Context context) {
		// Before Honeycomb the app's own actionBarSize attribute is read instead of the framework
		// one; a missing value yields 0.
		TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[] {
				AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB ?
						android.R.attr.actionBarSize : R.attr.actionBarSize
		});

		int actionBarHeight = (int) styledAttributes.getDimension(0, 0);
		styledAttributes.recycle();

		return actionBarHeight;
	}

	public static void setSwipeColors(SwipeRefreshLayout swipeRefreshLayout) {
		swipeRefreshLayout.setColorSchemeResources(R.color.haf_accent);
	}

	/*
	 * Generates a new view ID, wrapping around to 0x00000F00 after 0x00FFFFFF.
	 */
	private static final AtomicInteger idCounter = new AtomicInteger(0x00000F00);
	public static int nextId() {
		for (;;) {
			// Reads the counter, computes its successor and swaps it in atomically. If another
			// thread moved the counter in between, compareAndSet fails and the loop retries, so
			// concurrent callers never receive the same value within one cycle.
			final int result = idCounter.get();

			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) {
				newValue = 0x00000F00;
			}

			if (idCounter.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	public static void setViewAlpha(View view, float alpha) {
		// Before Honeycomb a zero-length alpha animation with fill-after holds the view at the
		// given alpha.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(0);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		} else view.setAlpha(alpha);
	}

	public static Snackbar makeSnackbarFromResource(View view, int id, int length) {
		return makeSnackbar(view, view.getContext().getText(id), length);
	}

	public static Snackbar makeSnackbar(View view, CharSequence text, int length) {
		Snackbar snackbar = Snackbar.make(view, text, length);

		snackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), R.color.haf_text_snackbar_action));

		// Finds the snackbar's inner message view by the design library's id so its text colour
		// can be changed.
		TextView textView = (TextView) snackbar.getView()
				.findViewById(R.id.snackbar_text);
		textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.haf_text_snackbar));

		return snackbar;
	}

	public static void setVisible(@Nullable View view, boolean visible) {
		if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static View findViewAtPoint(ViewGroup group, int x, int y) {
		Rect rectf = new Rect();
		// Children are checked from last to first, so the child drawn on top wins. Nested groups
		// are searched depth first and their hit is returned at once. Only leaf views are tested
		// against their on-screen bounds, so x and y must be screen coordinates, and a group's own
		// area never matches.
		for (int i = group.getChildCount() - 1; i >= 0; i--) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				child = findViewAtPoint((ViewGroup) child, x, y);
				if (child != null) {
					return child;
				}
			} else {
				int[] location = new int[2];
				child.getLocationOnScreen(location);
				rectf.set(location[0], location[1], location[0] + child.getWidth(), location[1] + child.getHeight());
				if (rectf.contains(x, y)) {
					return child;
				}
			}
		}
		return null;
	}

	public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
		// Older SDKs only offer the removeGlobalOnLayoutListener name for the same removal.
		if (AppUtils.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN) {
			view.getViewTreeObserver()
					.removeGlobalOnLayoutListener(listener);
		} else {
			view.getViewTreeObserver()
					.removeOnGlobalLayoutListener(listener);
		}
	}
}
