/*
 * Builds a vertical list of via input rows, each optionally followed by a duration slider, and
 * offers setters that address a row by its position. Inputs get the id 65536 + position and
 * sliders get 131072 + position, and every setter finds its child by that id. AppConfig decides at
 * construction whether sliders exist, along with their range and step. Changing maxVias rebuilds
 * all rows.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;

public class ViaListView extends LinearLayout {

    /**
     * Holds a single via row until setMaxVias is called.
     */
    private int maxVias = 1;
    private boolean durationEnabled;
    private int durationStep;
    private int maxDuration;
    private CharSequence titleBase;

    /**
     * Keyed by via position, the same key that notifyDurationChanged uses for lookup.
     */
    private SparseArray<DurationChangeListener> durationListeners = new SparseArray<>();

    public ViaListView(Context context) {
        super(context);
        rebuildVias();
        setupAttributes(context, null);
    }

    public ViaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAttributes(context, attrs);
    }

    public ViaListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAttributes(context, attrs);
    }

    /**
     * The config must be read before rebuildVias, because durationEnabled decides whether sliders
     * are added. The defaults are a maximum of 720 and a step of 30.
     */
    private void setupAttributes(Context context, AttributeSet attrs) {
        durationEnabled = AppConfig.getInstance().getBoolean("VIA_DURATION_ENABLED", false);
        if (durationEnabled) {
            maxDuration = AppConfig.getInstance().getInt("VIA_DURATION_MAX", 720);
            durationStep = AppConfig.getInstance().getInt("VIA_DURATION_STEP", 30);
        }
        readStyle(attrs);
        rebuildVias();
    }

    private void readStyle(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme()
                .obtainStyledAttributes(attrs, R.styleable.ViaListView, 0, 0);
        try {
            titleBase = typedArray.getString(R.styleable.ViaInputView_textTitle);
        } finally {
            typedArray.recycle();
        }
    }

    private void rebuildVias() {
        removeAllViews();
        // With durations on, children are added in pairs, so maxVias 2 gives the order via 1,
        // slider 1, via 2, slider 2.
        for (int x = 0; x < maxVias; x++) {
            ViaInputView viaInputView = new ViaInputView(getContext());
            viaInputView.setMinimumHeight(
                    getResources().getDimensionPixelSize(R.dimen.haf_options_item_height));
            // Titles are numbered only when there is more than one row: a base of "Via" gives "Via
            // 1" and "Via 2", and without a base the row's own title is numbered.
            if (maxVias > 1) {
                viaInputView.setTitle(
                        titleBase != null ? titleBase + " " + (x + 1) : viaInputView.getTitle() +
                                " " + (x + 1));
            }
            // With 3 rows the inputs get ids 65536 to 65538 and the sliders 131072 to 131074. The
            // two ranges stay apart for positions below 65536.
            viaInputView.setId(65536 + x);
            addView(viaInputView);

            if (durationEnabled) {
                addDurationSlider(x);
            }
        }
    }

    private void addDurationSlider(int x) {
        DetailedSeekBar seekBar = (DetailedSeekBar) LayoutInflater.from(getContext())
                .inflate(R.layout.haf_view_duration_slider, this, false);

        seekBar.setId(131072 + x);
        seekBar.getSeekBar().setMax(maxDuration);

        seekBar.setOnSeekBarChangeListener(new DurationSeekListener(this, durationStep, 0, seekBar, x));
        addView(seekBar);
    }

    /**
     * Passes the new value to the listener registered for that position; a position with no
     * listener is ignored.
     */
    void notifyDurationChanged(int id, int newValue) {
        DurationChangeListener durationChangeListener = durationListeners.get(id);
        if (durationChangeListener != null) {
            durationChangeListener.onChanged(newValue);
        }
    }

    public void setDurationChangeListener(int position, DurationChangeListener listener) {
        durationListeners.put(position, listener);
    }

    public void setDurationEnabled(int position, boolean enabled) {
        // Sliders exist only when durations are enabled, so a missing slider is skipped.
        DetailedSeekBar seekBar = (DetailedSeekBar) findViewById(131072 + position);
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
    }

    public final void setMaxVias(int max) {
        maxVias = max;
        rebuildVias();
    }

    /**
     * The new base appears only after the next rebuild, for example one triggered by setMaxVias.
     */
    public void setTitleBase(@Nullable CharSequence title) {
        titleBase = title;
    }

    /**
     * The position must be below maxVias, since findViewById returns null for a row that was never
     * built.
     */
    public void setViaClickListener(int position, OnClickListener onClickListener) {
        findViewById(65536 + position).setOnClickListener(onClickListener);
    }

    public void setViaDeleteListener(int position, OnClickListener onClickListener) {
        ((ViaInputView) findViewById(65536 + position)).setDeleteListener(onClickListener);
    }

    public void setViaDeleteVisibility(int position, int visibility) {
        ((ViaInputView) findViewById(65536 + position)).setDeleteVisibility(visibility);
    }

    public void setViaInputText(int position, String input) {
        ((ViaInputView) findViewById(65536 + position)).setInputText(input);
    }

    public void setDurationValue(int position, int value) {
        DetailedSeekBar seekBar = (DetailedSeekBar) findViewById(131072 + position);
        if (seekBar != null) {
            seekBar.setProgress(value);
        }
    }

    @Override
    public CharSequence getContentDescription() {
        // Only rows whose input text is longer than one character contribute. Their descriptions
        // are joined with no separator, and with no such row the result is empty.
        String description = "";
        for (int x = 0; x < maxVias; x++) {
            ViaInputView viaInputView = (ViaInputView) findViewById(65536 + x);
            if (viaInputView != null && viaInputView.getInputText().length() > 1) {
                description += viaInputView.getContentDescription();
            }
        }
        return description;
    }

}
