/*
 * Supplies the child views for an expanded product group. It inflates one line status view per
 * journey, builds these once and caches them, and places them in the container given at
 * construction. Rows that carry messages are linked through LineClickListener to the callback set
 * by setClickListener.
 */
package de.talnolor.ui.location.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Journey2;
import de.talnolor.data.model.MessageInfo;
import de.talnolor.ui.location.view.LineStatusLineView;
import de.talnolor.ui.view.ChildViewProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that allows to stack lines.
 */
public class LocationLinesAdapter implements ChildViewProvider {
    private AppContextProvider app;
    private List<Journey2> lines;
    private ViewGroup parent;
    private List<View> cachedViews;
    LineClickCallback clickListener;

    /**
     * Create list of lines.
     *
     * @param app Application context.
     * @param lines Lines passing the location.
     */
    public LocationLinesAdapter(AppContextProvider app, ViewGroup parent, List<Journey2> lines) {
        this.app = app;
        this.parent = parent;
        this.lines = lines;
    }

    @Override
    public ViewGroup getContainer(ViewGroup parent) {
        // The argument is ignored, so the container is always the view group passed to the
        // constructor.
        return this.parent;
    }

    @Override
    public List<View> getTopViews(ViewGroup parent) {
        return new ArrayList<>();
    }

    @Override
    public List<View> getBottomViews(ViewGroup parent) {
        // Views are built on the first call only, using that call's parent; later calls return the
        // same list, so later changes to the lines list are not shown.
        if (cachedViews == null) {
            cachedViews = createLineViews(parent);
        }
        return cachedViews;
    }

    private List<View> createLineViews(ViewGroup parent) {
        List<View> lineViews = new ArrayList<>();
        for (Journey2 line : lines) {
            LineStatusLineView view = (LineStatusLineView) LayoutInflater.from(app.getContext()).inflate(R.layout.haf_view_stationinfo_line_status, parent, false);
            MessageInfo info = new MessageInfo(line);
            view.setProduct(info);
            // Only lines with at least one message id get a click listener, and the other rows are
            // not clickable.
            if (info.messageIdCount() > 0) {
                view.setOnClickListener(new LineClickListener(this, info));
            }
            view.setNextIconVisibility(View.GONE);
            lineViews.add(view);
        }
        return lineViews;
    }

    /**
     * Set a click listener.
     *
     * @param clickListener The listener to invoke when a line is selected.
     */
    public void setClickListener(LineClickCallback clickListener) {
        this.clickListener = clickListener;
    }
}
