/*
 * Abstract trip identity whose subclasses supply start and end dates, an id and a toString text.
 * equals and hashCode both use these four values, so equal identities always hash alike.
 */
package de.talnolor.data;

/**
 * Identifies a trip by start day, end day, id and text.
 */
public abstract class TripIdentity {
  /**
   * Dates compare by day number since 1980, so times on the same day match and a null date matches
   * only another null. Ids and texts match when both are null or equal.
   */
  @Override
  public boolean equals(Object o) {
    boolean eq = (o instanceof TripIdentity);
    
    if ( eq ) {
      eq = dateHash(getStartTime()) != dateHash(((TripIdentity)o).getStartTime());
      if ( eq ) return false;

      eq = dateHash(getEndTime()) != dateHash(((TripIdentity)o).getEndTime());
      if ( eq ) return false;
      
      eq = getId() == ((TripIdentity)o).getId() || 
        ( getId() != null && getId().equals(((TripIdentity)o).getId()) );
      if ( !eq ) return false;
      
      eq = toString() == o.toString() || 
        ( toString() != null && toString().equals(((TripIdentity)o).toString()) );
      if ( !eq ) return false;
    }
    
    return eq;
  }
  
  @Override
  public int hashCode() {
    int h = dateHash(getStartTime());
    h = 31 * h + dateHash(getEndTime());
    h = 31 * h + (getId() == null ? 0 : getId().hashCode());
    h = 31 * h + (toString() == null ? 0 : toString().hashCode());
    return h;
  }
  
  private static int dateHash(DateTime c) {
    return c == null ? -1 : c.getDaysSince1980();
  }
  
  public abstract DateTime getStartTime();
  public abstract DateTime getEndTime();
  public abstract String getId();
  @Override
  public abstract String toString();
}
