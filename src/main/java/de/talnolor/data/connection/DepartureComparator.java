/*
 * Orders connections by scheduled departure, and always places a connection whose id is
 * "MASTERCON-0" ahead of every other one. ConnectionList uses this order when its request is a
 * departure search.
 */
package de.talnolor.data.connection;

import de.talnolor.data.DateTime;

import java.util.Comparator;

class DepartureComparator implements Comparator {

  final ConnectionList owner;
  DepartureComparator(ConnectionList owner) {
    this.owner = owner;
  }
  
  @Override
  public int compare(Object o1, Object o2) {
    return compareConnections((TalnolorConnection)o1, (TalnolorConnection)o2);
  }
  

  public int compareConnections(TalnolorConnection c1, TalnolorConnection c2) {

    int d = 0;
    
      if ("MASTERCON-0".equals(c1.getId())) 
      {
        d = "MASTERCON-0".equals(c2.getId()) ? 0 : -1;
      }
      else if ("MASTERCON-0".equals(c2.getId())) 
      {
        d = 1;
      }
      else 
      {
        DateTime d1 = new DateTime(c1.getDate().getDaysSince1980(), c1.getDeparture().getScheduledDepartureTime());
        DateTime d2 = new DateTime(c2.getDate().getDaysSince1980(), c2.getDeparture().getScheduledDepartureTime());
        // Each DateTime joins the connection's day count with its scheduled departure time. On the
        // same day, a 08:30 departure against a 09:00 one gives -30, so the earlier departure
        // sorts first.
        d = d1.toMinutes() - d2.toMinutes();
      }
    
    return d;
  }

}
