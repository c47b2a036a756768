/*
 * Placeholder for an editable connection, returned by StubRegistry.getEmptyStop and by EmptyRoute
 * for every section after the first. It builds on EmptyConnection for stops, altitudes and
 * attributes, and adds empty results for the connection, trip and product getters. It reports
 * itself as cancelled and holds no sections or stops.
 */
package de.talnolor.data.stub;

import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.Descriptor;
import de.talnolor.data.DateTime;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.Bounds;
import de.talnolor.data.Named;
import de.talnolor.data.Stop2;
import de.talnolor.data.Section;
import de.talnolor.data.Connection3;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.JourneyFrequency;
import de.talnolor.data.IndexedList;
import de.talnolor.net.TaskFactory;
import de.talnolor.data.listeners.ConnectionUpdateListener;

import java.util.List;

/**
 * getForegroundColor, getBackgroundColor and getIconName are not redeclared and come from
 * EmptyConnection, so the foreground is 5 rather than the 0 that EmptyLeg returns.
 */
public class EmptyStop extends EmptyConnection implements EditableConnection {
	public EmptyStop() {
	}
	
	/**
	 * With 0 sections, getConnectionAt has no valid index and returns null for all.
	 */
	@Override
	public int getSectionCount() {
		return 0;
	}
	
	@Override
	public Connection3 getConnectionAt(int index) {
		return null;
	}
	@Override
	public boolean isBlocked() {
		return false;
	}
	@Override
	public Named getTransfers() {
		return null;
	}
	/**
	 * Discards the value; getTransfers stays null.
	 */
	@Override
	public void setTransfers(Named trs) {
	}
	
	@Override
	public String getLine() {
		return null;
	}
	@Override
	public ProblemState getProblemState() {
		return null;
	}
	@Override
	public String getDirection() {
		return null;
	}
	@Override
	public String getDepartureText() {
		return null;
	}
	@Override
	public JourneyFrequency getStops() {
		return null;
	}
	@Override
	public Descriptor getTimes() {
		return null;
	}
	@Override
	public boolean isFavorite() {
		return false;
	}
	@Override
	public boolean isDetailed() {
		return false;
	}
	/**
	 * Does no loading and never calls the listener.
	 */
	@Override
	public void loadDetails(TaskFactory taskFactory,
			ConnectionUpdateListener listener) {
	}
	
	@Override
	public Section getRoute() {
		return null;
	}
	@Override
	public List<String> getNotes() {
		return null;
	}
	@Override
	public String getName() {
		return "-";
	}
	@Override
	public String getCat() {
		return null;
	}
	/**
	 * Returns a non-null empty string, where EmptyLeg returns null for the same getter.
	 */
	@Override
	public String getOp() {
		return "";
	}
	@Override
	public String getLineName() {
		return null;
	}
	@Override
	public String getItxtS() {
		return null;
	}
	@Override
	public String getAdmin() {
		return null;
	}
	@Override
	public String getItxt() {
		return null;
	}
	@Override
	public String getLineId() {
		return null;
	}
	@Override
	public String getNr() {
		return null;
	}
	@Override
	public int getProductClass() {
		return 0;
	}
	@Override
	public String getId() {
		return null;
	}
	@Override
	public String getDisplayName() {
		return null;
	}
	@Override
	public Bounds getStats() {
		return null;
	}

	/**
	 * Null here, while EmptyRoute returns a new DateTime.
	 */
	@Override
	public DateTime getDate() {
		return null;
	}
	@Override
	public int getStopCount() {
		return 0;
	}
	/**
	 * Returns null for any index, matching getStopCount of 0.
	 */
	@Override
	public Stop2 getStop(int index) {
		return null;
	}
	/**
	 * These list getters return null, not the shared EmptyList, so callers must check before
	 * calling size.
	 */
	@Override
	public IndexedList<TripIdentity> getTripIdentities() {
		return null;
	}
	@Override
	public IndexedList<String> getProductNames() {
		return null;
	}
	@Override
	public IndexedList<String> getProductNumbers() {
		return null;
	}
	@Override
	public IndexedList<String> getDirections() {
		return null;
	}
	/**
	 * True, unlike EmptyTrain, which reports false.
	 */
	@Override
	public boolean isCancelled() {
		return true;
	}
	@Override
	public boolean isSubscribable() {
		return false;
	}
}
