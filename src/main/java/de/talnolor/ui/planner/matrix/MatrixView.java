/*
 * Draws a zoomable, scrollable timetable matrix inside a RelativeLayout: one column per
 * MatrixConnection, with the vertical axis measured in minutes from midnight of the search day. A
 * float viewport in virtual coordinates is mapped onto the screen. Its x unit scales with pixels
 * and its y unit is one minute, and toScreenX/toScreenY turn viewport values into screen positions
 * for every draw step. Data arrives through setMatrixConnections, which recomputes the minute
 * range, the horizontal bound and the inner rectangle before clamping the viewport. Touches go to
 * MatrixGestureListener and MatrixScaleListener, which receive this view. Flings run on an
 * OverScroller that computeScroll maps back into the viewport, and animated moves interpolate
 * whole viewports through a ValueAnimator with RectEvaluator and ViewportAnimationListener.
 */
package de.talnolor.ui.planner.matrix;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.OverScroller;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.utils.TalnolorTextFormat;

import java.util.ArrayList;
import java.util.Calendar;

public class MatrixView extends RelativeLayout {
    /**
     * Animation property
     */
    public boolean initialAnimation = false;
    /**
     * If the matrix should snap
     */
    public boolean snap = true;
    /**
     * Minimal visible duration in minutes
     */
    public int minVisibleDurationInMinutes = 20;
    /**
     * Maximal visible duration in minutes
     */
    public int maxVisibleDurationInMinutes = 24 * 60;
    /**
     * Time label text size
     */
    public float timeLabelTextSize = 16f;
    /**
     * Row header text size
     */
    public float headerLabelTextSize = 17f;
    /**
     * Connection section text size
     */
    public float conSectionLabelTextSize = 18f;
    /**
     * Earlier / later button text size
     */
    public float buttonLabelTextSize = 18f;
    /**
     * Matrix minimal column width in pixels
     */
    public int minColumnWidth = 130;
    /**
     * Time header column width in pixels
     */
    public int headerColumnWidth = 70;
    /**
     * Content header row padding
     */
    public int headerRowPadding = 18;
    /**
     * Content header row line spacing
     */
    public int headerRowSpacing = 4;
    /**
     * Connection section padding in pixels
     */
    public int connectionPadding = 10;
    /**
     * Minimal height to draw a connection section
     */
    public int minConSectionHeight = 5;
    /**
     * Minimal height to draw a connection section with text
     */
    public int minConSectionHeightForText = 30;
    /**
     * Minimal height to draw a connection section with icon
     */
    public int minConSectionHeightForIcon = 50;
    /**
     * Background color
     */
    public int backgroundColor = Color.WHITE;
    /**
     * Color of the header column
     */
    public int headerColumnBackgroundColor = Color.WHITE;
    /**
     * Color of the header column on other days
     */
    public int headerColumnBackgroundOtherDayColor = Color.rgb(240, 240, 240);
    /**
     * Text color in the header column
     */
    public int headerColumnColor = Color.BLACK;
    /**
     * Background color of the row header
     */
    public int headerRowBackgroundColor = Color.TRANSPARENT;
    /**
     * Text color in the row header
     */
    public int headerRowColor = Color.rgb(170, 170, 170);
    /**
     * Color of the even columns
     */
    public int columnEvenBackgroundColor = Color.rgb(240, 240, 240);
    /**
     * Color of the odd columns
     */
    public int columnOddBackgroundColor = Color.rgb(250, 250, 250);
    /**
     * Color of the line next to the current time
     */
    public int currentTimeLineColor = Color.argb(100, 255, 50, 50);
    /**
     * Color of the nub on the left end of the line signaling the current time
     */
    public int currentTimeNubColor = Color.rgb(255, 50, 50);
    /**
     * Connection section label color
     */
    public int conSectionLabelColor = Color.rgb(70, 70, 70);
    /**
     * Connection section label shadow color
     */
    public int conSectionLabelShadowColor = 0xccffffff;
    /**
     * Earlier / later button background
     */
    public int buttonBackgroundColor = Color.WHITE;
    /**
     * Earlier / later button label color
     */
    public int buttonLabelColor = Color.rgb(70, 70, 70);
    /**
     * Color of the row separator lines
     */
    public int separatorColor = Color.rgb(233, 233, 233);
    /**
     * Color of the loading overlay
     */
    public int loadingOverlayColor = Color.argb(80, 0, 0, 0);
    /**
     * The text of the earlier button
     */
    public String earlierText = "Earlier";
    /**
     * The text of the later button
     */
    public String laterText = "Later";
    /**
     * The icon of the earlier button
     */
    public Bitmap earlierIcon = null;
    /**
     * The icon of the later button
     */
    public Bitmap laterIcon = null;
    // The current viewport. This rectangle represents the currently visible chart domain
    // and range.
    RectF viewport = new RectF(0, 0, 1000, 1000);
    // The current destination rectangle (in screen coordinates) into which the chart data
    // should be drawn.
    Rect contentRect = new Rect();

    /**
     * The content rectangle minus the time header column on the left and the row header band on
     * the top; toScreenY maps minutes into this area so rows start below the header.
     */
    private Rect innerRect = new Rect();
    // The minimum and maximum X and Y of the virtual matrix.
    private float minX = 0;
    /**
     * Bounds of the virtual matrix, in x units sized from pixels. updateMaxX recomputes maxX from
     * the connection count and the viewport width, and clampViewport and scrollViewportTo keep the
     * viewport inside these bounds.
     */
    private float maxX = 2000;
    /**
     * Vertical bounds in minutes relative to the search day; updateMinuteRange widens them by a
     * padding around the earliest and latest section times.
     */
    private float minY = 0;
    private float maxY = 2000;

