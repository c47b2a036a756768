/*
 * Lays out and draws a connection's sections as icons with optional name labels, wrapping into
 * further rows when width runs out. updateContent fills five parallel lists (icons, icon sizes,
 * names, name sizes, signet colours), one entry per item, and stores a common row height.
 * onMeasure and onDraw read those lists, so nothing is sized or drawn until updateContent has run.
 * Text is measured with the paint built in the constructor from styled attributes, and in signet
 * style each name gets a rounded coloured background whose padding is folded into the measured
 * text sizes.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.StopItem;
import de.talnolor.utils.ProductStyle;

import java.util.ArrayList;

/**
 * A simple View dedicated to displaying all Products from a given journey obj in a
 * straight forward format, as icons and optionally their names.
 */
public class SimpleProductsView extends ProductsView {
    /**
     * Used both for measuring and for drawing; its colour is temporarily swapped while a signet is
     * drawn.
     */
    TextPaint textPaint;
    int textSize;
    int textColor;
    private boolean useLargeIcons;
    private boolean showProductNames;
    private boolean useIcons;
    private boolean useBoldFont;
    private boolean useSignetStyle;
    private int lineSpacing;
    private int itemSpacing;
    private int drawablePadding;
    private int textPadding;
    private float signetRadius;
    private int signetHorizontalPadding;
    private int signetVerticalPadding;
    /**
     * a list of the products icons to be displayed
     */
    private ArrayList<Drawable> productIcons;
    /**
     * a list of the size of each product icon [width,height] to be displayed
     */
    private ArrayList<ArrayList<Integer>> iconSizes;
    /**
     * a list of the products names of the icons to be displayed
     */
    private ArrayList<String> productNames;
    /**
     * a list of the size of each products name [width,height] to be displayed
     */
    private ArrayList<ArrayList<Integer>> nameSizes;
    /**
     * a list of the background and text colors for each signet
     */
    private ArrayList<ArrayList<Integer>> signetColors;
    /**
     * the stored overall rowHeight
     */
    private int rowHeight = 0;

    private RectF signetRect = new RectF();
    private int capitalHeight;

    public SimpleProductsView(Context context) {
        this(context, null);
    }

