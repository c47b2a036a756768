package de.talnolor.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Listener um auf Touchevents reagieren zu können.
 */
public interface TouchUpListener extends GestureDetector.OnGestureListener {

	/**
	 * Wird aufgerufen sobald der Anwender den Fingerkontakt beendet.
	 * @param evt {@link MotionEvent event}
	 * @return <code>true</code> wenn das event konsumiert wurde,
	 * 			<code>false</code> sonst.
	 */
	public boolean onTouchUp(MotionEvent evt);

}
