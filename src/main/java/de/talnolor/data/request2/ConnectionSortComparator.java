package de.talnolor.data.request2;

import de.talnolor.data.ConnectionEntry;
import de.talnolor.data.TalnolorDataTypes;

import java.util.Comparator;

/**
 * Comparator für Connections. 
 *
 */
public class ConnectionSortComparator implements Comparator
{

	private TalnolorDataTypes.ConnectionSortMode sortMode;

	/**
	 * Comparator für Abfahrs- oder Ankunftszeit
	 */
	private Comparator<ConnectionEntry> timeComparator;

	public int compare(Object o1, Object o2)
	{
		// Raw Comparator: anything other than a ConnectionEntry throws ClassCastException.
		return compareByMode((ConnectionEntry) o1, (ConnectionEntry) o2);
	}

	/**
	 * Erzeugt einen Comparator, der die Verbindungen nach dem Sortiermodus und bei
	 * Gleichheit nach Abfahrts- oder Ankunftszeit vergleicht
	 * 
	 * @param mode
	 *            der Sortiermodus
	 * @param isDep
	 *            true für die Abfahrtszeit, false für die Ankunftszeit
	 */
	public ConnectionSortComparator(TalnolorDataTypes.ConnectionSortMode mode, boolean isDep)
	{
		this.sortMode = mode;
		this.timeComparator = new ConnectionTimeComparator(isDep);
	}

	/**
	 * Vergleicht zwei Verbindungen absteigend nach ihrem Sortierwert für den Modus,
	 * bei Gleichheit nach der Zeit.
	 */
	public int compareByMode(ConnectionEntry con1, ConnectionEntry con2)
	{
		// Descending: keys 3 and 5 give 5 - 3 = 2, so the entry with key 5 sorts first. Ties fall
		// back to time order.
		int res = (con2.getSortKey(sortMode) - con1.getSortKey(sortMode));

		if (res == 0)
		{
			return timeComparator.compare(con1, con2);
		}
		else
			return res;
	}

}
