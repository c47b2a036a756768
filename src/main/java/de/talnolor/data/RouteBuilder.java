/*
 * Fluent builder that collects locations in order, skipping nulls, plus one connection map into a
 * RouteData. build hands over the builder's own Vector rather than a copy, so locations added
 * afterwards also appear in every RouteData built earlier.
 */
package de.talnolor.data;

import java.util.Vector;

public class RouteBuilder {
  private ConnectionMap connectionMap;
  private Vector<Location2> locations = new Vector<Location2>();

  public RouteBuilder() {
  }

  public RouteBuilder setConnectionMap(ConnectionMap connectionMap) {
    this.connectionMap = connectionMap;
    return this;
  }

  public RouteBuilder addLocation(Location2 location) {
    if (location != null) {
      locations.add(location);
    }
    return this;
  }

  public RouteData build() {
    RouteData routeData = new RouteData();
    routeData.locations = locations;
    routeData.connectionMap = connectionMap;
    return routeData;
  }
}