    // Current attribute values and Paints.
    private Paint backgroundPaint;
    private Paint headerColumnBackgroundPaint;
    private Paint headerColumnOtherDayPaint;
    private Paint headerRowBackgroundPaint;
    private Paint oddColumnPaint;
    private Paint evenColumnPaint;
    private Paint separatorPaint;
    private Paint currentTimeNubPaint;
    private Paint currentTimeLinePaint;
    private Paint conSectionLabelPaint;
    private Paint sectionPaint;
    private Paint bitmapPaint;
    private Paint timeLabelPaint;
    private Paint headerRowTextPaint;
    private Paint overlayPaint;
    private Paint buttonBackgroundPaint;
    private Paint buttonLabelPaint;
    private Paint iconPaint;
    /**
     * Snapshot of the viewport taken when a fling starts, so the fling's start scroll position is
     * computed from a fixed rectangle.
     */
    RectF flingStartViewport = new RectF();
    /**
     * Scratch array reused by drawRowHeaders for the three header lines of a column, so drawing
     * does not allocate an array per column.
     */
    private String[] columnLabels = new String[]{"", "", ""};
    /**
     * Scratch point filled by getContentSize during fling and computeScroll.
     */
    private Point contentSize = new Point();
    /**
     * Column i of the matrix draws connections.get(i); drawing and the column helpers index this
     * list directly, so it must not be null once drawing starts.
     */
    ArrayList<MatrixConnection> connections = new ArrayList<>();
    private Calendar searchDate = Calendar.getInstance();
    boolean earlierVisible = true;
    boolean laterVisible = true;
    private boolean loading;
    private boolean error;
    /**
     * Column width in screen pixels, recomputed by updateColumnWidth on size changes; the
     * viewport-unit width is this value scaled by viewport.width() / contentRect.width().
     */
    private float columnWidth = minColumnWidth;
    /**
     * The current time in minutes relative to the search day, as produced by toSearchDayMinutes.
     */
    private int currentTime;
    /**
     * Smallest start and largest end minute over all sections, as computed by updateMinuteRange;
     * with no sections they keep the Integer.MAX_VALUE and Integer.MIN_VALUE starting values.
     */
    private int earliestMinute;
    private int latestMinute;
    /**
     * The minute range rounded out to whole hours, used by drawTimeLabels to shade the parts
     * before minute 0 and after minute 1440 as other days.
     */
    private int earliestMinuteFloored;
    private int latestMinuteCeiled;
    private final GestureDetector.SimpleOnGestureListener
            gestureListener = new MatrixGestureListener(this);
    private final ScaleGestureDetector.OnScaleGestureListener
            scaleListener = new MatrixScaleListener(this);
    /**
     * Scratch calendars reused by toSearchDayMinutes and timeInMillisToMinutes; each call
     * overwrites them, so their values are only valid until the next conversion.
     */
    Calendar dayCalendar = Calendar.getInstance();
    Calendar searchDayCalendar = Calendar.getInstance();
    Calendar tmpCalendar = Calendar.getInstance();
    /**
     * When true, even and odd column colours swap; it flips when an odd number of columns is added
     * so existing connections keep their colour.
     */
    private boolean switchEven;
    /**
     * Set once the initial animation has run or an error was shown, so playInitialAnimation runs
     * at most once per saved state.
     */
    private boolean initialAnimShown;
    /**
     * Loading indicator
     */
    private ProgressBar loadingIndicator;
    private TextView errorView;
    /**
     * Text metrics
     */
    private float timeLabelAscent, headerLabelAscent, conSectionLabelAscent, buttonLabelAscent;
    /**
     * Row header height
     */
    float headerHeight;
    /**
     * Row header text height
     */
    private float headerRowHeight;
    // State objects and values related to gesture tracking.
    private ScaleGestureDetector scaleDetector;
    private GestureDetectorCompat gestureDetector;
    /**
     * Only the OverScroller drives flings; cancelAnimations also stops this Scroller.
     */
    Scroller scroller;
    OverScroller overScroller;
    //These values are not used when run on < Honeycomb.
    private ValueAnimator animator;
    private TypeEvaluator<RectF> rectEvaluator;
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;
    /**
     * Tap callback
     */
    OnItemTapListener columnTapListener;
    OnEdgeTapListener earlierTapListener;
    OnLaterTapListener laterTapListener;
    /**
     * True while a finger is down; onTouchEvent clears it on ACTION_UP or ACTION_CANCEL, and
     * computeScroll only snaps while it is false.
     */
    boolean touching;

    public MatrixView(Context context) {
        this(context, null);
    }

    public MatrixView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the child views, gesture detectors and scrollers, then reads the styled attributes
     * over the field defaults, and only after that creates the paints. The order matters because
     * initPaints reads the attribute values.
     */
    public MatrixView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // A ViewGroup skips onDraw by default; clearing this flag makes the matrix drawing in
        // onDraw run.
        setWillNotDraw(false);

