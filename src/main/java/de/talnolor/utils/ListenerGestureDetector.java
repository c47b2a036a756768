package de.talnolor.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Erweiterung des {@link GestureDetector}, um unter Verwendung eines Listeners 
 * auf die Beendigung des Fingerkontakts reagieren zu können.
 */
public class ListenerGestureDetector extends GestureDetector {

	private final TouchUpListener listener;

	public ListenerGestureDetector(Context context, TouchUpListener listener) {
		super(context, listener);
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = super.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP){
			consumed = listener.onTouchUp(event) || consumed;
		}
		return consumed;
	}
}
