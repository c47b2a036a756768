/*
 * Implements a checkable toggle as a LinearLayout whose checked state is its selected state. It
 * inflates a layout with an optional text and icon, found by the platform ids text1 and icon. When
 * XML attributes are given it sizes and spaces the icon and applies a text appearance. setChecked,
 * setSelected, toggle and performClick all funnel into one method that updates the selection,
 * mirrors it to the text and notifies the listener.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

public class ComplexToggleButton extends LinearLayout implements Checkable {

    protected TextView textView;
    protected ImageView imageView;
    /**
     * Single listener, replaced by each setOnCheckedChangeListener call; null turns notification
     * off.
     */
    private OnCheckedChangeListener checkedChangeListener;

    public ComplexToggleButton(Context context) {
        super(context);
        initViews(null);
    }

    public ComplexToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public ComplexToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        inflate(getContext(), R.layout.haf_view_complex_toggle_button, this);
        // Either lookup returns null if the layout lacks that id, which is why every later use
        // checks for null.
        textView = findViewById(android.R.id.text1);
        imageView = findViewById(android.R.id.icon);

        // parse attr values
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ComplexToggleButton, 0, 0);
            try {
                Resources res = getContext().getResources();

                // Icon width and height both default to the same toggle icon size; the four
                // margins default to 0.
                int defaultSize = res.getDimensionPixelOffset(R.dimen.haf_button_toggle_icon_size);
                int imgWidth = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_width, defaultSize);
                int imgHeight = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_height, defaultSize);
                int imgMarginStart = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_marginStart, 0);
                int imgMarginEnd = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_marginEnd, 0);
                int imgMarginTop = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_marginTop, 0);
                int imgMarginBottom = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_marginBottom, 0);

                int textAppearance = a.getResourceId(R.styleable.ComplexToggleButton_text_appearance, R.style.HaCon_Widget_ComplexToggle_Text);
                if (imageView != null) {
                    // The cast requires the icon's params to be LinearLayout params; the changed
                    // params are set back so the next layout pass uses them.
                    LinearLayout.LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
                    lp.height = imgHeight;
                    lp.width = imgWidth;
                    lp.setMargins(imgMarginStart, imgMarginTop, imgMarginEnd, imgMarginBottom);
                    imageView.setLayoutParams(lp);
                }

                if (textView != null) {
                    ViewUtils.setTextStyle(textView, textAppearance);
                }
            } finally {
                a.recycle();
            }
        }
    }

    public void setText(@StringRes int resId) {
        if (textView != null) {
            // A resource id of 0 clears the text; visibility is only ever raised to VISIBLE here,
            // so clearing never hides a text that was shown.
            textView.setText(resId != 0 ? getContext().getText(resId) : null);
            if (resId != 0) {
                textView.setVisibility(VISIBLE);
            }
        }
    }

    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
            // TextUtils.isEmpty treats null and empty alike, so either one clears the text without
            // changing its visibility.
            if (!TextUtils.isEmpty(text)) {
                textView.setVisibility(VISIBLE);
            }
        }
    }

    public void setImageResource(@DrawableRes int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
            // The icon is made visible for any id, including 0.
            imageView.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean isChecked() {
        // The checked state has no field of its own; it is read from the view's selected flag.
        return isSelected();
    }

    @Override
    public void setChecked(boolean checked) {
        setCheckedState(checked);
    }

    @Override
    public void setSelected(boolean selected) {
        setCheckedState(selected);
    }

    /**
     * Both the Checkable and the View entry points land here, so the listener fires on every call,
     * including calls that do not change the state, and receives the new value.
     */
    private void setCheckedState(boolean selected) {
        super.setSelected(selected);
        if (textView != null) {
            textView.setSelected(selected);
        }
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, selected);
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public boolean performClick() {
        // Toggling first means click listeners run by super.performClick already see the new
        // checked state.
        toggle();
        return super.performClick();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }
}
