/*
 * Adds shared behaviour for map overlays whose subclasses inflate their own layout and then call
 * setupViews, which wires the optional location, bounding-box and arrow controls when the layout
 * has them. bind stores the screen, mode switcher and config, and hides the controls that the
 * config disables. setMode hides the children not tagged for LIST and restores their saved
 * visibility on MAP. getBottomInset reports how much of the bottom the location button occupies.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import de.talnolor.android.R;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.livemap.MapModeSwitcher;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.view.ArrowView;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class to bind ui elements to their
 * corresponding {@link BasicMapScreen} instance.
 *
 * This abstract class provides base functionality
 * to access shared view instances.
 */

public abstract class DefaultMapContent extends BasicMapContent {

    protected MapModeSwitcher model;
    protected BasicMapScreen screen;
    protected MapConfig selection;
    ArrowView arrow;

    private View locationButton;
    private View boundingBoxButton;
    private String mode;
    /**
     * Child visibilities saved on entering LIST and read back on entering MAP.
     */
    private Map<View, Integer> viewVisibility = new HashMap<>();

    public DefaultMapContent(Context context) {
        super(context);
    }

    public DefaultMapContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultMapContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each control is optional. A layout without it leaves the field null, and the null checks
     * elsewhere skip it.
     */
    protected void setupViews() {
        locationButton = findViewById(R.id.button_map_current_position);
        if (locationButton != null) {
            locationButton.setOnClickListener(new LocationButtonClickListener(this));
        }
        boundingBoxButton = findViewById(R.id.button_map_bounding_box);
        if (boundingBoxButton != null) {
            boundingBoxButton.setOnClickListener(new MapContentClickListener(this));
        }

        arrow = (ArrowView) findViewById(R.id.view_map_arrow);
        if (arrow != null) {
            arrow.setArrowVisible(true);
            // The view starts GONE. setMode only toggles the arrow graphic, not this visibility.
            arrow.setVisibility(View.GONE);
            arrow.setOnClickListener(new MapControlClickListener(this));
        }
    }

    @Override
    public int getBottomInset() {
        int bottom = 0;
        if (locationButton != null && getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // Distance from the button's top to this view's bottom, plus two bottom margins. With
            // height 800, button top 700 and margin 16, this gives 100 + 32 = 132. The result is 0
            // without a location button or relative-layout params.
            bottom = getHeight() - locationButton.getTop();
            bottom += 2 * ((LayoutParams) getLayoutParams()).bottomMargin;
        }
        return bottom;
    }

    @Override
    public void bind(BasicMapScreen screen, MapModeSwitcher model, MapConfig selection) {
        this.screen = screen;
        this.screen.addMapListener(new MapRotationListener(this));
        this.model = model;
        this.selection = selection;

        // bind only hides disabled buttons; it never makes them visible again.
        if (!selection.isCurrentPositionEnabled() && locationButton != null) {
            locationButton.setVisibility(GONE);
        }

        if (!selection.isShowBoundingBoxEnabled() && boundingBoxButton != null) {
            boundingBoxButton.setVisibility(GONE);
        }
    }

    @Override
    public void setMode(@NonNull String mode) {
        // Repeating the current mode does nothing, so a second LIST call cannot overwrite the
        // saved visibilities with hidden ones.
        if (!mode.equals(this.mode)) {
            this.mode = mode;

            if ("LIST".equals(mode)) {
                // remember the visibilities and hide all children not tagged for this mode
                viewVisibility.clear();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    viewVisibility.put(child, child.getVisibility());

                    // A child is hidden when its tag is null or is a String not containing the
                    // mode. A tag "LIST,MAP" stays as it is, while "MAP" is hidden. Non-String
                    // tags keep their visibility.
                    if (child.getTag() == null || (child.getTag() instanceof String) && !((String) child.getTag()).contains(mode)) {
                        child.setVisibility(GONE);
                    }
                }
                if (arrow != null) {
                    arrow.setArrowVisible(false);
                }
            } else if ("MAP".equals(mode)) {
                // restore the remembered visibilities
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Children added after the switch to LIST, or a MAP call with no earlier LIST,
                    // find no saved entry and stay as they are.
                    if (viewVisibility.containsKey(child)) {
                        child.setVisibility(viewVisibility.get(child));
                    }
                }
                if (arrow != null) {
                    arrow.setArrowVisible(true);
                }
            }
        }
    }

}
