/*
 * Builds styled Android views in code: text views, text groups, buttons, check boxes, switches,
 * progress bars and an HTML WebView. The text-view methods form a chain of overloads, each filling
 * one default (color, alignment, size) before reaching createTextViewStyled, which applies the
 * props format string. Most text sizes come from TextIconRow.getTextScale(). Default colors and
 * progress modes come from app resources.
 */
package de.talnolor.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Method;

import de.talnolor.framework.TextIconRow;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TextCodec;

public class ViewFactory {

	// props carries format flags within its first two characters:
	// B bold, S strike-through, s bold strike-through, i bold italic,
	// I italic, U underline, R(ight) C(enter) L(eft) alignment.
	// Empty props means bold. The text after the prefix is used as a
	// sample for the minimum width.
	public static TextView createTextView(Context context, String text,
			String props, boolean singleLine) {
		// A size of -1 makes createTextViewStyled fall back to the scaled size.
		int color = ContextCompat.getColor(context, R.color.haf_color_TA_DEF);
		int textSize = -1;
		return createTextViewColored(context, text, props, singleLine, color,
				textSize);
	}

	public static TextView createTextViewColored(Context context, String text,
			String props, boolean singleLine, int color, int textSize) {
		// Alignment flags in props still win over this resource default.
		int alignText = context.getResources().getInteger(
				R.integer.haf_alignText_DEFAULT);
		return createTextViewAligned(context, text, props, singleLine, color,
				textSize, alignText);
	}

	public static TextView createTextViewAligned(Context context, String text,
			String props, boolean singleLine, int color, int textSize,
			int alignText) {
		// The size is passed as both priority and base, so any value other than -1 is final.
		return createTextViewStyled(context, text, props, singleLine, color,
				textSize, textSize, alignText);
	}

	/**
	 * A flag counts only if its first occurrence is at index 0 or 1, so "xB" is bold but "xyB" is
	 * not. Flags are applied in the order B, S, s, i, I, U, and later typeface calls replace
	 * earlier ones: "Bi" ends bold italic, "iI" ends plain italic. Alignment takes R over C over
	 * L, then alignText.
	 */
	public static TextView createTextViewStyled(Context context, String text,
			String props, boolean singleLine, int color, int textSizePriority,
			int textSize, int alignText) {
		int minWidth = 0;
		TextView view = new TextView(context);
		view.setHorizontallyScrolling(!singleLine);
		// End ellipsizing is set only for multi-line views on SDK 11 or later.
		if (!singleLine && AppUtils.getSdkVersion() >= 11)
			view.setEllipsize(TextUtils.TruncateAt.END);
		view.setText(text);
		Typeface font = Typeface.DEFAULT;
		view.setTypeface(font);
		view.setTextSize(textSize);

		// Null props gives no bold; an empty string gives bold.
		if (props != null
				&& ((props.length() > 0 && props.indexOf("B") >= 0 && props
						.indexOf("B") < 2) || props.length() == 0)) {
			view.setTypeface(font, Typeface.BOLD);
		}

		if (props != null && props.length() > 0 && props.indexOf("S") >= 0
				&& props.indexOf("S") < 2) {

			view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		}

		if (props != null && props.length() > 0 && props.indexOf("s") >= 0
				&& props.indexOf("s") < 2) {

			view.setTypeface(font, Typeface.BOLD);
			view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		}

		if (props != null && props.length() > 0 && props.indexOf("i") >= 0
				&& props.indexOf("i") < 2) {

			view.setTypeface(font, Typeface.BOLD_ITALIC);

		}
		if (props != null && props.length() > 0 && props.indexOf("I") >= 0
				&& props.indexOf("I") < 2) {

			view.setTypeface(font, Typeface.ITALIC);

		}

		if (props != null && props.length() > 0 && props.indexOf("U") >= 0
				&& props.indexOf("U") < 2) {
			view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		}

		if ((props != null) && (props.length() > 0)
				&& (props.indexOf("R") >= 0) && (props.indexOf("R") < 2)) {
			view.setGravity(Gravity.RIGHT);

		} else if ((props != null) && (props.length() > 0)
				&& (props.indexOf("C") >= 0) && (props.indexOf("C") < 2)) {
			view.setGravity(Gravity.CENTER_HORIZONTAL);

		} else if ((props != null) && (props.length() > 0)
				&& (props.indexOf("L") >= 0) && (props.indexOf("L") < 2)) {
			view.setGravity(Gravity.START);

		} else {
			// alignText: 0 = left, 1 = right, 4 = center
			switch (alignText) {
			case 0:
				view.setGravity(Gravity.START);

				break;

			case 1:
				view.setGravity(Gravity.END);

				break;

			case 4:
				view.setGravity(Gravity.CENTER_HORIZONTAL);

				break;
			}
		}

		// Vertical centering is added to whichever horizontal gravity was chosen.
		view.setGravity(view.getGravity() + Gravity.CENTER_VERTICAL);

		if (props != null) {
			// The sample after the two flag characters sets the minimum width, plus 4 px; e.g. "R
			// 88:88" measures "88:88".
			String txt = stripFormatPrefix(props);
			if (txt.length() > 0) {
				minWidth = (int) view.getPaint().measureText(txt) + 4;
				view.setMinimumWidth(minWidth);
			}
		}

		float scaledTextSize = TextIconRow.getTextScale();
		// This replaces the size set earlier; -1 falls back to the text scale.
		view.setTextSize(textSizePriority != -1 ? textSizePriority
				: scaledTextSize);
		view.setPadding(2, 0, 2, 0);

		// a color without alpha is made fully opaque
		if (Color.alpha(color) == 0) {
			// E.g. 0x336699 becomes 0xff336699, and a fully transparent 0 becomes opaque black.
			color |= 0xff000000;
		}
		view.setTextColor(color);

		int hintColor = ContextCompat.getColor(context,
				R.color.haf_text_hint);
		view.setHintTextColor(hintColor);
		

		return view;
	}


