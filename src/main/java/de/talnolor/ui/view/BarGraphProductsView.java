/*
 * Draws the product sections of a journey as a diagram in one of two styles, bar or bullet, chosen
 * from the app configuration when the view is built. Each constructor calls initFromAttributes,
 * which first reads the styled attributes and then loads dimensions and sets up the paints for the
 * chosen style. Fields that the chosen style leaves unset stay zero, and onMeasure adds them into
 * the height anyway. Drawing is handed to a BarGraphRenderer: updateContent creates and updates
 * it, onLayout updates it again when the bounds change, and onDraw asks it to paint.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.ColorMode;

/**
 * A products view that draws the sections of a journey either in bar style or in bullet style with signets.
 */
public class BarGraphProductsView extends ProductsView {

    /**
     * Filled by readStyleAttributes from the XML or from resource defaults, and applied to
     * textPaint in initFromAttributes.
     */
    private float bulletLabelTextSize;
    private float barLabelTextSize;
    private int barLabelTextColor;
    private int barLabelShadowColor;

    /**
     * Default paints. Bar style, and bullet style with signets, each replace textPaint with an
     * anti-aliased paint.
     */
    Paint linePaint = new Paint();
    Paint textPaint = new Paint();
    BarGraphRenderer renderer;
    ColorMode appConfig;

    int minSectionWidth;
    /**
     * The least total duration the sections are scaled to, in minutes.
     */
    int minWidth;
    int iconHeight;
    boolean barStyle;
    boolean showSignets;
    boolean showIcons;
    float signetRadius;
    int signetMinWidth;
    int signetMinHeight;
    int signetMargin;
    int signetPaddingHorizontal;
    int signetPaddingVertical;
    int signetBorderSize;
    /**
     * Stays zero until initFromAttributes loads the stroke width for the active style.
     */
    float strokeWidth = 0f;
    int minIconHeight = 0;

    /**
     * Text metrics are measured only in bullet style with signets; otherwise they stay zero and
     * add nothing in onMeasure.
     */
    int textLineHeight = 0;
    float digitHeight = 0f;
    /**
     * Set only in bar style. It is the extra height added on top of the measured height.
     */
    int extraHeight = 0;

    private void initFromAttributes(AttributeSet attrs) {
        // Must run first, because the label text sizes and colours it reads are applied to
        // textPaint further down.
        readStyleAttributes(attrs);

        barStyle = AppConfig.getInstance().usesRouteDiagramBarStyle();
        showSignets = AppConfig.getInstance().isRouteDiagramSignetsShown();
        showIcons = AppConfig.getInstance().isRouteDiagramIconsShown();

        signetBorderSize = getResources().getDimensionPixelSize(R.dimen.haf_signet_border_size);
        minIconHeight = getResources()
                .getDimensionPixelSize(R.dimen.haf_prodicon_minheight);
        minSectionWidth = getResources().getDimensionPixelSize(R.dimen.haf_route_diagram_section_min_width);
        appConfig = AppFeatureConfig.getInstance().getPerlModeHorizontal();

        if (barStyle) {
            extraHeight = getResources().getDimensionPixelSize(R.dimen.haf_route_diagram_bar_style_view_add_height);

            //BAR style settings
            strokeWidth = getResources()
                    .getDimension(R.dimen.haf_route_diagram_bar_style_stroke_width);

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(barLabelTextSize);
            textPaint.setColor(barLabelTextColor);
            // Shadow of radius 4 with no offset, drawn around the label in the shadow colour.
            textPaint.setShadowLayer(4, 0, 0, barLabelShadowColor);
        } else {

            //BULLET style settings
            strokeWidth = getResources()
                    .getDimension(R.dimen.haf_route_diagram_bullet_style_stroke_width);

            // Only bullet style gives linePaint a stroke width; in bar style the width is kept in
            // strokeWidth alone.
            linePaint.setStrokeWidth(strokeWidth);

            if (showSignets) {
                signetRadius = getResources().getDimension(R.dimen.haf_route_diagram_bullet_style_signet_radius);
                signetMinWidth = getResources()
                        .getDimensionPixelSize(R.dimen.haf_route_diagram_bullet_style_signet_minwidth);
                signetMinHeight = getResources()
                        .getDimensionPixelSize(R.dimen.haf_route_diagram_bullet_style_signet_minheight);
                signetMargin = getResources().getDimensionPixelSize(R.dimen.haf_route_diagram_bullet_style_signet_margin);

                signetPaddingHorizontal = getResources()
                        .getDimensionPixelSize(R.dimen.haf_route_diagram_bullet_style_signet_padding_horizontal);
                signetPaddingVertical = getResources()
                        .getDimensionPixelSize(R.dimen.haf_route_diagram_bullet_style_signet_padding_vertical);

                // measure an average height for the text
                textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTextSize(bulletLabelTextSize);
                Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
                // Full line height from the top to the bottom of the font metrics, e.g. top -19
                // and bottom 5 give 24.
                textLineHeight = fm.bottom - fm.top;
                Rect bounds = new Rect();
                // Takes the bounds of the first character only, and uses their height as the digit
                // height.
                textPaint.getTextBounds("00", 0, 1, bounds);
                digitHeight = (float) bounds.height();
            }
        }
    }

