package de.talnolor.ui.view.perl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A widget that indicates a single stop as part of a connection by painting a vertical
 * line that is connected to previous/next stops.
 * <p>
 * The {@link #setPerlType(JourneyPartType)} method can be used to specify how this part
 * of the journey is drawn.
 * </p>
 *
 * @see StandardPerlView
 * @see DrawablePerlView
 */
public class PerlView extends StandardPerlView {
    public PerlView(Context context) {
        this(context, null, 0);
    }

    public PerlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. A defStyle of 0 means no default style attribute.
     */
    public PerlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
