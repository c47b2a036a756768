/*
 * A segment group that also supplies a text description of the journey.
 */
package de.talnolor.data.connection;

import de.talnolor.data.SegmentGroup;

public interface JourneyDetail extends SegmentGroup {

    /**
     * @return the journey description
     */
    public String getDescription();
}
