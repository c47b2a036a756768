/*
 * Note container grouping other note containers as its items.
 */
package de.talnolor.data;

import java.util.List;

public interface SegmentGroup extends NoteContainer {

  List<? extends NoteContainer> getItems();

}
