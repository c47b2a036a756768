package de.talnolor.ar;

/**
 * How a station of one weight (id) is drawn: its colour, the background of its item's top and
 * the background of its line badges.
 */
public class Style {
    private final int id;
    private final int color;
    private final int trafficBackground;
    private final int lineBackground;

    public Style(int id, int color, int trafficBackground, int lineBackground) {
        this.id = id;
        this.color = color;
        this.trafficBackground = trafficBackground;
        this.lineBackground = lineBackground;
    }

    public int getId() {
        return id;
    }

    public int getTrafficBackground() {
        return trafficBackground;
    }

    public int getLineBackground() {
        return lineBackground;
    }
}
