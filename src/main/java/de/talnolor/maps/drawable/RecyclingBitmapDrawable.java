package de.talnolor.maps.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import de.talnolor.utils.AppUtils;

public class RecyclingBitmapDrawable extends BitmapDrawable {

	/**
	 * @param d the drawable to check
	 * @return true, if the given {@link Drawable} contains a state with value -1 (negative state)
	 */
	public static boolean containsNegativeState(Drawable d) {

		// Because of the isStateful override, a drawable of this class only counts once a
		// non-empty state set has been given.
		if (d == null || !d.isStateful()) {
			return false;
		}
		int[] stateSet = d.getState();
		for (int j : stateSet) {
			if (j == -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts empty, so the drawable reports itself as not stateful until setState receives a
	 * non-empty array.
	 */
	private int[] states = {};

	public RecyclingBitmapDrawable(Resources res, Bitmap b) {
		super(res, b);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		// recycle the bitmap explicitly on devices before API level 11
		if (getBitmap() != null && AppUtils.getSdkVersion() < 11) {
			getBitmap().recycle();
			System.gc();

		}
	}

	@Override
	public int[] getState() {
		return states;
	}

	@Override
	public boolean isStateful() {
		return states.length > 0;
	}

	@Override
	public boolean setState(int[] stateSet) {
		// Keeps the given array itself and always reports a change.
		states = stateSet;
		return true;
	}
}
