/*
 * Plain mutable holder of search parameters: each setter stores its value as given, with no checks
 * and nothing derived. One DateTime field backs getDate, getTime and the DateTimeHolder pair, so
 * whichever of the four setters ran last decides all three getters. Unset ints read 0 and unset
 * references read null.
 */
package de.talnolor.data.request.search;

import de.talnolor.data.Connection;
import de.talnolor.data.Connection3;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.datetime.picker.DateTimeHolder;
import de.talnolor.maps.pojo.LiveMapProduct;

import java.util.List;

/**
 * Parameters of a journey search: by name (train search: start name, stop, date and time, each of
 * which may be ignored, country filter) or by area (live map: bounds, time windows, products,
 * station, followed journey or connection).
 */
public class SearchRequest implements DateTimeHolder {

    private String startName;
    private Location2 stop;
    /**
     * Date and time of the search; the date and time flags decide which parts are sent.
     */
    private DateTime dateTime;
    /**
     * Both flags start false, so date and time are both used until a caller sets one.
     */
    private boolean dateIgnored;
    private boolean timeIgnored;
    private String uicFilter;

    /**
     * Bounds are in micro degrees. For a centre latitude of 50,000,000 and a 1000 m radius, the
     * nearby SearchTask gets a latitude delta of round(1000 * 1e6 / 111320) = 8983, so minLatitude
     * is 49,991,017 and maxLatitude is 50,008,983.
     */
    private int minLongitude;
    private int maxLongitude;
    private int minLatitude;
    private int maxLatitude;
    private int limit;
    private int pastWindow;
    private int futureWindow;
    private boolean onlyRealtime;
    private String productMask;
    private List<LiveMapProduct> products;
    private String station;
    private Connection3 journey;
    private Connection tour;

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public Location2 getStop() {
        return stop;
    }

    public void setStop(Location2 stop) {
        this.stop = stop;
    }

    public DateTime getDate() {
        return dateTime;
    }

    /**
     * Replaces the shared DateTime, so a later setTime or setDateTime call discards this value.
     */
    public void setDate(DateTime date) {
        this.dateTime = date;
    }

    public DateTime getTime() {
        return dateTime;
    }

    /**
     * Writes the same field as setDate; the two flags, not separate fields, tell the date part
     * from the time part.
     */
    public void setTime(DateTime time) {
        this.dateTime = time;
    }

    @Override
    public DateTime getDateTime() {
        return dateTime;
    }

    @Override
    public void setDateTime(DateTime d) {
        this.dateTime = d;
    }

    public boolean isDateIgnored() {
        return dateIgnored;
    }

    public void setDateIgnored(boolean dateIgnored) {
        this.dateIgnored = dateIgnored;
    }

    public boolean isTimeIgnored() {
        return timeIgnored;
    }

    public void setTimeIgnored(boolean timeIgnored) {
        this.timeIgnored = timeIgnored;
    }

    public String getUicFilter() {
        return uicFilter;
    }

    public void setUicFilter(String uicFilter) {
        this.uicFilter = uicFilter;
    }

    /**
     * Coordinates in micro degrees.
     */
    public void setBounds(int minLongitude, int maxLongitude, int minLatitude, int maxLatitude) {
        // Longitudes come first, then latitudes; nothing checks that each minimum is below its
        // maximum.
        this.minLongitude = minLongitude;
        this.maxLongitude = maxLongitude;
        this.minLatitude = minLatitude;
        this.maxLatitude = maxLatitude;
    }

    public int getMinLongitude() {
        return minLongitude;
    }

    public int getMaxLongitude() {
        return maxLongitude;
    }

    public int getMinLatitude() {
        return minLatitude;
    }

    public int getMaxLatitude() {
        return maxLatitude;
    }

    /**
     * @return the most journeys to ask for, 0 for the server's default
     */
    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getPastWindow() {
        return pastWindow;
    }

    public void setPastWindow(int pastWindow) {
        this.pastWindow = pastWindow;
    }

    public int getFutureWindow() {
        return futureWindow;
    }

    public void setFutureWindow(int futureWindow) {
        this.futureWindow = futureWindow;
    }

    public boolean isOnlyRealtime() {
        return onlyRealtime;
    }

    public void setOnlyRealtime(boolean onlyRealtime) {
        this.onlyRealtime = onlyRealtime;
    }

    public String getProductMask() {
        return productMask;
    }

    public void setProductMask(String productMask) {
        this.productMask = productMask;
    }

    public void setProducts(List<LiveMapProduct> products) {
        this.products = products;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public Connection3 getJourney() {
        return journey;
    }

    /**
     * journey and tour are separate fields; setting one leaves the other as it was.
     */
    public void setJourney(Connection3 journey) {
        this.journey = journey;
    }

    /**
     * @return the connection whose journeys are asked for, or null
     */
    public Connection getTour() {
        return tour;
    }

    /**
     * Stores into tour, which getTour returns.
     */
    public void setConnection(Connection connection) {
        this.tour = connection;
    }
}
