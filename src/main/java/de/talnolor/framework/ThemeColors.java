/*
 * Shared color values held in public static fields and filled from color resources by loadColors.
 * Until loadColors runs, every field except background is 0, and background holds its literal
 * start value. Because the fields are static, all readers see whatever the last call loaded. Each
 * field is assigned once per call, so calling again with another context, such as after a
 * configuration change, replaces all values together. The class is marked deprecated.
 */
package de.talnolor.framework;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;

@Deprecated
public class ThemeColors {
    /**
     * Replaced by the haf_background resource at the first loadColors call.
     */
    public static int background = 0xFFFFFF; // common background color
    /**
     * This field and the rest below have no initializer and stay 0 until loadColors runs.
     */
    public static int titleBg; // title background
    public static int titleFont; // title font
    public static int logoFont; // logo font
    public static int headerBg; // header background
    public static int imageBg; // image background
    public static int scrollBg; // scroll area background
    public static int scrollBar; // scroll bar
    public static int footerBg; // footer background
    public static int footerFont; // footer font
    public static int divideLine; // divider line
    public static int splashBg; // splash background
    public static int splashFont; // splash font
    public static int lineSelect; // selected line
    public static int lineSelectFont; // font of a selected line
    public static int lineClicked; // clicked line
    public static int lineEven; // even table line
    public static int lineOdd; // odd table line
    /**
     * Loaded from haf_color_LINEEVENAB.
     */
    public static int lineEvenAb;
    /**
     * Loaded from haf_color_LINEODDAB.
     */
    public static int lineOddAb;
    public static int lineFont; // row font
    public static int lineFontDisabled; // row font disabled
    public static int timeline; // time line
    public static int rtInfoCancel; // real time info: cancelled
    public static int rtInfoToLate; // real time info: too late
    public static int rtInfoInTime; // real time info: in time
    public static int rtInfoLater; // real time info: later
    public static int timeFont; // time
    public static int mapBg; // map's background color
    public static int mapScroll; // map scrolling
    public static int mapFont; // map font
    public static int tickerHeadBg; // ticker head background
    public static int tickerReachable; // ticker entry is reachable
    public static int tickerUnreachable; // ticker entry is not reachable
    public static int tickerLate; // ticker entry is late
    public static int tickerTrain; // ticker's train
    public static int tickerTrainReachable; // ticker train is reachable
    public static int tickerTrainUnreachable; // ticker train is not reachable
    public static int tickerTrainLate; // ticker train is late
    public static int tickerFont; // ticker's font
    public static int himBackground; // HIM background
    public static int buttonBg; // button background
    public static int progressBar; // progress bar
    public static int expDivideLine; // expanded divider line
    public static int connectionTop; // top line on connection page
    public static int dateTimeLine; // date and time line
    public static int infoAreaFont; // info area font
    public static int textBright; // text bright color
    public static int textDark; // text dark color
    public static int barTrain; // bar chart colors
    /**
     * Like barTrain, this and the next three bar fields are loaded from their matching
     * haf_color_BAR_ resources.
     */
    public static int barFoot;
    public static int barBike;
    public static int barCar;
    public static int barWaitColor;
    /**
     * Loaded from haf_color_NAV_DISTANCE.
     */
    public static int navDistance;
    public static int liveMapColorFilter; // live map color filter

