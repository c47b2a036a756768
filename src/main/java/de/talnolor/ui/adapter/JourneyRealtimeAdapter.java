/*
 * Renders realtime notices for a whole journey. buildViews counts the connection's notes plus
 * every section's notes. When there is at most one note in total, including section notes, it is
 * shown directly; more than one is replaced by a single generic hint. Any cancellation hides all
 * notes. The cancellation notice itself depends on hasCancellation, which checks every section and
 * the problem state.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.TalnolorDataTypes.Alternatives;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.Note;
import de.talnolor.data.model.NoticeBuilder;

/**
 * For when rendering an entire journey.
 *
 */
public class JourneyRealtimeAdapter<T extends Connection>
        extends RealtimeMessageAdapter<T> {

    /**
     * Set inside buildViews, which first runs from the superclass constructor. Because this field
     * has no initializer, the value is not reset when this constructor continues.
     */
    private int messageCount;

    public JourneyRealtimeAdapter(Context context, T data) {
        super(context, data);
    }

    @Override
    protected void buildViews() {
        messageCount = 0;
        messageCount += data.getNoteCount();
        for (int i = 0; i < data.getSectionCount(); i++) {
            messageCount += data.getSection(i).getNoteCount();
        }
        super.buildViews();
        // Section notes are added only here; the base buildViews handles only the connection's own
        // notes.
        if (messageCount <= 1) {
            for (int i = 0; i < data.getSectionCount(); i++) {
                for (int j = 0; j < data.getSection(i).getNoteCount(); j++) {
                    Note note = data.getSection(i).getNote(j);
                    if (isMessageVisible(note)) {
                        views.add(createMessageView(note));
                    }
                }
            }
        }
        // show "check for current messages" text instead
        if (!hasCancellation() && messageCount > 1) {
            // Example: one connection note and two section notes give a count of 3, so no note is
            // shown and this hint is added. With a count of 0 or 1, no hint appears.
            String txt = context.getString(R.string.haf_ov_rt_messages);
            NoticeBuilder noticeBuilder = new NoticeBuilder();
            noticeBuilder.setCode("generic")
                         .setLongText(txt)
                         .setPriority(1);
            views.add(createMessageView(noticeBuilder.build()));
        }
    }

    @Override
    protected boolean isMessageVisible(Note note) {
        // The note itself is not inspected. Visibility depends only on the total count and on
        // cancellation.
        return !hasCancellation() && messageCount <= 1 ;
    }

    @Override
    protected Note createCancelMessage(Connection data) {
        // Any cancelled section, or a CANCEL problem state, yields a generic red notice instead of
        // the base class's range text. Because a notice is returned, the alternative and problem
        // notices are skipped.
        if (hasCancellation()) {
            String txt = context.getString(R.string.haf_ov_rt_cancelled);
            NoticeBuilder noticeBuilder = new NoticeBuilder();
            noticeBuilder.setCode("cancel")
                         .setLongText(txt)
                         .setPriority(1)
                         .setColor(Color.RED)
                         .setLabel("cancel")
                         .setImportant(true);
            return noticeBuilder.build();
        }
        return null;
    }

    @Override
    protected Note createAlternativeMessage(Connection data) {
        Note alternativeMsg = null;

        if (data.getAlternatives() == Alternatives.IS_ALTERNATIVE) {
            String txt =
                    context.getString(R.string.haf_cd_rt_alternative);
            NoticeBuilder noticeBuilder = new NoticeBuilder();
            noticeBuilder.setCode("alternative")
                         .setLongText(txt)
                         .setPriority(1)
                         .setLabel("alternative")
                         .setImportant(true);
            alternativeMsg = noticeBuilder.build();
        }

        return alternativeMsg;
    }

    private boolean hasCancellation() {
        boolean cancel = false;
        for (int i = 0; i < data.getSectionCount(); i++) {
            if (data.getSection(i).getDeparture().isDepartureCancelled()
                    || data.getSection(i).getArrival().isArrivalCancelled()) {
                cancel = true;
            }
        }
        return cancel || data.getProblemState() == ProblemState.CANCEL;
    }
}
