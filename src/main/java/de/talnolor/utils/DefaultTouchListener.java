/*
 * Gesture listener in which every callback does nothing, including the touch-up hook.
 */
package de.talnolor.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DefaultTouchListener extends GestureDetector.SimpleOnGestureListener implements 
TouchUpListener{
	
	@Override
	public boolean onTouchUp(MotionEvent evt) {
		// Returning false leaves the detector's own result to decide whether the event counts as
		// consumed.
		return false;
	}

}