        // The indeterminate progress bar is centred and hidden; setLoading toggles it.
        loadingIndicator = new ProgressBar(context);
        loadingIndicator.setIndeterminate(true);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT, loadingIndicator.getId());
        loadingIndicator.setLayoutParams(layoutParams);
        loadingIndicator.setVisibility(GONE);
        addView(loadingIndicator);

        // The error banner spans the width at the top and is hidden; setError and setErrorText
        // control it.
        errorView = new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.haf_padding_content);
        errorView.setPadding(padding, padding, padding, padding);
        errorView.setGravity(Gravity.CENTER);
        errorView.setBackgroundColor(Color.WHITE);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_TOP, errorView.getId());
        errorView.setLayoutParams(layoutParams);
        errorView.setVisibility(GONE);
        addView(errorView);

        // Sets up interactions
        scaleDetector = new ScaleGestureDetector(context, scaleListener);

        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);

        scroller = new Scroller(getContext());
        overScroller = new OverScroller(getContext());

        // Retrieves attributes
        TypedArray styledAtrrs = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.MatrixView, defStyle, defStyle);
        try {
            initialAnimation = styledAtrrs.getBoolean(R.styleable.MatrixView_initialAnimation, initialAnimation);

            snap = styledAtrrs.getBoolean(R.styleable.MatrixView_haf_snap, snap);

            minVisibleDurationInMinutes = styledAtrrs.getInteger(R.styleable.MatrixView_minVisibleDurationInMinutes, minVisibleDurationInMinutes);
            maxVisibleDurationInMinutes = styledAtrrs.getInteger(R.styleable.MatrixView_maxVisibleDurationInMinutes, maxVisibleDurationInMinutes);

            timeLabelTextSize = styledAtrrs.getDimension(R.styleable.MatrixView_timeLabelTextSize, timeLabelTextSize);
            headerLabelTextSize = styledAtrrs.getDimension(R.styleable.MatrixView_headerLabelTextSize, headerLabelTextSize);
            conSectionLabelTextSize = styledAtrrs.getDimension(R.styleable.MatrixView_conSectionLabelTextSize, conSectionLabelTextSize);
            buttonLabelTextSize = styledAtrrs.getDimension(R.styleable.MatrixView_buttonLabelTextSize, buttonLabelTextSize);

            minColumnWidth = styledAtrrs.getDimensionPixelSize(R.styleable.MatrixView_minColumnWidth, minColumnWidth);
            headerColumnWidth = styledAtrrs.getDimensionPixelSize(R.styleable.MatrixView_headerColumnWidth, headerColumnWidth);
            headerRowPadding = styledAtrrs.getDimensionPixelSize(R.styleable.MatrixView_headerRowPadding, headerRowPadding);
            headerRowSpacing = styledAtrrs.getDimensionPixelSize(R.styleable.MatrixView_headerRowSpacing, headerRowSpacing);
            connectionPadding = styledAtrrs.getDimensionPixelSize(R.styleable.MatrixView_connectionPadding, connectionPadding);
            minConSectionHeight = styledAtrrs.getDimensionPixelSize(R.styleable.MatrixView_minConSectionHeight, minConSectionHeight);
            minConSectionHeightForText = styledAtrrs.getDimensionPixelSize(R.styleable.MatrixView_minConSectionHeightForText, minConSectionHeightForText);
            minConSectionHeightForIcon = styledAtrrs.getDimensionPixelSize(R.styleable.MatrixView_minConSectionHeightForIcon, minConSectionHeightForIcon);

            backgroundColor = styledAtrrs.getColor(R.styleable.MatrixView_haf_backgroundColor, backgroundColor);
            headerColumnBackgroundColor = styledAtrrs.getColor(R.styleable.MatrixView_headerColumnBackgroundColor, headerColumnBackgroundColor);
            headerColumnBackgroundOtherDayColor = styledAtrrs.getColor(R.styleable.MatrixView_headerColumnBackgroundOtherDayColor, headerColumnBackgroundOtherDayColor);
            headerColumnColor = styledAtrrs.getColor(R.styleable.MatrixView_headerColumnColor, headerColumnColor);
            headerRowBackgroundColor = styledAtrrs.getColor(R.styleable.MatrixView_headerRowBackgroundColor, headerRowBackgroundColor);
            headerRowColor = styledAtrrs.getColor(R.styleable.MatrixView_headerRowColor, headerRowColor);
            columnEvenBackgroundColor = styledAtrrs.getColor(R.styleable.MatrixView_columnEvenBackgroundColor, columnEvenBackgroundColor);
            columnOddBackgroundColor = styledAtrrs.getColor(R.styleable.MatrixView_columnOddBackgroundColor, columnOddBackgroundColor);
            currentTimeLineColor = styledAtrrs.getColor(R.styleable.MatrixView_currentTimeLineColor, currentTimeLineColor);
            currentTimeNubColor = styledAtrrs.getColor(R.styleable.MatrixView_currentTimeNubColor, currentTimeNubColor);
            conSectionLabelColor = styledAtrrs.getColor(R.styleable.MatrixView_conSectionLabelColor, conSectionLabelColor);
            conSectionLabelShadowColor = styledAtrrs.getColor(R.styleable.MatrixView_conSectionLabelShadowColor, conSectionLabelShadowColor);
            buttonBackgroundColor = styledAtrrs.getColor(R.styleable.MatrixView_buttonBackgroundColor, buttonBackgroundColor);
            buttonLabelColor = styledAtrrs.getColor(R.styleable.MatrixView_buttonLabelColor, buttonLabelColor);
            separatorColor = styledAtrrs.getColor(R.styleable.MatrixView_separatorColor, separatorColor);

            // getString returns null when the attribute is absent, and then the default text is
            // kept.
            String text = styledAtrrs.getString(R.styleable.MatrixView_earlierText);
            if (text != null)
                earlierText = text;
            text = styledAtrrs.getString(R.styleable.MatrixView_laterText);
            if (text != null)
                laterText = text;
            // Drawable attributes are converted once to bitmaps so the button drawing can use
            // drawBitmap directly.
            Drawable drawable = styledAtrrs.getDrawable(R.styleable.MatrixView_earlierIcon);
            if (drawable != null)
                earlierIcon = drawableToBitmap(drawable);
            drawable = styledAtrrs.getDrawable(R.styleable.MatrixView_laterIcon);
            if (drawable != null)
                laterIcon = drawableToBitmap(drawable);
        } finally {
            // The TypedArray is recycled in finally so it is released even if reading an attribute
            // throws.
            styledAtrrs.recycle();
        }

        // ValueAnimator exists only on Honeycomb and later, so below that the animator stays null
        // and animated moves jump straight to their end viewport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animator = new ValueAnimator();
            rectEvaluator = new RectEvaluator(this);
            animatorUpdateListener = new ViewportAnimationListener(this);
        }

        // Initialize paints
        initPaints();
    }

    /**
     * @param columnTapListener the columnTapListener to be set
     */
    public void setOnColumnTapListener(OnItemTapListener columnTapListener) {
        this.columnTapListener = columnTapListener;
    }

    /**
     * @param earlierTapListener the earlierTapListener to be set
     */
    public void setOnEarlierTapListener(OnEdgeTapListener earlierTapListener) {
        this.earlierTapListener = earlierTapListener;
    }

    /**
     * @param laterTapListener the laterTapListener to be set
     */
    public void setOnLaterTapListener(OnLaterTapListener laterTapListener) {
        this.laterTapListener = laterTapListener;
    }

    /**
     * Initializes all paints.
     */
    private void initPaints() {
        // Paints are built from the public colour and size fields, so changing those fields later
        // has no effect until the paints are rebuilt.
        overlayPaint = new Paint();
        overlayPaint.setColor(loadingOverlayColor);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);

        sectionPaint = new Paint();
        sectionPaint.setColor(Color.RED);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        conSectionLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        conSectionLabelPaint.setColor(conSectionLabelColor);
        conSectionLabelPaint.setTextSize(conSectionLabelTextSize);
        conSectionLabelPaint.setShadowLayer(4, 0, 0, conSectionLabelShadowColor);
        // Ascents are the absolute value of the font's top metric truncated to whole pixels; they
        // are used to centre labels vertically.
        conSectionLabelAscent = (int) Math.abs(conSectionLabelPaint.getFontMetrics().top);

        buttonBackgroundPaint = new Paint();
        buttonBackgroundPaint.setColor(buttonBackgroundColor);

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        buttonLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonLabelPaint.setColor(buttonLabelColor);
        buttonLabelPaint.setTextAlign(Paint.Align.CENTER);
        buttonLabelPaint.setTextSize(buttonLabelTextSize);
        buttonLabelAscent = (int) Math.abs(buttonLabelPaint.getFontMetrics().top);

        headerColumnBackgroundPaint = new Paint();
        headerColumnBackgroundPaint.setColor(headerColumnBackgroundColor);

        headerColumnOtherDayPaint = new Paint();
        headerColumnOtherDayPaint.setColor(headerColumnBackgroundOtherDayColor);

        timeLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeLabelPaint.setColor(headerColumnColor);
        timeLabelPaint.setTextAlign(Paint.Align.CENTER);
        timeLabelPaint.setTextSize(timeLabelTextSize);
        timeLabelAscent = (int) Math.abs(timeLabelPaint.getFontMetrics().top);

        headerRowBackgroundPaint = new Paint();
        headerRowBackgroundPaint.setColor(headerRowBackgroundColor);

        headerRowTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerRowTextPaint.setColor(headerRowColor);
        headerRowTextPaint.setTextAlign(Paint.Align.CENTER);
        headerRowTextPaint.setTextSize(headerLabelTextSize);
        headerLabelAscent = (int) Math.abs(headerRowTextPaint.getFontMetrics().top);

        // The header holds three text lines with two spacings between them, plus padding above and
        // below. Example: an ascent of 20 and a spacing of 4 give a text height of 68, and a
        // padding of 18 makes headerHeight 104.
        headerRowHeight = 3 * headerLabelAscent + 2 * headerRowSpacing;
        headerHeight = headerRowHeight + 2 * headerRowPadding;

        evenColumnPaint = new Paint();
        evenColumnPaint.setColor(columnEvenBackgroundColor);

        oddColumnPaint = new Paint();
        oddColumnPaint.setColor(columnOddBackgroundColor);

        separatorPaint = new Paint();
        separatorPaint.setStyle(Paint.Style.STROKE);
        separatorPaint.setStrokeWidth(2);
        separatorPaint.setColor(separatorColor);

        currentTimeNubPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentTimeNubPaint.setColor(currentTimeNubColor);

        currentTimeLinePaint = new Paint();
        currentTimeLinePaint.setStyle(Paint.Style.STROKE);
        currentTimeLinePaint.setStrokeWidth(4);
        currentTimeLinePaint.setColor(currentTimeLineColor);
    }

    /**
     * Use this method u update the backend data. This updates the dimensions
     */
    public void setMatrixConnections(ArrayList<MatrixConnection> matrixConnections) {
        // Replaces the data and resets the view. The viewport is set to the content size in
        // pixels, then the minute range sets the vertical bounds. updateMaxX must follow the
        // viewport reset because it reads viewport.width(), and the final clamp applies the new
        // maxX.
        connections = matrixConnections;

        cancelAnimations();

        minX = 0;
        maxX = contentRect.width();
        minY = 0;
        maxY = contentRect.height();

        viewport = new RectF(0, 0, contentRect.width(), contentRect.height());

        clampViewport();

        updateMinuteRange();
        updateMaxX();
        updateInnerRect();
        clampViewport();
    }

    /**
     * Use this method u update the backend data. This updates the dimensions without
     * resetting the viewport.
     */
    public void setMatrixConnections(ArrayList<MatrixConnection> connections, boolean animate) {
        // Counts the columns added since the last data set; the count is negative when connections
        // were removed.
        int nConnections = this.connections != null ? this.connections.size() : 0;
        int nAddedCons = connections.size() - nConnections;

        this.connections = connections;

        cancelAnimations();

        updateMinuteRange();
        updateMaxX();
        updateInnerRect();
        clampViewport();

        if (animate) {
            // Java's remainder of a negative count is -1 or 0, so the colour parity only flips
            // when an odd number of columns is added.
            if ((nAddedCons % 2) == 1) switchEven = !switchEven;
            // Shifts the viewport right by the added columns so the columns that were on screen
            // stay on screen when the new ones come before them. Example: a column of 200 px in a
            // 1000 px content rect with a viewport 1000 wide is 200 units, so 3 added columns move
            // the left edge by 600.
            float columnRelWidth = columnWidth / (float) contentRect.width();
            float columnWidth = viewport.width() * columnRelWidth;
            float x = nAddedCons * columnWidth + viewport.left;
            scrollViewportTo(x, viewport.bottom);
            ViewCompat.postInvalidateOnAnimation(MatrixView.this);
        }

        clampViewport();
    }

    public void setCurrentTime(Calendar currentTime) {
        // Stored as minutes relative to the search day, so it must be set after setSearchDate for
        // the same day to give the intended row.
        this.currentTime = toSearchDayMinutes(currentTime);
        invalidate();
    }

    public void setSearchDate(Calendar searchDate) {
        this.searchDate = searchDate;
        invalidate();
    }

    public void setVisibilityEarlier(boolean visibilityEarlier) {
        this.earlierVisible = visibilityEarlier;
    }

    public void setVisibilityLater(boolean visibilityLater) {
        this.laterVisible = visibilityLater;
    }

    public void setLoading(boolean loading) {
        // While loading, onTouchEvent consumes and ignores every touch, and onDraw dims the
        // matrix.
        this.loading = loading;
        if (loading)
            loadingIndicator.setVisibility(VISIBLE);
        else
            loadingIndicator.setVisibility(GONE);
    }

    public void setErrorText(String text) {
        errorView.setText(text);
    }

    public void setError(boolean error) {
        this.error = error;
        if (error) {
            // Marks the initial animation as shown so an error state never triggers it later.
            initialAnimShown = true;
            errorView.setVisibility(VISIBLE);
        } else
            errorView.setVisibility(GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the drawing area from the padding, then the inner rectangle, column width and
        // maxX in that order, because each step reads the one before it.
        contentRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());

        updateInnerRect();
        updateColumnWidth();
        updateMaxX();
    }

    /**
     * Keeps the viewport within the bounds. Math.nextUp keeps width and height above zero, so the
     * divisions in toScreenX, toScreenY and columnIndexAt never divide by zero even when a bound
     * collapses.
     */
    final void clampViewport() {
        viewport.left = Math.max(minX, viewport.left);
        viewport.top = Math.max(minY, viewport.top);
        viewport.bottom = Math.max(Math.nextUp(viewport.top), Math.min(maxY, viewport.bottom));
        viewport.right = Math.max(Math.nextUp(viewport.left), Math.min(maxX, viewport.right));
    }

    /**
     * Moves the viewport so that x is its left edge and y its bottom edge, keeping its size, and
     * clamps both so the whole viewport stays inside the bounds.
     */
    void scrollViewportTo(float x, float y) {
        float width = viewport.width();
        float height = viewport.height();
        x = Math.max(minX, Math.min(x, maxX - width));
        y = Math.max(minY + height, Math.min(y, maxY));
        viewport.set(x, y - height, x + width, y);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void updateInnerRect() {
        innerRect.set(contentRect.left + headerColumnWidth,
                (int) (contentRect.top + headerHeight),
                contentRect.right,
                contentRect.bottom);
    }

    /**
     * Scans every section and converts its sectionId and startTime instants to search-day minutes.
     * It keeps the smallest of the former and the largest of the latter, then pads both ends by
     * the span divided by 50. Example: 480 to 1080 gives a padding of 12, so minY is 468 and maxY
     * 1092.
     */
    private void updateMinuteRange() {
        earliestMinute = Integer.MAX_VALUE;
        latestMinute = Integer.MIN_VALUE;

        for (MatrixConnection connection : connections) {
            for (MatrixConSection section : connection.sections) {
                int sectionStart = timeInMillisToMinutes(section.sectionId);
                int sectionEnd = timeInMillisToMinutes(section.startTime);
                if (sectionStart < earliestMinute)
                    earliestMinute = sectionStart;
                if (sectionEnd > latestMinute)
                    latestMinute = sectionEnd;
            }
        }

        earliestMinuteFloored = floorToHour(earliestMinute);
        latestMinuteCeiled = ceilToHour(latestMinute);

        float padding = computeAnimationDuration(earliestMinute, latestMinute);

        // Let the viewport be a little larger than the matrix min and max.
        minY = earliestMinute - padding;
        maxY = latestMinute + padding;

        clampViewport();
    }

    /**
     * Fits the viewport vertically to one connection, from its first section's sectionId to its
     * last section's startTime plus padding, and then scrolls horizontally to its column. An index
     * outside the list is ignored.
     */
    public void scrollToConnection(int connection) {
        if (connection < 0 || connection >= connections.size())
            return;
        cancelAnimations();
        MatrixConnection con = connections.get(connection);
        int earliest = timeInMillisToMinutes(con.sections.get(0).sectionId);
        int latest = timeInMillisToMinutes(con.sections.get(con.sections.size() - 1).startTime);

        float padding = computeAnimationDuration(earliest, latest);

        viewport.top = earliest - padding;
        viewport.bottom = latest + padding;

        clampViewport();
        // contentRect is empty until the first size change, and the column width in viewport units
        // divides by its width.
        if (contentRect.width() != 0) {// just to be sure and not crash.
            float columnRelWidth = columnWidth / (float) contentRect.width();
            float columnWidth = viewport.width() * columnRelWidth;
            float x = connection * columnWidth;
            scrollViewportTo(x, viewport.bottom);
            clampViewport();
            updateMaxX();
            clampViewport();
        }
    }

    /**
     * Computes the same target as scrollToConnection by moving the viewport, copies the result,
     * and restores the start so the animator can interpolate between the two rectangles over the
     * given duration in milliseconds.
     */
    public void animateToConnection(int connection, int duration) {
        if (connection < 0 || connection >= connections.size())
            return;

        cancelAnimations();

        RectF startViewport = new RectF(viewport);

        // End postion
        MatrixConnection con = connections.get(connection);
        int earliest = timeInMillisToMinutes(con.sections.get(0).sectionId);
        int latest = timeInMillisToMinutes(con.sections.get(con.sections.size() - 1).startTime);

        float padding = computeAnimationDuration(earliest, latest);

        viewport.top = earliest - padding;
        viewport.bottom = latest + padding;

        clampViewport();
        float columnRelWidth = columnWidth / (float) contentRect.width();
        float columnWidth = viewport.width() * columnRelWidth;
        float x = connection * columnWidth;
        scrollViewportTo(x, viewport.bottom);

        clampViewport();

        RectF endViewport = new RectF(viewport);
        viewport = startViewport;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animator = ValueAnimator.ofObject(rectEvaluator, startViewport, endViewport);
            animator.addUpdateListener(animatorUpdateListener);
            animator.setDuration(duration);
            animator.start();
        } else {
            viewport = endViewport;
            ViewCompat.postInvalidateOnAnimation(MatrixView.this);
        }

        updateMaxX();
        clampViewport();
    }

    /**
     * Example: 10 connections, a 1000 px content rect, a viewport 1000 wide, 200 px columns and a
     * 70 px header give 10 * 200 + 70 = 2070.
     */
    private void updateMaxX() {
        // The right bound covers all connection columns plus the header column.
        maxX = (float) Math.floor(connections.size() *
                (viewport.width() * columnWidth / contentRect.width()) + viewport.width() *
                headerColumnWidth / contentRect.width());
    }

    /**
     * Computes the column width for drawing.
     * The width is computed dynamically such that it is at least minColumnWidth.
     */
    private void updateColumnWidth() {
        // Fits as many columns of at least minColumnWidth as possible and spreads the leftover
        // pixels among them. Example: an inner width of 930 with a minimum of 130 gives 7 columns
        // of 132.86, rounded to 133 px.
        int innerRectWidth = innerRect.width();
        int numberOfColumns = innerRectWidth / minColumnWidth;
        double columnWidth = 1.0 * innerRectWidth / numberOfColumns;
        this.columnWidth = (int) Math.round(columnWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are drawn back to front. The time column and row headers come after the
        // connections so they cover sections scrolled beneath them, the buttons then sit over the
        // header corners, and the overlay dims everything last.
        canvas.clipRect(contentRect);

        drawBackground(canvas);

        drawColumns(canvas);

        drawRowSeparators(canvas);

        drawConnections(canvas);

        drawTimeLabels(canvas);

        drawCurrentTimeLine(canvas);

        drawRowHeaders(canvas);

        if (earlierVisible)
            drawEarlierButton(canvas);
        if (laterVisible)
            drawLaterButton(canvas);

        if (loading || error)
            drawLoadingOverlay(canvas);

        super.onDraw(canvas);
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
    }

    private void drawColumns(Canvas canvas) {
        // Column 0 starts right of the header column, offset by how far the viewport has scrolled.
        float x = toScreenX(0);
        float left = x + headerColumnWidth;

        int start = firstVisibleColumn();
        int end = lastVisibleColumn();
        // Draw the extra column on the right so that none of the space overscrolled
        // is clear
        end = (int) (end + Math.max(0, toScreenX(viewport.width()) / columnWidth - end));

        for (int i = start; i <= end; i++) {
            boolean isEvenColumn = isAlternateColumn(i);
            Paint paint = isEvenColumn ? evenColumnPaint : oddColumnPaint;
            float leftScreen = left + i * columnWidth;
            float rightScreen = leftScreen + columnWidth;
            canvas.drawRect(leftScreen, 0, rightScreen, getHeight(), paint);
        }
    }

    private void drawRowSeparators(Canvas canvas) {
        // Separators start one hour before the viewport top and step by the current time step;
        // lines below the view height are skipped.
        int step = getTimeStep();

        int start = floorToHour((int) viewport.top);
        int end = ceilToHour((int) viewport.bottom);
        for (int i = start; i <= end; i += step) {
            float y = toScreenY(i);
            if (y < getHeight())
                canvas.drawLine(0, y, getWidth(), y, separatorPaint);
        }
    }

    private void drawConnections(Canvas canvas) {
        float top, left;

        float x = toScreenX(0);
        left = x + headerColumnWidth;

        // The column range is clamped to the list, so with no connections the loop does not run.
        int startColumn = firstVisibleColumn();
        int endColumn = lastVisibleColumn();

        for (int i = startColumn; i <= endColumn; i++) {
            MatrixConnection connection = connections.get(i);

            // Computes column offsets in pixels.
            float leftOffset = left + i * columnWidth;
            float rightOffset = leftOffset + columnWidth;

            // Draw connection sections.
            for (int j = 0; j < connection.sections.size(); j++) {
                MatrixConSection section = connection.sections.get(j);
                // Sections are placed by converting sectionId and startTime to search-day minutes,
                // as in updateMinuteRange.
                float sectionStart = timeInMillisToMinutes(section.sectionId);
                float sectionEnd = timeInMillisToMinutes(section.startTime);

                top = toScreenY(sectionStart);
                // The coloured strip on the left is one sixteenth of the column. Example: a 160 px
                // column gives a 10 px strip.
                float stripPixels = columnWidth / 16;
                // Very short sections are stretched to minConSectionHeight so they stay visible.
                float height = Math.max(minConSectionHeight, toScreenY(sectionEnd) - top);
                // Marks the area used by the line.
                // Draws colored rectangle along the entire column.
                sectionPaint.setColor(section.colorIndex);
                canvas.drawRect(leftOffset + connectionPadding, top, rightOffset - connectionPadding, top + height, sectionPaint);

                // Draws line strip at the left.
                sectionPaint.setColor(section.track);
                canvas.drawRect(leftOffset + connectionPadding, top, leftOffset + stripPixels + connectionPadding, top + height, sectionPaint);

                // Draws text in the center of the remaining area.
                if (height > minConSectionHeightForText)
                    canvas.drawText(section.label, (columnWidth / 2 + leftOffset - connectionPadding) + stripPixels + 2, top + height / 2 + conSectionLabelAscent * 0.4f, conSectionLabelPaint);

                // Draws icon in the center of the remaining area.
                if (height > minConSectionHeightForIcon)
                    canvas.drawBitmap(section.icon, (columnWidth / 2 + leftOffset - section.iconWidth - connectionPadding) + stripPixels - 2, top + height / 2 - section.iconHeight / 2f, bitmapPaint);
            }
        }
    }

    private void drawTimeLabels(Canvas canvas) {
        // The rounded minute range is padded the same way as the vertical bounds, so the other-day
        // shading reaches the ends of the scrollable range.
        float padding = computeAnimationDuration(earliestMinuteFloored, latestMinuteCeiled);

        canvas.drawRect(0, 0, headerColumnWidth, getHeight(), headerColumnBackgroundPaint);

        // Minutes below 0 belong to the day before the search day and minutes above 1440 to the
        // day after; those parts of the time column get the other-day colour.
        if (earliestMinuteFloored < 0) {
            canvas.drawRect(0, toScreenY(earliestMinuteFloored - padding), headerColumnWidth, toScreenY(0), headerColumnOtherDayPaint);
        }

        if (latestMinuteCeiled > 24 * 60) {
            canvas.drawRect(0, toScreenY(24 * 60), headerColumnWidth, toScreenY(latestMinuteCeiled + padding), headerColumnOtherDayPaint);
        }

        int step = getTimeStep();
        int start = floorToHour((int) viewport.top);
        int end = ceilToHour((int) viewport.bottom);
        for (int i = start; i <= end; i += step) {
            DateTime time = new DateTime(i + 24 * 60);
            String label = TalnolorTextFormat.formatTimeShort(getContext(), time);
            float y = toScreenY(i);
            if (y < getHeight())
                canvas.drawText(label, headerColumnWidth / 2, y + timeLabelAscent * 0.4f, timeLabelPaint);
        }
    }

    /**
     * Draws a line indicating the current time.
     */
    private void drawCurrentTimeLine(Canvas canvas) {
        // The line starts at the header column edge, and the 6 px nub is centred 6 px to its left
        // so it touches the line.
        float y = toScreenY(currentTime);

        canvas.drawLine(headerColumnWidth, y, getWidth(), y, currentTimeLinePaint);
        canvas.drawCircle(headerColumnWidth - 6, y, 6, currentTimeNubPaint);
    }

    private void drawRowHeaders(Canvas canvas) {
        float left = toScreenX(0) + headerColumnWidth;

        // Draw the header area.
        canvas.drawRect(0, 0, getWidth(), headerHeight, headerRowBackgroundPaint);

        // Draw the header columns.
        for (int i = firstVisibleColumn(); i <= visibleColumnEnd(); i++) {
            boolean isAlternate = isAlternateColumn(i);

            Paint paint = isAlternate ? evenColumnPaint : oddColumnPaint;

            float leftOffset = left + i * columnWidth;
            float rightOffset = leftOffset + columnWidth;
            canvas.drawRect(leftOffset, 0, rightOffset, headerHeight, paint);
        }

        // Draw column labels
        for (int i = firstVisibleColumn(); i <= lastVisibleColumn(); i++) {
            // Put together the three header lines of the entry.
            MatrixConnection connection = connections.get(i);
            columnLabels[0] = connection.duration;
            columnLabels[1] = connection.changes;
            columnLabels[2] = connection.price;

            // The first baseline sits in the padded area above the text block, and each following
            // line moves down by one ascent plus the spacing.
            float y = headerLabelAscent / 1.5f + (headerHeight - headerRowHeight) / 2f;
            float x = i * columnWidth + left + columnWidth / 2;

            // Draw each line.
            for (String line : columnLabels) {
                canvas.drawText(line, x, y, headerRowTextPaint);
                y += headerLabelAscent + headerRowSpacing;
            }
        }
    }

    /**
     * The earlier button covers the top-left corner where the time column meets the header row;
     * its label sits near the bottom and the icon at the top.
     */
    private void drawEarlierButton(Canvas canvas) {
        float left = contentRect.left;
        float top = contentRect.top;
        float width = headerColumnWidth;
        float height = headerHeight;

        canvas.drawRect(left, top, left + width, top + height, buttonBackgroundPaint);
        canvas.drawText(earlierText, left + width / 2, top + height - buttonLabelAscent / 2, buttonLabelPaint);
        if (earlierIcon != null) {
            float widthIcon = earlierIcon.getWidth();
            canvas.drawBitmap(earlierIcon, left + width / 2 - widthIcon / 2, top, iconPaint);
        }
    }

    /**
     * The later button mirrors the earlier one in the bottom-left corner, with the label at its
     * top and the icon at its bottom.
     */
    private void drawLaterButton(Canvas canvas) {
        float left = contentRect.left;
        float top = contentRect.top + contentRect.height() - headerHeight;
        float width = headerColumnWidth;
        float height = headerHeight;

        canvas.drawRect(left, top, left + headerColumnWidth, top + headerHeight, buttonBackgroundPaint);
        canvas.drawText(laterText, left + width / 2, top + buttonLabelAscent, buttonLabelPaint);
        if (laterIcon != null) {
            float widthIcon = laterIcon.getWidth();
            float heightIcon = laterIcon.getHeight();
            canvas.drawBitmap(laterIcon, left + width / 2 - widthIcon / 2, top + height - heightIcon, iconPaint);
        }
    }

    private void drawLoadingOverlay(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
    }

    /**
     * Targets about ten labels per visible range, rounded up to 5, 10, 30 or 60 minutes and never
     * above 60. Example: a 240 minute viewport gives 24, so 30; an 800 minute one gives 80, so 60;
     * less than 20 minutes gives 1.
     */
    private int getTimeStep() {
        float range = viewport.height();
        int step = (int) (range * 0.1);
        if (step > 1) {
            if (step <= 5)
                step = 5;
            else if (step <= 10)
                step = 10;
            else if (step <= 30)
                step = 30;
            else if (step <= 60)
                step = 60;
            else
                step = 60;
        } else
            step = 1;
        return step;
    }

    /**
     * Integer division truncates toward zero, so negative values are first moved down by an hour.
     * Example: 135 gives 120 and -30 gives -60.
     */
    private int floorToHour(int value) {
        return value < 0 ? (value - 60) / 60 * 60 : value / 60 * 60;
    }

    /**
     * Positive values are moved up an hour before truncating, and negative ones truncate toward
     * zero. Example: 135 gives 180 and -90 gives -60.
     */
    private int ceilToHour(int value) {
        return value < 0 ? (value) / 60 * 60 : (value + 60) / 60 * 60;
    }

    /**
     * Transform from viewport to screen coordinates.
     */
    private float toScreenX(float x) {
        // x maps across the full content rect while y maps into the inner rect below the header
        // row.
        return contentRect.left + contentRect.width() * (x - viewport.left) / viewport.width();
    }

    private float toScreenY(float y) {
        // Example: a viewport top of 480 and a height of 240, with an inner rect top of 104 and a
        // height of 600, put minute 600 at 104 + 600 * 120 / 240 = 404.
        return innerRect.top + innerRect.height() * (y - viewport.top) / viewport.height();
    }

    float toViewportX(float x) {
        return viewport.left + viewport.width() * (x - contentRect.left) / contentRect.width();
    }

    /**
     * Returns the index of the column at the given x-coordinate.
     */
    int columnIndexAt(float x) {
        // x is in viewport units. Negative positions return -1, and positions inside the header
        // offset truncate to 0.
        if (x < 0)
            return -1;

        // The header width and column width are converted from pixels to viewport units. Example:
        // with a 1000 px content rect and a viewport 500 wide, a 70 px header is 35 units and a
        // 200 px column 100 units, so x = 250 gives column 2.
        float viewportOffset = headerColumnWidth / (float) contentRect.width() * viewport.width();
        float viewportWidth = columnWidth / (float) contentRect.width() * viewport.width();

        return (int) ((x - viewportOffset) / viewportWidth);
    }

    private int firstVisibleColumn() {
        // The visible range is widened by one column on each side so partly visible columns are
        // drawn, and it is clamped to valid list indices.
        return Math.max(0, columnIndexAt(viewport.left) - 1);
    }

    private int lastVisibleColumn() {
        return Math.min(columnIndexAt(viewport.right) + 1, connections.size() - 1);
    }

    private int visibleColumnEnd() {
        return columnIndexAt(viewport.right) + 1;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        boolean needsInvalidate;

        // While loading, every touch is consumed without reaching the detectors.
        if (loading)
            return true;

        // Any touch stops a running viewport animation so the finger takes over at once.
        if (animator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            animator.cancel();

        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
            touching = false;

        // Both detectors always see the event. The gesture detector call is evaluated before the
        // ||, so it runs even when the scale detector already reported handling it.
        needsInvalidate = scaleDetector.onTouchEvent(event);
        needsInvalidate = gestureDetector.onTouchEvent(event) || needsInvalidate;

        return needsInvalidate || super.onTouchEvent(event);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void computeScroll() {
        // Called on every frame that postInvalidateOnAnimation schedules. It either follows an
        // active fling or, once idle, snaps the left edge to a column boundary.
        super.computeScroll();

        // The viewport relative to the inner rectangle scale.
        float columnRelWidth = columnWidth / (float) contentRect.width();
        float columnWidth = viewport.width() * columnRelWidth;

        if (overScroller.computeScrollOffset()) {
            getContentSize(contentSize);
            int currX = overScroller.getCurrX();
            int currY = overScroller.getCurrY();
            // Maps the fling's pixel position back into viewport units. x grows from minX, while y
            // counts down from maxY because scroll position 0 matches the viewport bottom at maxY.
            float currVX = minX + (maxX - minX) * currX / contentSize.x;
            float currVY = maxY - (maxY - minY) * currY / contentSize.y;

            scrollViewportTo(currVX, currVY);
        } else if (snap && !touching && animator != null && !animator.isRunning()) {
            // Computes what column the viewport left corresponds to and moves it to that column.
            float x = columnWidth * Math.round(viewport.left / columnWidth);
            if (Math.abs(viewport.left - x) > 0.2f)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    RectF startViewport = new RectF(viewport);

                    scrollViewportTo(x, viewport.bottom);

                    RectF endViewport = new RectF(viewport);
                    viewport = startViewport;

                    animator = ValueAnimator.ofObject(rectEvaluator, startViewport, endViewport);
                    animator.addUpdateListener(animatorUpdateListener);
                    animator.setDuration(300);
                    animator.start();
                }
        }

        // Requesting another frame unconditionally keeps computeScroll running so flings advance
        // and the snap check repeats.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Finds the chart point (i.e. within the chart's domain and range) represented
     * by the given pixel coordinates, if that pixel is within the chart region described
     * by contentRect. If the point is found, the "dest" argument is set to the point and
     * this function returns true. Otherwise, this function returns false and "dest" is
     * unchanged.
     */
    boolean screenToViewport(float x, float y, PointF dest) {
        if (!contentRect.contains((int) x, (int) y))
            return false;
        // The y mapping is measured from the bottom edge, so a pixel at the bottom of the content
        // rect maps to viewport.top and one at the top maps to viewport.bottom.
        dest.set(
                viewport.left + viewport.width() * (x - contentRect.left) / contentRect.width(),
                viewport.top + viewport.height() * (y - contentRect.bottom) / -contentRect.height());
        return true;
    }

    /**
     * Converts the viewport position to scroll pixels over the whole content size and starts the
     * OverScroller with overscroll of half the content rect in each direction; computeScroll
     * converts the result back.
     */
    final void fling(int velocityX, int velocityY) {
        getContentSize(contentSize);
        flingStartViewport.set(viewport);
        int startX = (int) (contentSize.x * (flingStartViewport.left - minX) / (maxX - minX));
        int startY = (int) (contentSize.y * (maxY - flingStartViewport.bottom) / (maxY - minY));

        overScroller.forceFinished(true);
        overScroller.fling(startX, startY, velocityX, velocityY, 0, contentSize.x - contentRect.width(),
                0, contentSize.y - contentRect.height(), contentRect.width() / 2, contentRect.height() / 2);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Computes the equivalent scrollable content size in pixels, representing the range
     * described by the viewport. The point (viewport.left, viewport.bottom)
     * (scroll position (0, 0)) corresponds to (0, 0) in content size (pixels).
     */
    private void getContentSize(Point out) {
        // Example: a horizontal bound range of 2070, a viewport 1000 wide and a 1000 px content
        // rect give 2070 px of scrollable width.
        out.set(
                (int) (contentRect.width() * (maxX - minX) / viewport.width()),
                (int) (contentRect.height() * (maxY - minY) / viewport.height()));
    }

    /**
     * Stops all current animations.
     */
    final void cancelAnimations() {
        if (animator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            animator.cancel();

        overScroller.forceFinished(true);
        scroller.forceFinished(true);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        // putParcelableArrayList requires MatrixConnection to be Parcelable. The bounds, minute
        // range, rectangles and current time are stored as computed, so restoring does not need to
        // recompute them.
        bundle.putParcelableArrayList("matrixConnections", connections);
        bundle.putParcelable("viewport", viewport);
        bundle.putParcelable("contentRect", contentRect);
        bundle.putParcelable("innerRect", innerRect);
        bundle.putFloat("X_MIN", minX);
        bundle.putFloat("X_MAX", maxX);
        bundle.putFloat("Y_MIN", minY);
        bundle.putFloat("Y_MAX", maxY);
        bundle.putLong("searchDate", searchDate.getTimeInMillis());
        bundle.putInt("currentTime", currentTime);
        bundle.putInt("earliestMinute", earliestMinute);
        bundle.putInt("latestMinute", latestMinute);
        bundle.putInt("earliestMinuteFloored", earliestMinuteFloored);
        bundle.putInt("latestMinuteCeiled", latestMinuteCeiled);
        bundle.putBoolean("isVisible", getVisibility() == VISIBLE);
        bundle.putBoolean("switchEven", switchEven);
        bundle.putBoolean("initialAnimShown", initialAnimShown);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Reads back the same keys that onSaveInstanceState wrote and hands the inner saved state
        // to the superclass. Visibility is only ever set to visible here, never hidden.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            state = bundle.getParcelable("instanceState");
            this.connections = bundle.getParcelableArrayList("matrixConnections");
            viewport = bundle.getParcelable("viewport");
            contentRect = bundle.getParcelable("contentRect");
            innerRect = bundle.getParcelable("innerRect");
            minX = bundle.getFloat("X_MIN");
            maxX = bundle.getFloat("X_MAX");
            minY = bundle.getFloat("Y_MIN");
            maxY = bundle.getFloat("Y_MAX");
            // A fresh Calendar is created so the restored search date is not shared with the
            // caller's object.
            searchDate = Calendar.getInstance();
            searchDate.setTimeInMillis(bundle.getLong("searchDate"));
            currentTime = bundle.getInt("currentTime");
            earliestMinute = bundle.getInt("earliestMinute");
            latestMinute = bundle.getInt("latestMinute");
            earliestMinuteFloored = bundle.getInt("earliestMinuteFloored");
            latestMinuteCeiled = bundle.getInt("latestMinuteCeiled");
            if (bundle.getBoolean("isVisible"))
                setVisibility(VISIBLE);
            switchEven = bundle.getBoolean("switchEven");
            initialAnimShown = bundle.getBoolean("initialAnimShown");
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * Returns a padding in minutes equal to one fiftieth of the span. Example: 600 minutes give
     * 12; the bounds, the other-day shading and the connection fitting all use it.
     */
    private float computeAnimationDuration(int earliest, int latest) {
        return (latest - earliest) / 500f * 10f;
    }

    /**
     * Column parity decides the background colour; switchEven inverts it so colours stay attached
     * to connections when columns are inserted before them.
     */
    private boolean isAlternateColumn(int i) {
        boolean isEvenColumn = i % 2 == 0;
        if (switchEven)
            return !isEvenColumn;

        return isEvenColumn;
    }

    private int toSearchDayMinutes(Calendar date) {
        // Minutes within the calendar's own day, plus 1440 for each day it lies after the search
        // day, so earlier days give negative values. Example: 01:30 on the day after the search
        // day gives 90 + 1440 = 1530.
        int minutes = date.get(Calendar.HOUR_OF_DAY) * 60 + date.get(Calendar.MINUTE);

        dayCalendar.setTimeInMillis(date.getTimeInMillis());
        dayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        dayCalendar.set(Calendar.MINUTE, 0);
        dayCalendar.set(Calendar.SECOND, 0);
        dayCalendar.set(Calendar.MILLISECOND, 0);

        searchDayCalendar.setTimeInMillis(searchDate.getTimeInMillis());
        searchDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        searchDayCalendar.set(Calendar.MINUTE, 0);
        searchDayCalendar.set(Calendar.SECOND, 0);
        searchDayCalendar.set(Calendar.MILLISECOND, 0);

        // Both midnights are turned into day numbers by truncating epoch milliseconds over
        // 86,400,000, and their difference counts whole days.
        long secondsBetweenSearchDayAndDate = dayCalendar.getTimeInMillis() / 86400000 - searchDayCalendar.getTimeInMillis() / 86400000;

        minutes += secondsBetweenSearchDayAndDate * 24 * 60;

        return minutes;
    }

    /**
     * Reuses tmpCalendar, so the result must be read before another conversion.
     */
    private int timeInMillisToMinutes(long timeInMillis) {
        tmpCalendar.setTimeInMillis(timeInMillis);
        return toSearchDayMinutes(tmpCalendar);
    }

    /**
     * Converts a Drawable to a Bitmap.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned directly. Any other drawable is rendered into
        // a new ARGB bitmap at its intrinsic size.
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable)
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Limits value to the range min to max; when min exceeds max, min wins.
     */
    public static int clamp(int min, int value, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Runs at most once, and only when enabled by attribute and no error has been shown. It starts
     * one viewport height earlier in time and slides down to the current viewport over 800 ms, or
     * jumps straight there without animator support.
     */
    public void playInitialAnimation() {
        if (!initialAnimation || initialAnimShown)
            return;
        initialAnimShown = true;

        cancelAnimations();
        RectF endViewport = new RectF(viewport);
        float dy = -viewport.height();
        viewport = new RectF(viewport.left, viewport.top + dy, viewport.right,
                viewport.bottom + dy);
        RectF startViewport = viewport;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animator = ValueAnimator.ofObject(rectEvaluator, startViewport, endViewport);
            animator.addUpdateListener(animatorUpdateListener);
            animator.setDuration(800);
            animator.start();
        } else {
            viewport = endViewport;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
