/*
 * Builds a horizontal, clickable row from an inflated layout holding a left icon, a title, a
 * summary and a right icon. On construction it reads drawables, texts, text size, color and
 * optional text styles from XML attributes. It then hides each child that has no drawable or no
 * text. Every public setter changes one child and re-runs the same visibility check, so a part
 * appears or disappears as content is set or cleared. Its accessibility description is built from
 * the title and summary texts.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

public class ComplexButton extends LinearLayout {

    // Layout views
    private ImageView leftIcon;
    private TextView titleView;
    private TextView summaryView;
    private ImageView rightIcon;

    public ComplexButton(Context context) {
        // Delegates with null attributes, so all values come from the attribute defaults and
        // resources.
        this(context, null);
    }

    public ComplexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public ComplexButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setClickable(true);

        // The views must be inflated and looked up before applyAttributes, which writes into them.
        findViews();
        applyAttributes(attrs);
    }

    private void findViews() {
        // Inflating with attachToRoot true adds the layout's views as children of this
        // LinearLayout, so the lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_complex_button, this, true);
        leftIcon = (ImageView) findViewById(R.id.image_complex_left_icon);
        titleView = (TextView) findViewById(R.id.text_complex_title);
        summaryView = (TextView) findViewById(R.id.text_complex_summary);
        rightIcon = (ImageView) findViewById(R.id.image_complex_right_icon);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Shared pixel size for title and summary, used when no text size attribute is given.
        final float defaultSize = getContext().getResources().getDimension(R.dimen.haf_t4);
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ComplexButton, 0, 0);
        try {
            // Set default drawables
            leftIcon.setImageDrawable(a.getDrawable(R.styleable.ComplexButton_leftImage));
            rightIcon.setImageDrawable(a.getDrawable(R.styleable.ComplexButton_rightImage));

            // Set text contents and styling if available
            titleView.setText(a.getText(R.styleable.ComplexButton_buttonTitle));
            // Title and summary read the same size and color attributes, so one attribute sets
            // both.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.ComplexButton_haf_textSize, defaultSize));
            titleView.setTextColor(a.getColor(R.styleable.ComplexButton_haf_textColor, ContextCompat.getColor(getContext(), R.color.haf_text_normal)));
            // An id of 0 means the attribute is absent, so ViewUtils.setTextStyle is only called
            // for a real resource, after size and color are set.
            final int titleStyle = a.getResourceId(R.styleable.ComplexButton_buttonTitleTextStyle, 0);
            if (titleStyle > 0) {
                ViewUtils.setTextStyle(titleView, titleStyle);
            }

            summaryView.setText(a.getText(R.styleable.ComplexButton_buttonSummary));
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.ComplexButton_haf_textSize, defaultSize));
            summaryView.setTextColor(a.getColor(R.styleable.ComplexButton_haf_textColor, ContextCompat.getColor(getContext(), R.color.haf_text_normal)));
            final int summaryStyle = a.getResourceId(R.styleable.ComplexButton_buttonSummaryTextStyle, 0);
            if (summaryStyle > 0) {
                ViewUtils.setTextStyle(summaryView, summaryStyle);
            }
        } finally {
            a.recycle();
        }
        // Runs after recycling, once all drawables and texts are in place; children whose
        // attribute was missing end up GONE.
        updateVisibility();
    }

    /**
     * Method updates visibility of icon images and text views
     * so that only the necessary items are displayed.
     */
    private void updateVisibility() {
        leftIcon.setVisibility(leftIcon.getDrawable() == null ? GONE : VISIBLE);
        rightIcon.setVisibility(rightIcon.getDrawable() == null ? GONE : VISIBLE);
        // A null text counts the same as an empty one, so an empty string hides the title or
        // summary just as no text does.
        titleView.setVisibility(titleView.getText() == null || titleView.getText().length() == 0 ? GONE : VISIBLE);
        summaryView.setVisibility(summaryView.getText() == null || summaryView.getText().length() == 0 ? GONE : VISIBLE);
    }

    /**
     * Each setter re-checks visibility, so null or empty content hides that part and new content
     * shows it again.
     */
    public void setLeftImage(int resId) {
        leftIcon.setImageResource(resId);
        updateVisibility();
    }

    public void setLeftImage(Drawable drawable) {
        leftIcon.setImageDrawable(drawable);
        updateVisibility();
    }

    public void setRightImage(int resId) {
        rightIcon.setImageResource(resId);
        updateVisibility();
    }

    public void setRightImage(Drawable drawable) {
        rightIcon.setImageDrawable(drawable);
        updateVisibility();
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
        updateVisibility();
    }

    public void setTitleText(CharSequence s) {
        titleView.setText(s);
        updateVisibility();
    }

    public void setSummaryText(int resId) {
        summaryView.setText(resId);
        updateVisibility();
    }

    public void setSummaryText(CharSequence s) {
        summaryView.setText(s);
        updateVisibility();
    }

    @Override
    public CharSequence getContentDescription() {
        // Built from the two texts on each call instead of from a stored description; with an
        // empty summary the result ends in a trailing space, e.g. "Title ".
        final String delimiter = " ";
        return titleView.getText() + delimiter + summaryView.getText();
    }

}
