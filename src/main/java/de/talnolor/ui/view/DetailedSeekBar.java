/*
 * Combines a title text, a SeekBar and a value text, inflated from one layout into a vertical
 * LinearLayout, into one widget. Each constructor runs init, which inflates the children before
 * reading the title attribute. Callers move the bar through setProgress or the exposed SeekBar and
 * show the value through setValueText, which also rebuilds the bar's content description from the
 * title.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.talnolor.android.R;

/**
 * View for a Seekbar with caption and current value
 */
public class DetailedSeekBar extends LinearLayout {

    private TextView titleView;
    private SeekBar seekBar;
    private TextView valueView;

    public DetailedSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public DetailedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DetailedSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Must run before applyAttributes, because applyAttributes writes into titleView, which is
        // still null until the layout is inflated here.
        findViews();
        applyAttributes(attrs);
    }

    private void findViews() {
        // Passing this with attachToRoot true puts the inflated views under this layout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_detailed_seek_bar, this, true);

        titleView = (TextView) findViewById(R.id.seek_detailedseekbar_title);
        seekBar = (SeekBar) findViewById(R.id.seek_detailedseekbar_seekbar);
        valueView = (TextView) findViewById(R.id.seek_detailedseekbar_value);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only direct children are switched, so views nested deeper inside a child keep their own
        // enabled state.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.DetailedSeekBar, 0, 0);

        try {
            titleView.setText(a.getText(R.styleable.DetailedSeekBar_textTitle));
        } finally {
            a.recycle();
        }
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener changeListener) {
        seekBar.setOnSeekBarChangeListener(changeListener);
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setValueText(CharSequence text) {
        valueView.setText(text);
        // The description is the current title, a space and the value, e.g. title "Speed" and
        // value "5" give "Speed 5"; a later setTitle does not change it until setValueText runs
        // again.
        seekBar.setContentDescription(titleView.getText() + " " + text);
    }

    /**
     * The value text is not touched here; setValueText has to be called separately.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }
}
