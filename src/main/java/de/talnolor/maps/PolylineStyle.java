package de.talnolor.maps;

import android.graphics.Color;

import de.talnolor.app.AppConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.PointList;

import java.util.List;

/**
 * Style definition for a path that should be rendered on the map. All settings for paths can be done in this class.
 *
 */
public class PolylineStyle {
    private PointList path;
    private int backgroundColor;
    private int foregroundColor;

    /**
     * Creates a new line style for the specified list of points.
     *
     * @param path            the base points for the rendered lines
     * @param backgroundColor Background color
     * @param foregroundColor Foreground color
     */
    public PolylineStyle(PointList path, int backgroundColor, int foregroundColor) {
        this.path = path;
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
    }

    /**
     * Creates a new line style for the specified list of points.
     *
     * @param path            the base points for the rendered lines
     * @param backgroundColor Background color
     * @param foregroundColor Foreground color
     */
    public PolylineStyle(List<GeoPoint> path, int backgroundColor, int foregroundColor) {
        // Wraps the raw list in a PointList, so both constructors store the same type.
        this(new PointList(path), backgroundColor, foregroundColor);
    }

    /**
     * @return the points that this polyline is made from
     */
    public List<GeoPoint> getPoints() {
        return path.getPoints();
    }

    /**
     * @return the color for the background line, including alpha from config.
     */
    public int getBackgroundColor() {
        // Alpha is read from config on every call, so changes apply without rebuilding the style.
        // A missing key gives -1, which keeps the color's own alpha.
        int bgalpha = AppConfig.getInstance().getInt("MAP_POLYLINE_BACKGROUND_ALPHA_PERCENTAGE", -1);
        return withAlpha(backgroundColor, bgalpha);
    }

    /**
     * @return the color for the foreground line, including alpha from config
     */
    public int getForegroundColor() {
        // Same rule as the background: a missing key gives -1 and keeps the original alpha.
        int fgalpha = AppConfig.getInstance().getInt("MAP_POLYLINE_FOREGROUND_ALPHA_PERCENTAGE", -1);
        return withAlpha(foregroundColor, fgalpha);
    }

    /**
     * Returns a color with the specified alpha-value.
     *
     * @param inputColor   A valid opaque or transparent input color.
     * @param alphaPercent The new alpha in percent, between 0 and 100. Anything below 0 does not change alpha.
     * @return The color with applied new alpha value
     */
    private int withAlpha(int inputColor, int alphaPercent) {
        // Keeps the input alpha unless a non-negative percentage replaces it.
        int oldAlpha = Color.alpha(inputColor);

        if (alphaPercent >= 0) {
            // Maps percent to 0..255 with rounding: 50 gives round(127.5) = 128, and 100 gives
            // 255. Values over 100, e.g. 150, are capped at 255.
            oldAlpha = Math.min(Math.round(255f * alphaPercent / 100f), 255);
        }

        // The red, green and blue channels are kept; only alpha changes.
        return Color.argb(oldAlpha, Color.red(inputColor), Color.green(inputColor), Color.blue(inputColor));
    }
}
