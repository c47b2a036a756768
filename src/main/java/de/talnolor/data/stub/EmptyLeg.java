/*
 * Implements Connection3 with fixed empty results and no state. The dash from getName is the only
 * text it yields, the same dash that names the EmptyInfo location and EmptyStop. EmptyPart extends
 * it and inherits all of these methods unchanged.
 */
package de.talnolor.data.stub;

import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.Descriptor;
import de.talnolor.data.Note;
import de.talnolor.data.Bounds;
import de.talnolor.data.Section;
import de.talnolor.data.Connection3;
import de.talnolor.data.JourneyFrequency;
import de.talnolor.net.TaskFactory;
import de.talnolor.data.listeners.ConnectionUpdateListener;

import java.util.List;

/**
 * Standalone leg placeholder. Every getter returns null, 0 or false except getName. It does
 * not extend EmptyItemBase, so it declares its own note methods with the same empty results.
 */
public class EmptyLeg implements Connection3 {
	public EmptyLeg() {
	}
	
	/**
	 * The text getters return null rather than an empty string, so callers must check before
	 * calling string methods on the result.
	 */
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
	public boolean isSubscribable() {
		return false;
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
	 * Does no loading and never calls the listener, so isDetailed stays false afterwards.
	 */
	@Override
	public void loadDetails(TaskFactory taskFactory,
			ConnectionUpdateListener listener) {
	}
	
	@Override
	public Section getRoute() {
		return null;
	}
	/**
	 * Returns null, not an empty list; a caller iterating the result needs a null check first.
	 */
	@Override
	public List<String> getNotes() {
		return null;
	}
	/**
	 * The same dash appears as the EmptyInfo location name and the EmptyStop name.
	 */
	@Override
	public String getName() {
		return "-";
	}
	@Override
	public String getCat() {
		return null;
	}
	@Override
	public String getOp() {
		return null;
	}
	@Override
	public String getLineId() {
		return null;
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
	public String getNr() {
		return null;
	}
	@Override
	public String getIconName() {
		return null;
	}
	@Override
	public String getItxt() {
		return null;
	}
	/**
	 * Both colors are 0 here, while EmptyConnection returns 5 for the foreground.
	 */
	@Override
	public int getForegroundColor() {
		return 0;
	}
	@Override
	public int getBackgroundColor() {
		return 0;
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
	@Override
	public int getNoteCount() {
		return 0;
	}
	@Override
	public Note getNote(int index) {
		return null;
	}
}
