/*
 * Turns the notes of one data container into message views, one prebuilt view per loaded note. An
 * AttributeListBuilder over the same message container supplies the grouped and sorted notes.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.messages.MessageContainer;
import de.talnolor.data.Note;
import de.talnolor.data.NoteContainer;
import de.talnolor.ui.view.MessageViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A list view adapter for messages
 *
 * @param <T> The specific data container type
 */
public class StopDetailsAdapter<T extends NoteContainer> extends AbstractDataAdapter<T> {

    protected boolean clickable = true;
    protected MessageContainer stopInfoProvider;
    protected List<View> views;

    public StopDetailsAdapter(Context context, MessageContainer stopInfoProvider, T data) {
        // Views are clickable unless a flag says otherwise.
        this(context, stopInfoProvider, data, true);
    }

    public StopDetailsAdapter(Context context, MessageContainer stopInfoProvider, T data,
                              boolean clickable) {
        this(context, stopInfoProvider, new AttributeListBuilder(context, stopInfoProvider), data, clickable);
    }

    public StopDetailsAdapter(Context context, MessageContainer stopInfoProvider,
                              AttributeListBuilder listBuilder, T data, boolean clickable) {
        super(context, data, listBuilder);
        this.stopInfoProvider = stopInfoProvider;
        this.clickable = clickable;
        reloadItems();
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        // Positions index the views built by the latest onItemsLoaded; views are not created on
        // demand.
        return views.get(position);
    }

    @Override
    protected void onItemsLoaded() {
        if (views != null) {
            // The previous list is emptied before it is replaced, so any code still holding it
            // sees no views.
            views.clear();
        }
        views = new ArrayList<View>();
        // Without a provider or data, the view list stays empty.
        if (stopInfoProvider != null && data != null) {
            MessageViewFactory viewFactory = new MessageViewFactory(context, clickable);

            for (int i = 0; i < items.size(); i++) {
                Note item = items.get(i);
                // Each view is built from the note and its tag; clickability is then set on the
                // view again.
                View v = viewFactory.createView(item, stopInfoProvider.findTag(item));
                v.setClickable(clickable);
                views.add(v);
            }
        }
    }
}
