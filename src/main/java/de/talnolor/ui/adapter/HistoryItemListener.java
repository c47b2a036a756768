package de.talnolor.ui.adapter;

import de.talnolor.data.Location2;

/**
 * Listener für die Auswahl eines History-Eintrags
 */
public interface HistoryItemListener {
	/**
	 * Location wurde ausgewählt
	 */
	void onHistoryItemSelected(Location2 loc);
}
