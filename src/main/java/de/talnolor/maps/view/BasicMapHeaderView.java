package de.talnolor.maps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.maps.screen.BasicMapScreen;

/**
 * Base class for a header view that synchronizes itself
 * with the map via the {@link BasicMapScreen} implementation
 * provided.
 */

public abstract class BasicMapHeaderView extends View{

    /**
     * Constructors only forward to View. Anything taken from the screen arrives later through
     * bind.
     */
    public BasicMapHeaderView(Context context) {
        super(context);
    }

    public BasicMapHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicMapHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Synchronizes this header instance to the screen provided.
     */
    public abstract void bind(BasicMapScreen screen);
}
