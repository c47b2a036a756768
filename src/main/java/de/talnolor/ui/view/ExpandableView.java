package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row that shows more of its content when expanded. An {@link ExpandView} that holds it as its
 * title passes its expanded state on.
 */
public abstract class ExpandableView extends LinearLayout {

    public ExpandableView(Context context) {
        this(context, null);
    }

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ExpandableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    /**
     * Shows or hides the content that only the expanded row shows.
     */
    public abstract void setExpanded(boolean expanded);

    /**
     * True when expanding the row can show more; rows without more content override this.
     */
    public boolean isExpandable() {
        return true;
    }
}
