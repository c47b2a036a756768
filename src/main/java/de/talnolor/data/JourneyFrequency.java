package de.talnolor.data;

import java.util.List;

/**
 * A journey's frequency: the short and the long waiting time between its runs, and getConnections
 * the journeys it runs as.
 */
public interface JourneyFrequency
{

	public int getShortWaitingTime();

	public int getLongWaitingTime();

	public List<Connection3> getConnections();

}
