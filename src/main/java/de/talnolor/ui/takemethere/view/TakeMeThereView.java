package de.talnolor.ui.takemethere.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;

/**
 * View showing a list of Take-me-there items.
 * If items are clicked, callbacks are forwarded to a selection listener.
 */
public class TakeMeThereView extends LinearLayout {
    /**
     * Read at click time by ForwardingClickListener, so a listener set after populate still takes
     * effect.
     */
    TakeMeThereSelectionListener selectionListener;
    View.OnClickListener itemClickListener;
    int itemTextColor;

    public TakeMeThereView(Context context) {
        super(context);
        readAttributes(null);
    }

    public TakeMeThereView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public TakeMeThereView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);

        // This one listener is shared by every item view that ItemsRebuilder creates.
        itemClickListener = new ForwardingClickListener(this);

        // With null attrs only theme defaults apply, and the color falls back to haf_text_normal.
        // The TypedArray is recycled even if getColor throws.
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TakeMeThereView, 0, 0);
        try {
            itemTextColor = ta.getColor(R.styleable.TakeMeThereView_haf_itemTextColor,
                    ContextCompat.getColor(getContext(), R.color.haf_text_normal));
        } finally {
            ta.recycle();
        }
    }

    /**
     * Sets a callback that is used to reply to the selected view.
     * @param listener The listener.
     */
    public void setListener(TakeMeThereSelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Re-creates the items in the view, with full re-inflate.
     * @param host The app context.
     */
    public void populate(AppContextProvider host) {
        // The rebuild runs on a later UI pass. Each call queues its own full rebuild, and each
        // rebuild starts with removeAllViews.
        post(new ItemsRebuilder(this, host));
    }

}
