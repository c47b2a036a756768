/*
 * Edits the line filter of a journey request through a radio group for include or exclude and a
 * text field of comma-separated line names. The filter object is changed in place.
 * LineFilterRadioListener writes the radio choice immediately, while the text reaches the filter
 * only when LineFilterCommandListener handles its command. That command also stores the filter in
 * filterStore and returns to parentScreen.
 */
package de.talnolor.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.request.SearchRequestHolder;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.utils.TextCodec;

public class LineFilterScreen<T extends JourneyRequest> extends BaseDialogFragment {
    T filter;
    BaseDialogFragment parentScreen;
    SearchRequestHolder<T> filterStore;
    EditText filterInput;

    public LineFilterScreen(AppContextProvider contextProvider, BaseDialogFragment parentScreen, T filter, SearchRequestHolder<T> filterStore) {
        super(contextProvider);
        this.parentScreen = parentScreen;
        this.filter = filter;
        this.filterStore = filterStore;

        setTitle(talnolorContext.getContext().getString(R.string.haf_option_line_filter));
        setItemListener(new LineFilterCommandListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.haf_screen_option_line_filter, container, false);
        RadioGroup group = (RadioGroup) contentView.findViewById(R.id.group_line_filter);
        final int checkedId;

        if (filter.isJourneyFilterLinesInclude()) {
            checkedId = R.id.line_filter_include;
        } else {
            checkedId = R.id.line_filter_exclude;
        }
        // The group is checked before the listener is attached, so setting the initial state does
        // not write back into the filter.
        group.check(checkedId);

        group.setOnCheckedChangeListener(new LineFilterRadioListener(this));

        filterInput = (EditText) contentView.findViewById(R.id.input_line_filter);
        // A null line list leaves the field empty; otherwise the names are joined with commas, the
        // same separator the command listener splits on.
        if (filter.getJourneyFilterLines() != null) {
            filterInput.setText(TextCodec.join(filter.getJourneyFilterLines(), ","));
        }

        ImageButton resetInput = (ImageButton) contentView.findViewById(R.id.button_reset_line_filter);
        // The reset button is optional in the layout.
        if (resetInput != null) {
            resetInput.setOnClickListener(new ClearTextClickListener(this));
        }

        return contentView;
    }
}
