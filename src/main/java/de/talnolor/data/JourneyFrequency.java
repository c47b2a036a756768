package de.talnolor.data;

import java.util.List;

/**
 * A journey's frequency: getPageIndex gives the short and getPageSize the long waiting time
 * between its runs, and getConnections the journeys it runs as.
 */
public interface JourneyFrequency
{

	public int getPageIndex();

	public int getPageSize();

	public List<Connection3> getConnections();

}
