/*
 * Stores a coordinate as two immutable ints holding latitude and longitude in millionths of a
 * degree. It compares by value and converts to and from Location2.
 */
package de.talnolor.data;

/**
 * <code>GeoPoint</code> knows about longitude and latitude of any spot on earth
 */

public class GeoPoint {
    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public GeoPoint(double latitude, double longitude) {
        // The cast truncates toward zero, so 52.5200008 becomes 52520000.
        this.latitudeE6 = (int) (latitude * 1E6);
        this.longitudeE6 = (int) (longitude * 1E6);
    }

    public GeoPoint(Location2 loc) {
        // Here Location2's Y coordinate is taken as the latitude and its X coordinate as the
        // longitude.
        this(loc.getYCoord(), loc.getXCoord());
    }

    public boolean isValid() {
        // The point (0, 0) counts as invalid. The longitude test accepts values from -180E6 up to,
        // but not including, 360E6.
        return !(latitudeE6 == 0 && longitudeE6 == 0) && latitudeE6 <= 90E6 && latitudeE6 >= -90E6 && longitudeE6 < 180E6 * 2 && longitudeE6 >= -180E6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public double getLongitude() {
        return longitudeE6 / 1E6;
    }

    public double getLatitude() {
        return latitudeE6 / 1E6;
    }

    public Location2 toLocation(int locType) {
        // The longitude is passed first, the reverse of this class's constructor order, along with
        // an empty name.
        Location2 loc = new Location2("", getLongitudeE6(), getLatitudeE6());
        loc.setTypeIndex(locType);
        return loc;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof GeoPoint) {
            GeoPoint p = (GeoPoint) o;
            result = longitudeE6 == p.longitudeE6 && latitudeE6 == p.latitudeE6;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Equal points produce equal strings, so the hash stays consistent with equals.
        return this.toString().hashCode();
    }

    @Override
    public String toString() {
        return "[" + latitudeE6 + ", " + longitudeE6 + "]";
    }
}