    /**
     * ContextCompat.getColor returns a resolved ARGB int and, on newer platforms, uses the
     * context's theme, so the context passed in decides which variant is loaded. A missing
     * resource throws, leaving the fields assigned before it with new values and the rest with old
     * ones.
     */
    public static void loadColors(Context context) {
        // This is the only value read from a resource without the haf_color_ prefix.
        background = ContextCompat.getColor(context, R.color.haf_background);
        titleBg = ContextCompat.getColor(context, R.color.haf_color_TITLEBG);
        titleFont = ContextCompat.getColor(context, R.color.haf_color_TITLEFONT);
        logoFont = ContextCompat.getColor(context, R.color.haf_color_LOGOFONT);
        headerBg = ContextCompat.getColor(context, R.color.haf_color_HEADERBG);
        imageBg = ContextCompat.getColor(context, R.color.haf_color_IMAGEBG);
        scrollBg = ContextCompat.getColor(context, R.color.haf_color_SCROLLBG);
        scrollBar = ContextCompat.getColor(context, R.color.haf_color_SCROLLBAR);
        footerBg = ContextCompat.getColor(context, R.color.haf_color_FOOTERBG);
        footerFont = ContextCompat.getColor(context, R.color.haf_color_FOOTERFONT);
        divideLine = ContextCompat.getColor(context, R.color.haf_color_DIVIDELINE);
        splashBg = ContextCompat.getColor(context, R.color.haf_color_SPLASHBG);
        splashFont = ContextCompat.getColor(context, R.color.haf_color_SPLASHFONT);
        lineSelect = ContextCompat.getColor(context, R.color.haf_color_LINESELECT);
        lineSelectFont = ContextCompat.getColor(context, R.color.haf_color_LINESELECTFONT);
        lineClicked = ContextCompat.getColor(context, R.color.haf_color_LINECLICKED);
        lineEven = ContextCompat.getColor(context, R.color.haf_color_LINEEVEN);
        lineOdd = ContextCompat.getColor(context, R.color.haf_color_LINEODD);
        lineEvenAb = ContextCompat.getColor(context, R.color.haf_color_LINEEVENAB);
        lineOddAb = ContextCompat.getColor(context, R.color.haf_color_LINEODDAB);
        lineFont = ContextCompat.getColor(context, R.color.haf_color_LINEFONT);
        // The resource name ends in _DISABLE while the field name ends in Disabled.
        lineFontDisabled = ContextCompat.getColor(context, R.color.haf_color_LINEFONT_DISABLE);
        timeline = ContextCompat.getColor(context, R.color.haf_color_TIMELINE);
        rtInfoCancel = ContextCompat.getColor(context, R.color.haf_color_RTINFO_CANCEL);
        rtInfoToLate = ContextCompat.getColor(context, R.color.haf_color_RTINFO_TOLATE);
        rtInfoInTime = ContextCompat.getColor(context, R.color.haf_color_RTINFO_INTIME);
        rtInfoLater = ContextCompat.getColor(context, R.color.haf_color_RTINFO_LATER);
        timeFont = ContextCompat.getColor(context, R.color.haf_color_TIMEFONT);
        mapBg = ContextCompat.getColor(context, R.color.haf_color_MAPBG);
        mapScroll = ContextCompat.getColor(context, R.color.haf_color_MAPSCROLL);
        mapFont = ContextCompat.getColor(context, R.color.haf_color_MAPFONT);
        tickerHeadBg = ContextCompat.getColor(context, R.color.haf_color_TICKERHEADBG);
        tickerReachable = ContextCompat.getColor(context, R.color.haf_color_TICKERREACHABLE);
        tickerUnreachable = ContextCompat.getColor(context, R.color.haf_color_TICKERUNREACHABLE);
        tickerLate = ContextCompat.getColor(context, R.color.haf_color_TICKERLATE);
        tickerTrain = ContextCompat.getColor(context, R.color.haf_color_TICKERTRAIN);
        tickerTrainReachable = ContextCompat.getColor(context, R.color.haf_color_TICKERTRAINREACHABLE);
        tickerTrainUnreachable = ContextCompat.getColor(context, R.color.haf_color_TICKERTRAINUNREACHABLE);
        tickerTrainLate = ContextCompat.getColor(context, R.color.haf_color_TICKERTRAINLATE);
        tickerFont = ContextCompat.getColor(context, R.color.haf_color_TICKERFONT);
        himBackground = ContextCompat.getColor(context, R.color.haf_color_HIMBACKGROUND);
        buttonBg = ContextCompat.getColor(context, R.color.haf_color_BUTTONBG);
        // Read from the PROGRBAR resource name.
        progressBar = ContextCompat.getColor(context, R.color.haf_color_PROGRBAR);
        expDivideLine = ContextCompat.getColor(context, R.color.haf_color_EXPDIVIDELINE);
        connectionTop = ContextCompat.getColor(context, R.color.haf_color_CONNECTION_TOP);
        dateTimeLine = ContextCompat.getColor(context, R.color.haf_color_DATETIME_LINE);
        infoAreaFont = ContextCompat.getColor(context, R.color.haf_color_INFOAREA_FONT);
        textBright = ContextCompat.getColor(context, R.color.haf_color_TEXT_BRIGHT);
        textDark = ContextCompat.getColor(context, R.color.haf_color_TEXT_DARK);
        // Loaded out of declaration order, which has no effect because each assignment stands
        // alone.
        liveMapColorFilter = ContextCompat.getColor(context, R.color.haf_color_LIVEMAP_COLORFILTER);
        barTrain = ContextCompat.getColor(context, R.color.haf_color_BAR_TRAIN);
        barFoot = ContextCompat.getColor(context, R.color.haf_color_BAR_FOOT);
        barBike = ContextCompat.getColor(context, R.color.haf_color_BAR_BIKE);
        barCar = ContextCompat.getColor(context, R.color.haf_color_BAR_CAR);
        barWaitColor = ContextCompat.getColor(context, R.color.haf_color_BAR_WAITCOLOR);
        // The last of the 56 assignments; with this line every declared field has been set.
        navDistance = ContextCompat.getColor(context, R.color.haf_color_NAV_DISTANCE);
    }
}
