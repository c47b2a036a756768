/*
 * Wraps an HCIJourney as a Journey that can report a moving position. The constructor parses the
 * journey's animation path, when present, into a route of points and builds the service-day list.
 * getPath then pairs those route points with the millisecond offsets from the same animation data,
 * shifted by the base time given to setTime, to interpolate a position. The last computed position
 * and direction are kept between calls and returned when no interpolation is possible. Several
 * accessors fall back to stop names or take stops from fixed places in the stop list.
 */
package de.talnolor.data.connection;

import de.talnolor.data.Attribute;
import de.talnolor.data.Journey;
import de.talnolor.data.Note;
import de.talnolor.data.DateTime;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Stop2;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.ConnectionMap;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.model.ObjectList;
import de.talnolor.hci.convert.GisRouteParser;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyHimMsg;
import de.talnolor.hci.model.HCIJourneyPath;

import java.util.List;

/**
 * Journey class with interpolated position for TALNOLOR answers based on HCIJourney.
 */
public class JourneyWithPath extends JourneyAdapter implements Journey {


    /**
     * Base time added to every millisecond offset of the animation path; it stays 0 until setTime
     * is called.
     */
    private long                          timeOffset;
    /**
     * Last interpolated position and direction, kept as fallback; volatile so a value written by
     * one thread calling getPath is seen by another.
     */
    private volatile GeoPoint             lastPosition;
    private volatile Integer              lastDirection;
    private ConnectionMap                 route;

    private IndexedList<Attribute>        remarks;
    private ObjectList<TripIdentity>         serviceDays;

    public JourneyWithPath( HCIJourney hcj, HCICommon common, String startName, String endName, IndexedList<Attribute> remarklist ) {

        super( hcj, common );

        this.remarks = remarklist;

        // Without animation data the route stays null, so getPath never interpolates and only
        // returns stored or destination positions.
        if( hcj.getAni() != null ) {
            GisRouteParser parser = new GisRouteParser();
            this.route = parser.parseJourneyPath( common, hcj.getAni() );
        }

        serviceDays = new ObjectList<TripIdentity>();
        if( hcj.getSDaysL().size() > 0 ) {
            for(int i=0; i < hcj.getSDaysL().size(); i++ ) {
                serviceDays.addItem( HciUtils.createValidity(hcj.getSDaysL().get(i), startName, endName) );
            }
        }
    }


    @Override
    public String getDirection() {
        String dir = super.getDirection();
        // Falls back to the name of the first stop when the adapter gives no direction.
        if( dir == null ) {
            Stop2 dep = getFirstStopPoint();
            if (dep != null) {
                dir = dep.getLocation().getName();
            }
        }
        return dir;
    }

    @Override
    public String getDepartureText() {
        String dep = super.getDepartureText();
        if( dep == null ) {
            Stop2 dst = getOrigin();
            if (dst != null) {
                dep = dst.getLocation().getName();
            }
        }
        return dep;
    }

    public Stop2 getFirstStopPoint() {
        // Needs at least two stops and a first stop with a non-negative location index, otherwise
        // null.
        return journey.getStopL() != null && journey.getStopL().size() >= 2 && journey.getStopL().get( 0 ).getLocX() >= 0 ? StopEvent.fromDepartureStop( common, journey.getStopL().get( 0 ), journey.getApproxDelay() ) : null;
    }

    @Override
    public Stop2 getOrigin() {
        // Same conditions as getFirstStopPoint, but built from the last stop as an arrival.
        return journey.getStopL() != null && journey.getStopL().size() >= 2 && journey.getStopL().get( journey.getStopL().size() - 1 ).getLocX() >= 0 ? StopEvent.fromArrivalStop( common, journey.getStopL().get( journey.getStopL().size() - 1 ), journey.getApproxDelay() ) : null;
    }

    @Override
    public Stop2 getDestination() {
        // Only a stop list of exactly four entries yields a value: the second entry here, the
        // third in getVia.
        return journey.getStopL() != null &&journey.getStopL().size() == 4 && journey.getStopL().get( 1 ).getLocX() >= 0 ? StopEvent.fromStop( common, journey.getStopL().get( 1 ), journey.getApproxDelay() ) : null;
    }

    @Override
    public Stop2 getVia() {
        return journey.getStopL() != null &&journey.getStopL().size() == 4 && journey.getStopL().get( 2 ).getLocX() >= 0 ? StopEvent.fromStop( common, journey.getStopL().get( 2 ), journey.getApproxDelay() ) : null;
    }