    public SimpleProductsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleProductsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes must be read before the paint is built, since the paint takes textSize,
        // textColor and useBoldFont from them.
        readAttributes(attrs);

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);

        if (useBoldFont) {
            textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.BOLD));
        } else {
            textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.NORMAL));
        }
    }

    private void readAttributes(final AttributeSet attrs) {
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SimpleProductsView, 0, 0);

        try {
            // Each attribute falls back to a default when absent: boolean flags to true, spacings,
            // paddings and radius to 0.
            textSize = a.getDimensionPixelSize(R.styleable.SimpleProductsView_textSize, getContext().getResources().getDimensionPixelSize(R.dimen.haf_t4));
            textColor = a.getColor(R.styleable.SimpleProductsView_textColor, ContextCompat.getColor(getContext(), R.color.haf_text_normal));
            useLargeIcons = a.getBoolean(R.styleable.SimpleProductsView_useLargeIcons, true);
            useIcons = a.getBoolean(R.styleable.SimpleProductsView_useIcons, true);
            useBoldFont = a.getBoolean(R.styleable.SimpleProductsView_useBoldFont, true);
            useSignetStyle = a.getBoolean(R.styleable.SimpleProductsView_useSignetStyle, true);
            lineSpacing = a.getDimensionPixelSize(R.styleable.SimpleProductsView_line_spacing, 0);
            itemSpacing = a.getDimensionPixelSize(R.styleable.SimpleProductsView_item_spacing, 0);
            drawablePadding = a.getDimensionPixelSize(R.styleable.SimpleProductsView_drawablePadding, 0);
            signetHorizontalPadding = a.getDimensionPixelSize(R.styleable.SimpleProductsView_signetHorizontalPadding, 0);
            signetVerticalPadding = a.getDimensionPixelSize(R.styleable.SimpleProductsView_signetVerticalPadding, 0);
            signetRadius = a.getDimensionPixelSize(R.styleable.SimpleProductsView_signetRadius, 0);
            showProductNames = a.getBoolean(R.styleable.SimpleProductsView_showProductsNames, true);
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws.
            a.recycle();
        }
    }

    @Override
    protected void updateContent() {
        // loadProducts must run first, since getMaxItemHeight reads iconSizes and capitalHeight,
        // which it fills.
        loadProducts();
        rowHeight = getMaxItemHeight();
    }

    private boolean isTransferOrWalk(SectionDetail section) {
        // Gis types TRANSFER, WALK and UNKNOWN count; a section that is not a StopItem gives
        // false.
        return section instanceof StopItem && (((StopItem) section).getGisType() == TalnolorDataTypes.IVGisType.TRANSFER || ((StopItem) section).getGisType() == TalnolorDataTypes.IVGisType.WALK || ((StopItem) section).getGisType() == TalnolorDataTypes.IVGisType.UNKNOWN);
    }

    /**
     * Load the products information from the connection to the internal drawing arrays
     */
    private void loadProducts() {
        // New lists on each load, so items of an earlier connection never remain; every kept
        // section adds exactly one entry to each of the five lists, in the same order.
        productIcons = new ArrayList<>();
        iconSizes = new ArrayList<>();
        productNames = new ArrayList<>();
        nameSizes = new ArrayList<>();
        signetColors = new ArrayList<>();
        // Measured from capital letters only, so it is the cap height plus, in signet style, twice
        // the vertical signet padding.
        capitalHeight = (int) measureTextHeight(textPaint, "WERTZUIOPLKJHGFDSAYXCVBNM");
        // Half the extra height of accented capitals and descenders over plain capitals; the
        // signet padding is in both measurements and cancels. E.g. glyph heights 30 and 20 with
        // padding 4: (38 - 28) / 2 = 5.
        textPadding = (int) (measureTextHeight(textPaint, "ÂÁÀÄgjpqy") - capitalHeight) / 2;
        for (int i = 0; i < connection.getSectionCount(); i++) {
            SectionDetail section = connection.getSection(i);
            // The first and last sections are always kept; only inner transfer, walk or unknown
            // sections are skipped. Sections walk, train, transfer, bus, walk give four items:
            // walk, train, bus, walk.
            if (i > 0 && i < connection.getSectionCount() - 1 && isTransferOrWalk(section)) continue;
            ProductStyle productStyle = new ProductStyle(getContext(), section);

            Drawable icon;
            if (useLargeIcons) {
                icon = productStyle.getIcon();
            } else {
                icon = productStyle.getSmallIcon();
            }
            productIcons.add(icon);
            ArrayList<Integer> iconDimens = new ArrayList<>();
            // Sizes are stored as [width, height], read by index 0 and 1 in all layout code.
            iconDimens.add(icon.getMinimumWidth());
            iconDimens.add(icon.getMinimumHeight());
            iconSizes.add(iconDimens);

            String productName;
            // Only EditableConnection sections get a name, the feature flag choosing which text.
            // Others get an empty name measured as 0 by 0, so it adds neither width nor
            // drawablePadding.
            if (showProductNames && section instanceof EditableConnection) {
                EditableConnection taz = (EditableConnection) section;
                if (AppFeatureConfig.getInstance().enablesConnectionFullIconTag()) {
                    productName = taz.getItxtS();
                } else {
                    productName = taz.getItxt();
                }
            } else {
                productName = "";
            }
            productNames.add(productName);
            ArrayList<Integer> nameDimens = new ArrayList<>();
            nameDimens.add((int) measureTextWidth(textPaint, productName));
            nameDimens.add((int) measureTextHeight(textPaint, productName));
            nameSizes.add(nameDimens);
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(productStyle.getColor());
            // A secondary colour of 0 counts as unset and falls back to the signet text colour
            // resource; index 0 is the signet background, index 1 the text colour.
            colors.add(productStyle.getSecondaryColor() != 0 ? productStyle.getSecondaryColor() : ContextCompat.getColor(getContext(), R.color.haf_product_signet_text));
            signetColors.add(colors);
        }
    }

    /**
     * Returns the MAX height of any item, from the icon heights and the text height.
     */
    private int getMaxItemHeight() {
        int maxHeight = 0;
        for (int i = 0; i < iconSizes.size(); i++) {
            // The text term is the same for each item, so the result is the larger of the label
            // height and the tallest icon; with no items it is 0.
            maxHeight = Math.max(maxHeight, capitalHeight + textPadding * 2);
            maxHeight = Math.max(maxHeight, iconSizes.get(i).get(1));
        }
        return maxHeight;
    }

    /**
     * Compute the height required to contain all of the products in rows.
     *
     * @param maxWidth Width the retrieved height must be able to respect
     * @return the sum height required to fit all of the elements within the size constraint
     */
    private int computeWrappedHeight(int maxWidth) {
        int currentRowWidth = 0;
        int currentNeededHeight = 0;
        for (int i = 0; i < iconSizes.size(); i++) {
            // An item is its icon plus its name, with drawablePadding between them only when the
            // name has width; itemSpacing follows each item but the last.
            int currentItemWidthNoItemSpacing = iconSizes.get(i).get(0) + (nameSizes.get(i).get(0) > 0 ? drawablePadding : 0) + nameSizes.get(i).get(0);
            int currentItemWidth = currentItemWidthNoItemSpacing +
                    (i < iconSizes.size() - 1 ? itemSpacing : 0);
            // With maxWidth 100, rowHeight 30, lineSpacing 5 and three items 40 wide, the first
            // two share a row (height 30, width 80); the third would reach 120, so it opens a new
            // row and the result is 30 + 35 = 65.
            if (currentItemWidth >= maxWidth || currentRowWidth + currentItemWidth >= maxWidth) {
                currentNeededHeight += rowHeight + lineSpacing;
                currentRowWidth = currentItemWidth;
            } else {
                // Max keeps the first row at one rowHeight instead of adding it again for each
                // item in that row.
                currentNeededHeight = Math.max(currentNeededHeight, rowHeight);
                currentRowWidth += currentItemWidth;
            }
        }
        return currentNeededHeight;
    }

    /**
     * Computes the total width of all items.
     *
     * @return the width required to drawn all elements into one contiguous row
     */
    private int computeTotalWidth() {
        int totalWidth = 0;
        for (ArrayList<Integer> d : iconSizes)
            totalWidth = useIcons ? totalWidth + d.get(0) : totalWidth;
        // Icon widths counted above only when useIcons is set; i adds itemSpacing after each name
        // except the last. Icons 24 and 24, names 50 and 0, drawablePadding 4, itemSpacing 8 give
        // 48 + (50 + 4 + 8) + 0 = 110.
        int i = 0;
        for (ArrayList<Integer> d : nameSizes)
            totalWidth += d.get(0) + (d.get(0) > 0 ? drawablePadding : 0) + (i++ < iconSizes.size() - 1 ? itemSpacing : 0);
        return totalWidth;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Before updateContent has run there are no items, so only the padding is measured.
        if (iconSizes == null) {
            setMeasuredDimension(resolveSize(getPaddingLeft() + getPaddingRight(), widthMeasureSpec), resolveSize(getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
            return;
        }
        //calculate the size params
        int totalWidth = computeTotalWidth();
        int maxHeight = getMaxItemHeight();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Padding is removed so item layout works on the inner area, and added back in
        // setMeasuredDimension.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // The wrapped height replaces the single-row height only when one row does not fit the
        // available width.
        if (totalWidth > widthSize) {
            maxHeight = computeWrappedHeight(widthSize);
        }

        int width;
        int height;
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(totalWidth, widthSize);
        } else {
            //Be whatever you want
            width = totalWidth;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(maxHeight, heightSize);
        } else {
            //Be whatever you want
            height = maxHeight;
        }
        //MUST CALL THIS
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor preview or before updateContent has filled the
        // lists.
        if (isInEditMode() || productIcons == null) return;

        int currentWidth = getPaddingLeft();
        int maxWidth = canvas.getWidth() - getPaddingRight();
        float currentHeight = getPaddingTop();
        // Baseline for the names: half a row down plus half the bare cap height, the signet
        // padding removed because capitalHeight includes it. With rowHeight 40, capitalHeight 28
        // and padding 4 the baseline is 20 + 10 = 30, so capitals span 10 to 30, centred on the
        // row.
        float currentCapitalHeight = currentHeight + rowHeight / 2 + (capitalHeight - (useSignetStyle ? (signetVerticalPadding * 2) : 0)) / 2;

        for (int i = 0; i < productIcons.size(); i++) {
            int iconWidth = useIcons ? iconSizes.get(i).get(0) : 0;
            int iconHeight = iconSizes.get(i).get(1);
            int nameWidth = nameSizes.get(i).get(0);

            // An item that would pass the right edge starts a new row at the left padding, moving
            // row top and baseline by rowHeight + lineSpacing; the check counts icon and name
            // widths only.
            if (currentWidth + iconWidth + nameWidth > maxWidth) {
                currentWidth = getPaddingLeft();
                currentCapitalHeight += rowHeight + lineSpacing;
                currentHeight += rowHeight + lineSpacing;
            }
            if (useIcons) {
                Drawable d = productIcons.get(i);
                // Centres the icon vertically within the row.
                float currentIconHeight = (rowHeight - iconHeight) / 2 + currentHeight;
                d.setBounds(currentWidth, (int) currentIconHeight, currentWidth + iconWidth, iconHeight + (int) currentIconHeight);
                d.draw(canvas);
            }
            // drawablePadding is added only before a non-empty name, as in the measuring code.
            currentWidth += iconWidth + (productNames.get(i).length() > 0 ? drawablePadding : 0);
            if (useSignetStyle && productNames.get(i).length() > 0) {
                // The colour is saved and restored so the signet colours do not carry over to
                // later plain labels.
                int c = textPaint.getColor();
                textPaint.setColor(signetColors.get(i).get(0));
                // The signet box is the cap height plus textPadding above and below, centred in
                // the row; its width is nameWidth, which already holds both horizontal paddings,
                // so the text starts one padding in.
                float top = currentHeight + (rowHeight - capitalHeight - textPadding * 2) / 2;
                float bottom = top + capitalHeight + textPadding * 2;
                signetRect.set(currentWidth, top, currentWidth + nameWidth, bottom);
                canvas.drawRoundRect(signetRect, signetRadius, signetRadius, textPaint);
                textPaint.setColor(signetColors.get(i).get(1));
                canvas.drawText(productNames.get(i), currentWidth + signetHorizontalPadding, currentCapitalHeight, textPaint);
                textPaint.setColor(c);
            } else {
                canvas.drawText(productNames.get(i), currentWidth, currentCapitalHeight, textPaint);
            }
            // itemSpacing follows each item except the last, as in computeTotalWidth.
            currentWidth += nameWidth + (i < productIcons.size() - 1 ? itemSpacing : 0);
        }
    }

    /**
     * Measure the passed String's width using the given paint.
     *
     * @param paint the paint to measure with
     * @param s     the text to measure
     */
    private float measureTextWidth(final Paint paint, String s) {
        // In signet style the horizontal padding is counted on both sides; empty text stays 0 wide
        // even then.
        return s.length() > 0 ? paint.measureText(s) + (useSignetStyle ? signetHorizontalPadding * 2 : 0) : 0;
    }

    /**
     * Measure the passed String's height using the given paint.
     *
     * @param paint the paint to measure with
     * @param s     the text to measure
     */
    private float measureTextHeight(final Paint paint, String s) {
        if (s.length() > 0) {
            Rect bounds = new Rect();
            // getTextBounds gives the tight glyph bounds, so the result depends on which
            // characters the string holds, not only on the text size.
            paint.getTextBounds(s, 0, s.length(), bounds);
            return bounds.height() + (useSignetStyle ? signetVerticalPadding * 2 : 0);
        }
        return 0;
    }

    @Override
    public int getRowCount() {
        return rowHeight;
    }
}
