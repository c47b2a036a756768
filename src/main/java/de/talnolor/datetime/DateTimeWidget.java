package de.talnolor.datetime;

/**
 * Implemented by the stop time binders. refresh redraws everything from the current data.
 */
public interface DateTimeWidget {

	/**
	 * Aktualisiert die Darstellung des Widgets anhand seiner Daten
	 */
	public void refresh();

	/**
	 * Setzt die Anzeige entsprechend dem Enable Status
	 */
	public void setEnabled(boolean e);

}
