/*
 * Turns a NoteContainer into a list of message rows for realtime notices. buildViews runs from the
 * constructor and again on every setData, and each run replaces the views list. For a Connection
 * it first tries a cancellation notice, and only when there is none does it add the alternative
 * and problem notices. For an EditableConnection it may add a section cancellation notice. Then
 * each own note that passes isMessageVisible is appended. Synthetic notices are built with
 * NoticeBuilder from string resources, and createMessageView renders every notice the same way, so
 * subclasses adjust the result by overriding the create methods, createMessageView or
 * isMessageVisible.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.TalnolorDataTypes.Alternatives;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.Note;
import de.talnolor.data.NoteContainer;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.Stop2;
import de.talnolor.data.model.NoticeBuilder;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Klasse für die Darstellung von RT-Meldungen
 */
public class RealtimeMessageAdapter<T extends NoteContainer>
        extends DataAdapter<T> {

    /**
     * buildViews runs here, so any override executes before a subclass constructor body, and
     * subclass fields with declaration initializers still hold their defaults. context and data
     * are already set by DataAdapter.
     */
    public RealtimeMessageAdapter(Context context, T v) {
        super(context, v);
        buildViews();
    }

    /**
     * Replaced by a new list on each buildViews. getCount and getView read it directly, so they
     * return the same View instances until the next rebuild.
     */
    protected List<View> views;

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        return views.get(position);
    }

    /**
     * Replaces the data and rebuilds the views; observers are not notified here.
     */
    @Override
    public void setData(T data) {
        super.setData(data);
        buildViews();
    }

    protected void buildViews() {
        // A new list is created so that each call starts empty; with null data the adapter shows
        // nothing.
        views = new ArrayList<>();
        if (data == null) {
            return;
        }
        // The Connection check comes first, so an object that is both a Connection and an
        // EditableConnection gets only the Connection notices.
        if (data instanceof Connection) {
            Note message = createCancelMessage((Connection) data);
            // A cancellation notice suppresses the alternative and problem notices. Without one,
            // both may appear, alternative first.
            if (message != null) {
                views.add(createMessageView(message));
            } else {
                message = createAlternativeMessage((Connection) data);
                if (message != null) {
                    views.add(createMessageView(message));
                }
                message = createProblemMessage((Connection) data);
                if (message != null) {
                    views.add(createMessageView(message));
                }
            }
        } else if (data instanceof EditableConnection) {
            Note message = createCancelledMessage((EditableConnection) data);
            if (message != null) {
                views.add(createMessageView(message));
            }
        }
        // Own notes are appended after the synthetic notices, in container order.
        for (int i = 0; i < data.getNoteCount(); i++) {
            if (isMessageVisible(data.getNote(i))) {
                views.add(createMessageView(data.getNote(i)));
            }
        }
    }

    /**
     * Only TOOLATE and TOOEARLY yield a notice; any other problem state returns null.
     */
    protected Note createProblemMessage(Connection data) {
        Note problemMsg = null;

        if (data.getProblemState() == ProblemState.TOOLATE
                || data.getProblemState() == ProblemState.TOOEARLY) {
            String txt = context.getString(R.string.haf_ov_rt_missed);

            NoticeBuilder noticeBuilder = new NoticeBuilder();
            noticeBuilder.setCode("critical")
                         .setLongText(txt)
                         .setPriority(1)
                         .setLabel("critical")
                         .setImportant(true);
            problemMsg = noticeBuilder.build();
        }

        return problemMsg;
    }


    /**
     * Applies only when the feature flag puts cancellation text into sections, and then only when
     * both the departure and the arrival of the section are cancelled.
     */
    protected Note createCancelledMessage(EditableConnection section) {
        if (AppFeatureConfig.getInstance().showsCancellationTextInSection() &&
                section.getDeparture().isDepartureCancelled() &&
                section.getArrival().isArrivalCancelled()) {
                String txt = context.getString(R.string.haf_ov_rt_cancelled);
                NoticeBuilder noticeBuilder = new NoticeBuilder();
                noticeBuilder.setCode("cancel").setLongText(txt)
                             .setPriority(1)
                             .setLabel("cancel")
                             .setImportant(true)
                             .setColor(Color.RED);
                return noticeBuilder.build();
        }
        return null;
    }

    /**
     * With the flag on, this always returns null; cancellation text then comes from
     * createCancelledMessage, when an EditableConnection is the data.
     */
    protected Note createCancelMessage(Connection data) {
        Note cancelMsg = null;
        if (!AppFeatureConfig.getInstance().showsCancellationTextInSection()) {
            // The first section with cancelled stops yields a message naming the cancelled range
            for (int i = 0; i < data.getSectionCount(); i++) {
                SectionDetail sectionDetail = data.getSection(i);
                // Because of operator precedence, this skips a section unless it is an
                // EditableConnection with its departure or its arrival cancelled.
                if (!(sectionDetail instanceof EditableConnection) || !sectionDetail.getDeparture().isDepartureCancelled() && !sectionDetail.getArrival().isArrivalCancelled()){
                    continue;
                }
                EditableConnection section = (EditableConnection) sectionDetail;
                // Erster Halt mit ausgefallener Abfahrt
                Stop2 firstCancelledStop = null;
                // Letzter Halt mit ausgefallener Ankunft
                Stop2 lastCancelledStop = null;
                // Example: stop A has its departure cancelled, B and C have their arrivals
                // cancelled, and D's arrival is not cancelled. This gives first A and last C, and
                // the loop stops at D, so a later second cancelled run is not merged.
                for (int j = 0; j < section.getStopCount(); j++) {
                    Stop2 cancelledStop = section.getStop(j);
                    if (firstCancelledStop == null &&
                            cancelledStop.isDepartureCancelled()) {
                        firstCancelledStop = cancelledStop;
                    }
                    if (firstCancelledStop != null
                            &&cancelledStop.isArrivalCancelled()) {
                        lastCancelledStop = cancelledStop;
                    }
                    if (lastCancelledStop != null &&
                            !cancelledStop.isArrivalCancelled()) {
                        break;
                    }
                }
                // If no complete range was found, the section yields nothing and the next section
                // is tried. The first section that yields a range ends the search.
                if (firstCancelledStop != null && lastCancelledStop != null) {
                    String txt = context.getString(R.string.haf_cd_rt_cancel,
                            ((EditableConnection) sectionDetail).getLineName(),
                            firstCancelledStop.getLocation().getName(),
                            lastCancelledStop.getLocation().getName());
                    NoticeBuilder noticeBuilder = new NoticeBuilder();
                    noticeBuilder.setCode("cancel")
                                 .setLongText(txt)
                                 .setPriority(1)
                                 .setLabel("cancel")
                                 .setImportant(true);
                    cancelMsg = noticeBuilder.build();
                    break;
                }
            }
        }
        return cancelMsg;
    }

    /**
     * Only connections flagged IS_ALTERNATIVE get a notice, and here it is coloured red.
     */
    protected Note createAlternativeMessage(Connection data) {
        Note alternativeMsg = null;

        if (data.getAlternatives() == Alternatives.IS_ALTERNATIVE) {
            String txt =
                    context.getString(R.string.haf_cd_rt_alternative);
            NoticeBuilder noticeBuilder = new NoticeBuilder();
            noticeBuilder.setCode("alternative")
                         .setLongText(txt)
                         .setPriority(1)
                         .setColor(Color.RED)
                         .setLabel("alternative")
                         .setImportant(true);
            alternativeMsg = noticeBuilder.build();
        }

        return alternativeMsg;
    }

    /**
     * Builds one row per notice. At most one of the header and lead lines is shown, the detail
     * text is hidden, and the icon comes from BitmapUtils.
     */
    protected View createMessageView(Note message) {
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.haf_view_rt_message, null);
        // getCount() is used as the text colour; a value of 0 falls back to the haf_message_text
        // colour resource.
        int textColor = message.getCount();
        if (textColor == 0)
            textColor = ContextCompat.getColor(context, R.color.haf_message_text);

        TextView headerView = view.findViewById(R.id.text_rt_message_head);
        TextView leadView = view.findViewById(R.id.text_rt_message_lead);
        headerView.setVisibility(View.GONE);
        leadView.setVisibility(View.GONE);
        // A category takes precedence over a summary; with neither, both lines stay hidden.
        if (message.getCategory() != null) {
            ViewUtils.setTextOrHide(headerView, message.getCategory());
            headerView.setTextColor(textColor);
            headerView.setVisibility(View.VISIBLE);
        } else if (message.getSummary() != null) {
            ViewUtils.setTextOrHide(leadView, message.getSummary());
            leadView.setTextColor(textColor);
            leadView.setVisibility(View.VISIBLE);
        }
        View textView = view.findViewById(R.id.text_rt_message_text);
        textView.setVisibility(View.GONE);

        ImageView icon = view.findViewById(R.id.image_rt_message_icon);
        icon.setImageDrawable(BitmapUtils.getMessageIcon(context, message));

        // Rows whose notice has a target become clickable, but no click listener is attached here.
        if (message.getTarget() != null)
            view.setClickable(true);

        return view;
    }

    /**
     * By default every own note is shown; subclasses override this to filter.
     */
    protected boolean isMessageVisible(Note note) {
        return true;
    }
}
