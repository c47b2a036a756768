/*
 * Flattens a tree of note containers into the sorted list of entries that a message adapter shows.
 * loadItems walks the containers breadth first, wraps and de-duplicates their notes, looks up each
 * note's tag in the label provider, and groups notes by tag format. It then sorts the result with
 * AttributeComparator, which reads this builder's labelProvider.
 */
package de.talnolor.ui.adapter;

import android.content.Context;

import de.talnolor.app.messages.MessageContainer;
import de.talnolor.app.messages.MessageFormat;
import de.talnolor.app.config.messages.MessageTag;
import de.talnolor.data.Note;
import de.talnolor.data.NoteContainer;
import de.talnolor.data.SegmentGroup;
import de.talnolor.data.model.CombinedMessages;
import de.talnolor.data.model.DelegatingMessage;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

public class AttributeListBuilder implements ItemProvider {
    private AttributeComparator comparator;
    private Context context;
    public MessageContainer labelProvider;

    public AttributeListBuilder(Context context, MessageContainer labelProvider) {
        this.comparator = new AttributeComparator(this);
        this.labelProvider = labelProvider;
        this.context = context;
    }

    @Override
    public synchronized List<Note> loadItems(NoteContainer data) {
        List list = new ArrayList();
        // Without a provider or data the result is an empty list rather than null.
        if (this.labelProvider == null || data == null) {
            return list;
        }
        int contentCount = 0;
        int extraContentCount = 0;
        List<Note> attributes = new ArrayList<Note>();
        // Containers are visited breadth first: a SegmentGroup's items are queued after its own
        // notes have been read, and null entries are skipped.
        Queue deque = new ArrayDeque<>(128);
        deque.add(data);

        while (!deque.isEmpty()) {
            NoteContainer current = (NoteContainer) deque.poll();
            if (current != null) {
                for (int i = 0; i < current.getNoteCount(); ++i) {
                    Note note = new DelegatingMessage(current.getNote(i));
                    // Duplicates are detected through the wrapper's equals, so a note reachable
                    // from two containers is listed once.
                    if (!attributes.contains(note)) {
                        attributes.add(note);
                    }
                }

                if (current instanceof SegmentGroup) {
                    deque.addAll(((SegmentGroup) current).getItems());
                }
            }
        }

        CombinedMessages combined = new CombinedMessages();
        CombinedMessages attributeCombined = new CombinedMessages();
        attributeCombined.setName("attr_info");

        for (int i = 0; i < attributes.size(); ++i) {
            Note note = attributes.get(i);
            MessageTag info = this.labelProvider.findTag(note);
            // Notes whose tag the provider cannot find are left out of the result.
            if (info != null) {
                if (MessageFormat.COMBINED.equals(info.getFormat())) {
                    ++contentCount;
                    // Each combined group enters the list once, when its first note is met; for
                    // example, notes A (COMBINED), B (plain) and C (COMBINED) give [combined(A,
                    // C), B] before sorting.
                    if (contentCount == 1) {
                        list.add(combined);
                    }
                    combined.addMessage(note);
                } else if (MessageFormat.ATTRIBUTE_COMBINED.equals(info.getFormat())) {
                    ++extraContentCount;
                    if (extraContentCount == 1) {
                        list.add(attributeCombined);
                    }
                    attributeCombined.addMessage(note);
                } else {
                    list.add(note);
                }
            }
        }

        Collections.sort(list, this.comparator);
        return list;
    }
}
