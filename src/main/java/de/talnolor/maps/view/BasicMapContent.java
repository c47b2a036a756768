package de.talnolor.maps.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.livemap.MapModeSwitcher;
import de.talnolor.maps.screen.BasicMapScreen;

/**
 * Base class to bind ui elements to their
 * corresponding {@link BasicMapScreen} instance.
 */

public abstract class BasicMapContent extends RelativeLayout {

    /**
     * Constructors only forward to RelativeLayout. Screen, mode and config arrive later through
     * bind.
     */
    public BasicMapContent(Context context) {
        super(context);
    }

    public BasicMapContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicMapContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the height from bottom to the top of the
     * selected map content.
     * @return the height of the top of the selected map
     * content
     */
    public abstract int getBottomInset();

    /**
     * Synchronizes all UI elements of this map content
     * to the current state of the parameters and the
     * screen.
     * @param screen the screen to bind this map content to
     * @param model the mode to bind this map content to
     * @param mapContent  the mapContent to bind this map
     * content to
     */
    public abstract void bind(BasicMapScreen screen, MapModeSwitcher model,
            MapConfig mapContent);

    /**
     * Specifies the corresponding mode like LIST or MAP.
     * @param mode the current mode
     */
    public void setMode(@NonNull String mode) {

    }

    /**
     * Empty hook for subclasses, called when the content is shown.
     */
    public void onShow() {

    }

    /**
     * Empty hook for subclasses, called when the content is hidden.
     */
    public void onHide() {

    }
}
