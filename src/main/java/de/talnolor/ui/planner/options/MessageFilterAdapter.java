/*
 * Builds realtime text views that show only the notes allowed by a MessageGroupFilter, based on
 * each note's group. The filter is stored before buildViews runs, so the superclass visibility
 * hook sees it while the views are built.
 */
package de.talnolor.ui.planner.options;

import android.content.Context;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.NoteContainer;
import de.talnolor.data.Note;
import de.talnolor.ui.adapter.RealtimeTextAdapter;

/**
 * A special {@link de.talnolor.ui.adapter.RealtimeTextAdapter} that shows messages filtered by their message group.
 */
public class MessageFilterAdapter<T extends NoteContainer> extends RealtimeTextAdapter<T> {

    private MessageGroupFilter filter;

    public MessageFilterAdapter(Context context, T overview, final TalnolorDataTypes.MessageGroup messageGroup) {
        // A single group becomes an include filter, so only notes of that group are shown.
        this(context, overview, new MessageGroupFilter(true, messageGroup));
    }

    public MessageFilterAdapter(Context context, T overview, MessageGroupFilter filter) {
        super(context, overview);
        this.filter = filter;
        // Runs after the filter is assigned, because isMessageVisible reads that field.
        buildViews();
    }

    @Override
    protected boolean isMessageVisible(Note message) {
        // A null filter hides every note. Otherwise group membership must match the include flag:
        // with include true only listed groups pass, and with include false every listed group is
        // hidden.
        return filter != null && (filter.contains(message.getGroup()) == filter.isInclude());
    }
}
