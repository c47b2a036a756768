/*
 * Fills the connection header from a Section. The first and last stop give the start and target
 * names, and the section's formatted date is returned as the duration text. setData stores the
 * section and asks the base class to refresh through postUpdateData. Each getter returns null
 * while no section is set, and the name getters also return null when the section has no stops.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import de.talnolor.data.DateTime;
import de.talnolor.data.Section;
import de.talnolor.utils.TalnolorTextFormat;

/**
 * Darstellung einer Stopsequence
 */
public class StopSequenceHeaderView extends ConnectionHeaderView {
    private Section sequence;

    public StopSequenceHeaderView(Context context) {
        this(context, null);
    }

    public StopSequenceHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StopSequenceHeaderView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(Section sequence) {
        this.sequence = sequence;

        postUpdateData();
    }

    @Override
    protected String getStartName() {
        if (sequence == null) {
            return null;
        }
        // With a single stop, start and target are the name of that same stop.
        return sequence.getStopCount() >= 1 ? sequence.getStop(0)
                .getLocation().getName() : null;
    }

    @Override
    protected String getTargetName() {
        if (sequence == null) {
            return null;
        }
        return sequence.getStopCount() >= 1 ? sequence
                .getStop(sequence.getStopCount() - 1).getLocation().getName()
                : null;
    }

    @Override
    protected String getDuration() {
        String result = null;

        if (sequence != null) {

            DateTime date = sequence.getDate();
            // A section without a date yields null as well.
            if (date != null) {
                result = TalnolorTextFormat.formatDate(getContext(), date);
            }
        }

        return result;
    }

}
