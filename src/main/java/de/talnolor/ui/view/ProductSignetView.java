/*
 * A TextView that draws its text as a signet: SignetPainter paints a colored box and the text
 * using a SignetStyle, whose colors come from a journey's ProductStyle or from setColors. Text
 * size is copied into the painter at init and on each setTextSize. Measuring, vertical placement
 * and drawing all use the painter's font height plus the style's paddings. setProduct picks the
 * long or the display name according to the showLongProductName attribute.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Journey2;
import de.talnolor.ui.signet.SignetPainter;
import de.talnolor.ui.signet.SignetStyle;
import de.talnolor.utils.ProductStyle;

/**
 * ProductSignetView is a text view which is painting its content like a
 * product signet
 */
public class ProductSignetView extends TextView {

	/**
	 * Read from the showLongProductName attribute, default true, and used only by setProduct.
	 */
	private boolean showLongName;
	private SignetPainter renderer;
	private RectF textBounds;
	
	private SignetStyle style;
	
	public ProductSignetView(Context context) {
		super(context);
		initialize(null);
	}

	public ProductSignetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	public ProductSignetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(attrs);
	}

	public ProductSignetView(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initialize(attrs);
	}

	/**
	 * The style and painter must exist and hold the text size before any measure or draw, since
	 * both depend on them; view padding is zeroed so only the style paddings space the signet.
	 */
	private void initialize(AttributeSet attrs) {

		textBounds = new RectF();
		readAttributes(attrs);

		style = new SignetStyle(getContext(), 0);
		renderer = new SignetPainter(style);
		renderer.setTextSize(getTextSize());

		setPadding(0, 0, 0, 0);
	}

	private void readAttributes(AttributeSet attrs) {
		// With null attrs, as from the one-argument constructor, only the default applies; the
		// array is recycled in finally even if reading fails.
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,R.styleable.ProductSignetView, 0, 0);
		try {
			showLongName = a.getBoolean(R.styleable.ProductSignetView_showLongProductName, true);
		} finally {
			a.recycle();
		}
	}

	/**
	 * super.onDraw is not called, so only the painter draws the text. The box starts at x 0 and at
	 * getExtendedPaddingTop, is as wide as the measured text and is as tall as the painter's total
	 * height.
	 */
	@Override
	public void onDraw(Canvas canvas) {

		CharSequence text = getText();
		int length = text != null ? text.length() : 0;
		
		float textWidth = renderer.measureWidth(getPaint(), getText(), 0, length);
		textBounds.left = 0;
		textBounds.top = getExtendedPaddingTop();
		textBounds.right = textBounds.left+textWidth;
		textBounds.bottom = getExtendedPaddingTop()+
				renderer.getTotalHeight();

		renderer.drawBackground(canvas, style, textBounds);
		renderer.drawText(canvas, getText(), style,
				textBounds);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The width is derived from the text, so a new layout is needed and not just a redraw.
		requestLayout();
		invalidate();
	}

	/**
	 * The desired size is the text width, and the font height plus the style and extended
	 * paddings, each raised to the style minimum.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		final int suggestedMinWidth = getSuggestedMinimumWidth();

		CharSequence text = getText();
		int length = text != null ? text.length() : 0;

		int desiredWidth = (int)renderer.measureWidth(getPaint(), getText(), 0, length);
		int desiredHeight = (int) (renderer.getFontHeight()+style.paddingTop+style.paddingBottom
				+ getExtendedPaddingBottom() + getExtendedPaddingTop());

		desiredWidth = (int)Math.max(desiredWidth, style.minWidth);
		desiredHeight = (int)Math.max(desiredHeight, style.minHeight);

		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specWidth = MeasureSpec.getSize(widthMeasureSpec) -
				getPaddingLeft()-getPaddingRight();

		int widthSize;

		// EXACTLY takes the spec, and AT_MOST clamps to the spec and then lifts to the suggested
		// minimum; e.g. desired 120, AT_MOST 80, minimum 40 gives 80.
		if (specMode == MeasureSpec.EXACTLY) {
			widthSize = specWidth;
		} else if (specMode == MeasureSpec.AT_MOST) {
			desiredWidth = Math.min(desiredWidth, specWidth);
			widthSize = Math.max(desiredWidth, suggestedMinWidth);
		} else {
			widthSize = desiredWidth < suggestedMinWidth ? suggestedMinWidth : desiredWidth;
		}

		specMode = MeasureSpec.getMode(heightMeasureSpec);
		specWidth = MeasureSpec.getSize(heightMeasureSpec) -
				getPaddingTop()-getPaddingBottom();

		int heightSize;
		// Height uses the same modes but ignores the suggested minimum.
		if (specMode == MeasureSpec.EXACTLY) {
			heightSize = specWidth;
		} else if (specMode == MeasureSpec.AT_MOST) {
			heightSize = Math.min(desiredHeight, specWidth);
		} else {
			heightSize = desiredHeight;
		}

		setMeasuredDimension(widthSize, heightSize);
	}

	/**
	 * Places the signet by vertical gravity, or at the top padding when the content fills the
	 * height; e.g. height 100, no padding, content 40 gives TOP 0, BOTTOM 60, centered 30.
	 */
	@Override
	public int getExtendedPaddingTop() {
		int top = getPaddingTop();
		int bottom = getPaddingBottom();
		float ph = getHeight()-top-bottom; // parent content height
		float cc = renderer.getFontHeight()+style.paddingTop+style.paddingBottom; // signet content height
		if (cc >= ph)
			return top;
		switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP:
			return top;
		case Gravity.BOTTOM:
			return (int)(top+ph-cc);
		case Gravity.CENTER_VERTICAL:
		default:
			return (int)(top+(ph-cc)/2f);
		}
	}

	/**
	 * Mirror of the top offset, taken from compound paddings; e.g. height 100, content 40 gives
	 * TOP 60, centered 30.
	 */
	@Override
	public int getExtendedPaddingBottom() {
		int top = getCompoundPaddingTop();
		int bottom = getCompoundPaddingBottom();
		float ph = getHeight()-top-bottom; // parent content height
		float cc = renderer.getFontHeight()+style.paddingTop+style.paddingBottom; // signet content height
		if (cc >= ph)
			return bottom;
		switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP:
			return (int)(bottom+ph-cc);
		case Gravity.BOTTOM:
			return bottom;
		case Gravity.CENTER_VERTICAL:
		default:
			return (int)(bottom+(ph-cc)/2f);
		}
	}

	/**
	 * Setzt alle wichtigen Daten für dieses View anhand des Produkts
	 * 
	 * @param journey
	 *            das Produkt welches dargestellt wird
	 */
	public void setProduct(Journey2 journey) {
		// Colors are set before setText, so the redraw caused by the text change paints them; a
		// null journey resets the colors and shows empty text.
		if(journey!=null)
			setProductResourceProvider(new ProductStyle(getContext(), journey));
		else
			setProductResourceProvider(null);

		if (showLongName) {
			setText(journey != null ? journey.getName() : "");
		} else {
			setText(journey != null ? journey.getDisplayName() : "");
		}
	}
	
	/**
	 * Setzt die Hintergrundfarbe und Textfarbe.
	 * 
	 * @param backgroundColor die Hintergrundfarbe
	 * @param textColor die Textfarbe
	 */
	public void setColors(int backgroundColor, int textColor) {
		// Only the shared style changes; no redraw is requested here.
		style.backgroundColor = backgroundColor;
		style.textColor = textColor;
	}

	public void setProductResourceProvider(ProductStyle resClasses) {
		// With no provider the background is 0; the text color falls back to
		// haf_product_signet_text when there is no provider or its secondary color is 0.
		style.backgroundColor = resClasses != null ? resClasses.getColor() : 0;
		style.textColor = resClasses != null && resClasses.getSecondaryColor() != 0
				? resClasses.getSecondaryColor() : ContextCompat.getColor(getContext(), R.color.haf_product_signet_text);
	}

    /**
     * Sets the text size for a given unit and value.  See {@link
     * android.util.TypedValue} for the possible dimension units.
     *
     * @param unit  The desired dimension unit.
     * @param size  The desired size in the given units.
     *
     * @attr ref android.R.styleable#TextView_textSize
     */
	@Override
	public void setTextSize(int unit, float size) {
		// getTextSize returns pixels after the unit conversion, so the painter always gets pixels.
		super.setTextSize(unit, size);
		renderer.setTextSize(getTextSize());
	}

	/**
	 * Sets the text size in scaled pixel units.
	 *
	 * @param size  The desired size in scaled pixel units.
	 *
	 * @attr ref android.R.styleable#TextView_textSize
	 */
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		renderer.setTextSize(getTextSize());
	}


}
