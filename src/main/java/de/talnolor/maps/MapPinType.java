package de.talnolor.maps;

import android.content.Context;
import android.util.TypedValue;

import de.talnolor.android.R;

/**
 * The pin type determines how a pin is rendered, relative to its coordinates.
 * <p/>
 * For ease of use, the configuartion of the coordinate offsets is placed in the resources.
 */
public enum MapPinType {

    START(R.dimen.START_X, R.dimen.START_Y),
    DESTINATION(R.dimen.DESTINATION_X, R.dimen.DESTINATION_Y),
    STOPOVER(R.dimen.STOPOVER_X, R.dimen.STOPOVER_Y),
    CHANGE(R.dimen.CHANGE_X, R.dimen.CHANGE_Y),
    NORMAL(R.dimen.NORMAL_X, R.dimen.NORMAL_Y),
    /**
     * DEACTIVATED reuses the NORMAL offsets, so it is anchored exactly like a normal pin.
     */
    DEACTIVATED(R.dimen.NORMAL_X, R.dimen.NORMAL_Y),
    BUBBLE(R.dimen.BUBBLE_X, R.dimen.BUBBLE_Y),
    TRAFFIC(R.dimen.TRAFFIC_X, R.dimen.TRAFFIC_Y);

    private int xDimenRes;
    private int yDimenRes;

    MapPinType(int xDimenRes, int yDimenRes) {
        this.xDimenRes = xDimenRes;
        this.yDimenRes = yDimenRes;
    }

    public float getX(Context context) {
        return readFraction(context, xDimenRes);
    }

    public float getY(Context context) {
        return readFraction(context, yDimenRes);
    }

    /**
     * Reads the resource as a fraction of the pin image. Anything outside 0..1 falls back to 0.5,
     * the middle; e.g. 1.2 gives 0.5.
     */
    private float readFraction(Context context, int xRes) {
        TypedValue value = new TypedValue();
        // Passing true follows resource references to the final value.
        context.getResources().getValue(xRes, value, true);
        float valF = value.getFloat();

        if (0f <= valF && valF <= 1) {
            return valF;
        }

        return 0.5f;
    }
}
