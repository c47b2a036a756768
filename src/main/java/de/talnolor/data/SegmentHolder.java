package de.talnolor.data;

import java.util.Vector;

/**
 * Interface for all data objects that are associated with a list of segments.
 */
public interface SegmentHolder {

  public void setSegments(Vector<Segment> segments);
  public boolean hasSegments();
  public Vector<Segment> getSegments();

}