    @Override
    public int getChangeCount() {
        return journey.getDist();
    }

    /**
     * Get position of this journey at <b>time</b>, interpolated between the path points
     * surrounding that time. Without interpolation the last known position is returned.
     *
     * @param time   server time
     * @param direction : out: direction at the position, if known
     * @param interpolate : true if interpolation is enabled
     * @return position at <b>time </b>
     */
    @Override
    public GeoPoint getPath( long time, int[] direction, boolean interpolate ) {
        GeoPoint p = null;
        boolean dOK = false;
        if ( interpolate ) {
            HCIJourneyPath ani = journey.getAni();
            if( ani != null ) {
                List<Integer> msec = ani.getMSec();
                ani.getPoly();
                long t0 = 0;
                long t1;
                // t0 holds the previous offset's time and t1 the current one, so the first
                // interval with i > 0 that contains time selects route points i-1 and i.
                for( int i = 0; i < msec.size(); i++ ) {
                    t1 = timeOffset + msec.get( i );
                    // Example: with timeOffset 5000 and offsets 0 and 1000, time 5250 matches at i
                    // = 1 with t0 = 5000 and t1 = 6000, giving a point a quarter of the way from
                    // route point 0 to point 1.
                    if( i > 0 && time >= t0 && time <= t1 ) {
                        if( route != null ) {
                            // The route may hold fewer points than there are offsets; an interval
                            // beyond its end yields no position.
                            if( i < route.getAllPoints().size() ) {
                                GeoPoint p0 = route.getAllPoints().get( i - 1 );
                                GeoPoint p1 = route.getAllPoints().get( i );
                                // interpolate:
                                long lat = p0.getLatitudeE6() + (time - t0) * (p1.getLatitudeE6() - p0.getLatitudeE6()) / (t1 - t0);
                                long lng = p0.getLongitudeE6() + (p1.getLongitudeE6() - p0.getLongitudeE6()) * (time - t0) / (t1 - t0);
                                // The arithmetic runs in long because time is long, so the
                                // products of E6 coordinates and milliseconds are formed before
                                // narrowing back to int.
                                p = new GeoPoint( (int)lat, (int)lng );

                                if (direction != null && direction.length > 0) {
                                    if (ani.getDirGeo() != null) {
                                        if (i < ani.getDirGeo().size()) {
                                            direction[0] = ani.getDirGeo().get(i);
                                            // A negative entry in the direction list is replaced
                                            // by the value of getDuration.
                                            if (direction[0] < 0) {
                                                direction[0] = getDuration();
                                            }
                                            dOK = true;
                                            lastDirection = direction[0];
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                    t0 = t1;

                }
            }
            // When nothing was interpolated, reuse the last position, then the coordinates of
            // getDestination; the result can still be null.
            if (p != null) {
                lastPosition = p;
            } else {
                if (lastPosition != null) {
                    p = lastPosition;
                } else {
                    Stop2 dst = getDestination();
                    if (dst != null) {
                        p = dst.getLocation().getCoordinates();
                    }
                }
            }

            // The stored direction is copied only when no new one was found; the array stays
            // untouched if none is stored.
            if (!dOK) {
                if( lastDirection != null && direction != null && direction.length > 0 ) {
                    direction[0] = lastDirection;
                }
            }
        } else {
            // Without interpolation nothing is computed, and both stored values may be null before
            // the first interpolated call.
            if ( lastDirection != null ) {
                if( direction != null && direction.length > 0 ) {
                    direction[0] = lastDirection;
                }
            }
            p = lastPosition;
        }

        return p;
    }

    @Override
    public int getDuration() {
        return journey.getDirGeo();
    }

    @Override
    public void setTime( long time ) {
        timeOffset = time;
    }

    @Override
    public IndexedList<TripIdentity> getSections() {
        return serviceDays;
    }

    @Override
    public DateTime getTicket() {
        return HciUtils.parseDate( journey.getDate() );
    }

    @Override
    public IndexedList<Attribute> getAlternatives() {
        return remarks;
    }

    /**
     * @return True if the journey has the isBase flag set.
     */
    @Override
    public boolean isCancelled2() {
        return journey.getIsBase() != null && journey.getIsBase();
    }

    /**
     * get the size of the message list
     */
    @Override
    public int getNoteCount() {
        List<HCIJourneyHimMsg> himL = journey.getHimL();
        return himL != null ? himL.size() : 0;
    }

    @Override
    public Note getNote( int num ) {
        return null;
    }

}
