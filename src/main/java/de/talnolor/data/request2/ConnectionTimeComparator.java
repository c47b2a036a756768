package de.talnolor.data.request2;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionEntry;
import de.talnolor.data.DateTime;
import de.talnolor.data.Stop2;

import java.util.Comparator;

public class ConnectionTimeComparator implements Comparator
{

	public int compare(Object o1, Object o2)
	{
		return compareByTime((ConnectionEntry) o1, (ConnectionEntry) o2);
	}

	/**
	 * Schalter, ob die Abfahrts- oder Ankunftszeit ausgewertet wird.
	 */
	private boolean isDep;

	/**
	 * Erzeugt einen ConnectionTimeComparator, der die Verbindungen nach Abfahrts- oder
	 * Ankunftszeit vergleicht
	 * 
	 * @param isDep
	 *            true für die Abfahrtszeit, false für die Ankunftszeit
	 */
	public ConnectionTimeComparator(boolean isDep)
	{
		this.isDep = isDep;
	}

	/**
	 * Vergleicht zwei Verbindungen nach ihrer Abfahrtszeit, bzw. nach ihrer Ankunftszeit.
	 * Verbindungen mit früherer Zeit sind kleiner.
	 */
	public int compareByTime(ConnectionEntry con1, ConnectionEntry con2)
	{
		Stop2 depStop1, depStop2;
		Connection conn1 = con1.getConnection();
		Connection conn2 = con2.getConnection();
		if (isDep)
			depStop1 = conn1.getDeparture();
		else
			depStop1 = conn1.getArrival();

		// Time is built from the connection's day number and the stop's departure or arrival time,
		// according to isDep.
		DateTime jdepart1 = new DateTime(conn1.getDate().getDaysSince1980(), isDep ? depStop1.getScheduledDepartureTime() : depStop1.getScheduledArrivalTime());

		if (isDep)
			depStop2 = conn2.getDeparture();
		else
			depStop2 = conn2.getArrival();

		DateTime jdepart2 = new DateTime(conn2.getDate().getDaysSince1980(), isDep ? depStop2.getScheduledDepartureTime() : depStop2.getScheduledArrivalTime());
		// Difference in minutes: 08:10 against 08:25 gives -15, so the earlier connection sorts
		// first.
		return jdepart1.toMinutes() - jdepart2.toMinutes();
	}
}
