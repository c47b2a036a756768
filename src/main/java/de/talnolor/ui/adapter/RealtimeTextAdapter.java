/*
 * Extends the realtime message rows with the notice's detail text, which is shown below the header
 * or lead line when present.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Note;
import de.talnolor.data.NoteContainer;
import de.talnolor.utils.ViewUtils;

/**
 * Klasse für die Darstellung von RT-Meldungen mit optionalem Detailtext
 *
 */
public class RealtimeTextAdapter<T extends NoteContainer> extends
                                                        RealtimeMessageAdapter<T> {

    public RealtimeTextAdapter(Context context, T data) {
        super(context, data);
        // buildViews already ran in the superclass constructor. This second call replaces views
        // with a fresh list, so no row is duplicated.
        buildViews();
    }

    @Override
    protected View createMessageView(Note note) {
        View messageView = super.createMessageView(note);
        TextView tv = messageView.findViewById(R.id.text_rt_message_text);
        // The detail text uses the same colour rule as the base rows: getCount(), or
        // haf_message_text when that is 0.
        if (note.getDetail() != null) {
            ViewUtils.setTextOrHide(tv, note.getDetail());
            int textColor = note.getCount();
            tv.setTextColor(textColor == 0 ? ContextCompat.getColor(
                    context, R.color.haf_message_text) : textColor);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        return messageView;
    }
}
