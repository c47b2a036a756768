package de.talnolor.utils;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.location.GpsPosition;

import java.util.Comparator;

/**
 * Sorts Location2 objects by ascending distance from a fixed reference point, given directly or
 * taken from a GPS position; compare casts its arguments, so other element types throw
 * ClassCastException.
 */
public class LocationOrderComparator implements Comparator 
{
  private GeoPoint order;

  @Override
  public int compare(Object location1, Object location2)
  {
    return compareByOrder((Location2)location1, (Location2)location2);
  }
    
  public LocationOrderComparator(GpsPosition gps)
  {
    this(gps.getGeoPoint());
  }
    
  public LocationOrderComparator(GeoPoint order)
  {
    this.order = order;
  }

  public int compareByOrder(Location2 location1, Location2 location2)
  {
    // Negative when location1 is nearer.
    return GeoUtils.getDistance(location1.getCoordinates(), order) - GeoUtils.getDistance(location2.getCoordinates(), order);
  }
}
