/*
 * A vertical group showing an option's description text, a reset button and a top divider.
 * Construction inflates the layout before reading the attributes, because the attributes set
 * visibility, color and line count on the inflated children. The static helpers turn a Labeled
 * into the visibility and the text to show. setDescriptionText wraps that text in a formatted
 * resource string and gives the part before it the label style.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.utils.Labeled;

/**
 * Die ViewGruppe, um Optionsnamen und deren aktuellen Wert (Filter) anzuzeigen.
 */
public class OptionDescriptionView extends LinearLayout {

	private TextView descriptionView;
	private View dividerTopView;
	private ImageButton resetButton;
	private @StyleRes
	int descriptionLabelStyle;

	public OptionDescriptionView(Context context) {
		// Passes null attrs, so readAttributes falls back to each attribute's default.
		this(context, null);
	}

	public OptionDescriptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public OptionDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		setOrientation(VERTICAL);
		inflateViews();
		readAttributes(attrs);
	}

	protected void inflateViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.haf_view_option_description, this, true);
		dividerTopView = findViewById(R.id.view_options_divider_top);
		descriptionView = (TextView) findViewById(R.id.text_option_description);
		resetButton = (ImageButton) findViewById(R.id.button_option_reset);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.OptionDescriptionView, 0, 0);
		try {
			if (resetButton != null) {
				// The default 0 equals View.VISIBLE, so the button shows unless the attribute says
				// otherwise; the same holds for the divider below.
				int resetVisibility = a.getInteger(R.styleable.OptionDescriptionView_resetButtonVisibility, 0);
				resetButton.setVisibility(resetVisibility);
			}

			if (dividerTopView != null) {
				int topDividerVisibility = a.getInteger(R.styleable.OptionDescriptionView_dividerTopVisibility, 0);
				dividerTopView.setVisibility(topDividerVisibility);
			}

			if (descriptionView != null) {
				int textColor = a.getColor(R.styleable.OptionDescriptionView_descriptionTextColor,
						ContextCompat.getColor(getContext(), R.color.haf_text_normal));
				descriptionView.setTextColor(textColor);

				// A value of 0 or less keeps the max line count from the layout.
				int maxLines = a.getInt(R.styleable.OptionDescriptionView_descriptionMaxLines, 0);
				if (maxLines > 0)
					descriptionView.setMaxLines(maxLines);
			}

			descriptionLabelStyle = a.getResourceId(R.styleable.OptionDescriptionView_descriptionLabelStyle,
					R.style.HaCon_Text_OptionDescription_Label);
		}
		finally {
			a.recycle();
		}
	}

	/**
	 * Returns GONE for a null Labeled or for a null or empty label, and VISIBLE otherwise.
	 */
	public static int getDescriptionVisibility(Labeled labeled) {
		String label = labeled != null ? labeled.getLabel() : null;
		return (label == null || label.length() == 0) ? View.GONE : View.VISIBLE;
	}

	public static CharSequence getDescriptionText(Labeled filter, Resources resources) {
		if (filter == null) {
			return resources.getText(R.string.haf_options_none);
		}
		else {
			String label = filter.getLabel();
			if (label == null || label.length() == 0) {
				return resources.getText(R.string.haf_options_none);
			}
			// The label is parsed as HTML, so markup in it becomes styled text.
			return Html.fromHtml(label);
		}
	}

	/*
	 *  Applies the label style to the part of the formatted text that precedes the description.
	 */
	public void setDescriptionText(CharSequence text) {
		Resources res = getResources();
		SpannableString ss = new SpannableString(res.getString(R.string.haf_options_description, text));
		// This relies on the text sitting at the end of the formatted string. For example, if that
		// string is 11 characters long and the text has 3, prefixIndex is 8 and the span covers
		// characters 0 to 7.
		int prefixIndex = ss.length() - text.length();
		// A value of 0 or less means nothing precedes the text, so no span is added.
		if (prefixIndex > 0) {
			TextAppearanceSpan span = new TextAppearanceSpan(getContext(), descriptionLabelStyle);
			ss.setSpan(span, 0, prefixIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		descriptionView.setText(ss);
	}

	public void setResetClickListener(View.OnClickListener onClickListener) {
		resetButton.setOnClickListener(onClickListener);
	}

	public void setResetButtonVisibility(int visibility) {
		resetButton.setVisibility(visibility);
	}

	public void setDividerTopVisibility(int visibility) {
		dividerTopView.setVisibility(visibility);
	}

	@Override
	public CharSequence getContentDescription() {
		// Built from the current text, so the description read out by accessibility services
		// follows each setDescriptionText call.
		return getResources().getString(R.string.haf_descr_options)
				+ " " + descriptionView.getText();
	}
}