	/**
	 * Stacks one full-width TextView per line vertically, each with the same format; null lines
	 * give an empty layout.
	 */
	public static View createTextViewGroup(Context context, String[] lines,
			String props, boolean singleLine, int color, int textSize,
			int alignText) {
		
		LinearLayout group = new LinearLayout(context);
		group.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params;
		TextView lineView;
	    if (lines != null) {
            for (String line: lines) {
            	lineView = createTextViewAligned(context, line, props, singleLine, color, textSize, alignText);
        		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        		group.addView(lineView,params);
            }
        }
	    return group;
	}

	// text following the two-character format prefix
	private static String stripFormatPrefix(String props) {
		String result;
		// Props shorter than two characters have no sample, e.g. "B" gives "".
		if (props.length() > 1)
			result = props.substring(2);
		else
			result = "";
		return result;
	}

	/**
	 * Button sized by the text scale, with the default typeface.
	 */
	public static Button createButton(Context context, String text) {
		Button button = new Button(context);

		button.setText(text);
		button.setTextSize(TextIconRow.getTextScale());
		button.setTypeface(Typeface.DEFAULT);
		return button;
	}

	/**
	 * props is the label text, not format flags; bold is off.
	 */
	public static CheckBox createCheckBox(Context context, String props) {
		boolean bold = false;
		return createCheckBoxStyled(context, props, bold);
	}

	public static CheckBox createCheckBoxStyled(Context context, String props,
			boolean bold) {
		CheckBox checkBox = new CheckBox(context);
		checkBox.setText(props);
		checkBox.setTextSize(TextIconRow.getTextScale());
		checkBox.setTypeface(bold ? Typeface.DEFAULT_BOLD
				: Typeface.DEFAULT);
		return checkBox;
	}

	/**
	 * Like createCheckBoxStyled, but builds a SwitchCompat with props as its label.
	 */
	public static SwitchCompat createSwitch(Context context, String props,
			boolean bold) {
		SwitchCompat switchButton = new SwitchCompat(context);
		switchButton.setText(props);
		switchButton.setTextSize(TextIconRow.getTextScale());
		switchButton.setTypeface(bold ? Typeface.DEFAULT_BOLD
				: Typeface.DEFAULT);
		return switchButton;
	}

	/**
	 * Non-focusable large spinner; whether it is indeterminate comes from a resource flag.
	 */
	public static ProgressBar createLargeProgressBar(Context context) {
        ProgressBar view = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        view.setFocusable(false);
        
        view.setIndeterminate(context.getResources().getBoolean(R.bool.haf_mode_progressbarLargeIndeterminate));
        
        return view;
	}
	
	
	/**
	 * Takes any style attribute; the small-bar resource flag decides indeterminate mode.
	 */
	public static ProgressBar createProgressBar(Context context, int progressBarStyle) {
        ProgressBar view = new ProgressBar(context, null, progressBarStyle);
        view.setFocusable(false);

        view.setIndeterminate(context.getResources().getBoolean(R.bool.haf_mode_progressbarSmallIndeterminate));
	    return view;
	}
	
	/**
	 * Renders lines as HTML paragraphs on a transparent background, with font size from the text
	 * scale and colorText as a hex CSS color. Title and lines are inserted as raw HTML, so markup
	 * in them is rendered. Null lines give an empty body.
	 */
	public static WebView createWebView(Context context, String title, String[] lines, int colorText) {
		WebView webView;
        webView = new WebView(context);
        webView.setHorizontalScrollBarEnabled(false);
        // allow transparent background
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (AppUtils.getSdkVersion() > 10) {
            // setLayerType is looked up reflectively on SDK above 10 to request software layering;
            // any failure is ignored.
            try {
                Method method = WebView.class.getMethod("setLayerType", int.class, Paint.class);
                method.invoke(webView, View.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception e) {
            }
        }
        String html = "<html><head><title>" + title +
                      "</title><style type=\"text/css\">" +
                      "html * {font-size:" + TextIconRow.getTextScale() +
                      "px;color:" + TextCodec.toHexColor(colorText) +
                      ";}body {margin:2px;}" +
                      "p{margin-bottom:2px;margin-top:0px;}" +
                      "</style></head><body>";
        if (lines != null && lines.length == 1) {
            html += "<p>" + lines[0] + "</p>";
        } else {
            for (int i = 0;lines != null && i < lines.length;i++) {
                html += "<p>" + lines[i] + "</p>";
            }
        }
        html += "</body></html>";

        webView.setWebViewClient(new HtmlWebViewClient(context));
        // With no base URL, the page loads as inline UTF-8 data.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        return webView;
	}
}
