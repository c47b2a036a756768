// Stand-in for an obfuscated two-finger rotation gesture detector (com.a.a.a.b, not a Maven
// artifact): fed every touch event through a(MotionEvent), it works out the angle of the line
// between the first two pointers and reports its change to the listener (c).
package com.a.a.a;

import android.content.Context;
import android.view.MotionEvent;

public class b {

    private final c listener;
    private boolean inProgress;
    private float previousAngle;
    private float currentAngle;

    public b(Context context, c listener) {
        this.listener = listener;
    }

    /**
     * Takes one touch event. Returns true while a rotation gesture is in progress.
     */
    public boolean a(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!inProgress && event.getPointerCount() >= 2) {
                    previousAngle = currentAngle = angle(event);
                    inProgress = listener.b(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    currentAngle = angle(event);
                    if (listener.a(this)) {
                        previousAngle = currentAngle;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.c(this);
                }
                break;
            default:
                break;
        }
        return inProgress;
    }

    /**
     * The rotation since the last consumed step in degrees, counter-clockwise on the screen
     * positive, in -180..180.
     */
    public float b() {
        float delta = previousAngle - currentAngle;
        while (delta > 180f) {
            delta -= 360f;
        }
        while (delta < -180f) {
            delta += 360f;
        }
        return delta;
    }

    private static float angle(MotionEvent event) {
        double dx = event.getX(1) - event.getX(0);
        double dy = event.getY(1) - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
