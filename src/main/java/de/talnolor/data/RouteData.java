/*
 * Holder that only code in this package can fill, since its constructor and fields are
 * package-private. The getters return the stored map and the live Vector.
 */
package de.talnolor.data;

import java.util.Vector;

public class RouteData {
    ConnectionMap connectionMap;
    Vector<Location2> locations;

    RouteData() {
    }

  public ConnectionMap getConnectionMap() {
    return this.connectionMap;
  }

  public Vector<Location2> getLocations() {
    return this.locations;
  }
}
