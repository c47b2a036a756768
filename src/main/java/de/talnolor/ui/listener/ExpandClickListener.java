package de.talnolor.ui.listener;

import android.view.View;
import android.widget.ImageView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.SectionDetail;
import de.talnolor.ui.view.ExpandView;

/**
 * The expand button of a row: toggles the row's ExpandView and shows the collapse or expand icon
 * and, when set, the matching hide or show description on the button.
 */
public class ExpandClickListener extends de.talnolor.ui.view.ExpandClickListener {

    protected final SectionDetail item;
    protected final AppContextProvider app;
    private int showDescription;
    private int hideDescription;

    public ExpandClickListener(ExpandView expandView) {
        this(expandView, null, null);
    }

    public ExpandClickListener(ExpandView expandView, SectionDetail item, AppContextProvider app) {
        super(expandView);
        this.item = item;
        this.app = app;
    }

    /**
     * The descriptions of the button for a collapsed row (show) and an expanded row (hide).
     */
    public void setDescriptions(int showDescription, int hideDescription) {
        this.showDescription = showDescription;
        this.hideDescription = hideDescription;
    }

    @Override
    public void onExpandClick(View v, ExpandView expandView, boolean expanded) {
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(expanded ? R.drawable.haf_ic_collapse : R.drawable.haf_ic_expand);
        }
        int description = expanded ? hideDescription : showDescription;
        if (description != 0) {
            v.setContentDescription(v.getContext().getString(description));
        }
    }
}