    public BarGraphProductsView(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public BarGraphProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public BarGraphProductsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs);
    }

    private void readStyleAttributes(AttributeSet attrs) {
        // Attributes missing from the XML fall back to the dimension and colour resources given as
        // defaults; with the one-argument constructor attrs is null, so every attribute falls
        // back.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BarGraphProductsView, 0, 0);

        try {
            iconHeight = a.getDimensionPixelSize(R.styleable.BarGraphProductsView_iconHeight,
                    getResources().getDimensionPixelSize(R.dimen.haf_product_icon_maxheight));
            bulletLabelTextSize = a.getDimensionPixelSize(R.styleable.BarGraphProductsView_bulletStyleLabelTextSize,
                    getContext().getResources().getDimensionPixelSize(R.dimen.haf_t7));
            barLabelTextSize = a.getDimensionPixelSize(R.styleable.BarGraphProductsView_barStyleLabelTextSize,
                    getContext().getResources().getDimensionPixelSize(R.dimen.haf_t6));
            barLabelTextColor = a.getColor(R.styleable.BarGraphProductsView_barStyleLabelTextColor,
                    ContextCompat.getColor(getContext(), R.color.haf_text_normal));
            barLabelShadowColor = a.getColor(R.styleable.BarGraphProductsView_barStyleLabelShadowColor,
                    ContextCompat.getColor(getContext(), R.color.haf_text_hint));
        } finally {
            // Runs in finally, so the TypedArray is recycled even if a lookup throws.
            a.recycle();
        }
    }

    // return the fixed size for one row.
    @Override
    public int getRowCount() {
        // Returns minIconHeight, a pixel size loaded from resources.
        return minIconHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The renderer recomputes only when the view's size or position changed.
        if (changed) {
            renderer.update();
        }
    }

    @Override
    protected void updateContent() {
        // Builds a fresh renderer on each content update instead of reusing the old one.
        renderer = new BarGraphRenderer(this);
        renderer.update();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layout editor preview skips the renderer and draws only what the superclass draws.
        if (isInEditMode()) {
            return;
        }
        renderer.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Signet box height from padding, text line and borders, e.g. 4+4+20+1+1 = 30, raised to
        // signetMinHeight if smaller. In bar style only the two borders are non-zero here.
        int height = signetPaddingVertical + signetPaddingVertical + textLineHeight + signetBorderSize + signetBorderSize;
        if (height < signetMinHeight) {
            height = signetMinHeight;
        }
        height += getPaddingBottom() + getPaddingTop() +
                minIconHeight +
                signetMargin;
        // The width from super.onMeasure is kept; only the height is replaced.
        setMeasuredDimension(getMeasuredWidth(), height + extraHeight);
    }
}
