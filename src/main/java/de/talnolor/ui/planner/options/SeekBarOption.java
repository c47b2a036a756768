/*
 * Base for seek bar options whose values run from min to max in snapped steps. The bar works in
 * offsets from min, so subclasses deal only in real values through getValue and setValue. The
 * summary shows the current value formatted as a distance.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.SeekBar;

import de.talnolor.ui.adapter.Refreshable;
import de.talnolor.ui.view.DetailedSeekBar;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.SnappingSeekBarListener;

abstract class SeekBarOption extends SnappingSeekBarListener implements Refreshable {

    final ConnectionOptions options;

    private final int min;

    protected final int value;

    private final DetailedSeekBar seekBar;

    public SeekBarOption(ConnectionOptions options, @NonNull DetailedSeekBar seekBar,
            int stepSize, int min, int max, int value) {
        super(stepSize, value - min);
        this.options = options;
        this.min = min;
        this.value = value;
        this.seekBar = seekBar;
        // For example, min 100, max 1000 and value 300 give a bar range of 0 to 900 at progress
        // 200.
        seekBar.getSeekBar().setMax(max - this.min);
        seekBar.setProgress(value - this.min);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void updateSummary() {
        int value = getValue();
        seekBar.setProgress(value - min);
        seekBar.setValueText(TalnolorTextFormat.formatDistance(options.context, value));
    }

    @Override
    public void refresh() {
        // Restores the value given at construction, not the latest user choice.
        setValue(value);
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    protected void onSnappedProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only moves by the user write back; programmatic progress changes just redraw the
        // summary.
        if (fromUser) {
            setValue(min + progress);
        }
        updateSummary();
    }

    protected abstract int getValue();

    protected abstract void setValue(int value);

}
