/*
 * Toggle button that shows its checked state by fading its image. A checked button uses the active
 * alpha and an unchecked one the inactive alpha; both are read as floats from dimension resources.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

public class AlphaToggleButton extends ComplexToggleButton {

    private float activeAlpha;
    private float inactiveAlpha;

    public AlphaToggleButton(Context context) {
        super(context);
        loadAlphas();
    }

    public AlphaToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAlphas();
    }

    public AlphaToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAlphas();
    }

    private void loadAlphas() {
        final TypedValue alphaActiveValue = new TypedValue();
        // With reference resolution on, a dimension that points to another resource yields the
        // final float.
        getResources().getValue(R.dimen.haf_button_toggle_alpha_active, alphaActiveValue, true);
        activeAlpha = alphaActiveValue.getFloat();

        final TypedValue alphaInactiveValue = new TypedValue();
        getResources().getValue(R.dimen.haf_button_toggle_alpha_inactive, alphaInactiveValue, true);
        inactiveAlpha = alphaInactiveValue.getFloat();
    }

    @Override
    public void setChecked(boolean checked) {
        // The alpha is applied before the parent updates its checked state.
        ViewUtils.setViewAlpha(imageView, checked ? activeAlpha : inactiveAlpha);
        super.setChecked(checked);
    }
}
