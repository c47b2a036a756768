/*
 * Text field whose completion list is never filtered automatically while typing, because
 * enoughToFilter always returns false. Filtering runs only when performFiltering is called, and
 * onFilterComplete then shows or hides the drop-down.
 */
package de.talnolor.android;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;

import java.util.Timer;

public class DelayedAutoCompleteTextView extends AutoCompleteTextView {
    Timer filterTimer;
    protected long filterDelayMillis = 500;
    private int lastFilterCount;
    private TextWatcher textWatcher;
    boolean dropDownOnResults;

    public DelayedAutoCompleteTextView(Context context) {
        super(context);
        dropDownOnResults = true;
        textWatcher = new AutoCompleteTextWatcher(this);
        addTextChangedListener(textWatcher);
    }

    /**
     * Open to the filter timer of this package.
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering(text, keyCode);
    }

    @Override
    public boolean enoughToFilter() {
        return false;
    }

    @Override
    public void onFilterComplete(int count) {
        if (getWindowVisibility() != View.GONE) {
            // A non-empty result opens the list only while the view and its window have focus. An
            // empty result, or dropDownOnResults being false, closes it. Nothing changes while the
            // window is GONE.
            if (dropDownOnResults && count > 0) {
                if (hasFocus() && hasWindowFocus()) {
                    showDropDown();
                }
            } else {
                dismissDropDown();
            }
            lastFilterCount = count;
        }
    }
}
