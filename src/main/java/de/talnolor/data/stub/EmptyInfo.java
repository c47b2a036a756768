package de.talnolor.data.stub;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Location2;
import de.talnolor.data.Note;
import de.talnolor.data.Stop2;

/**
 * Stop info placeholder shared by the other stubs. getIdentifier builds a new Location2 on each
 * call, so two calls never return the same object.
 */
public class EmptyInfo implements Stop2 {
	public EmptyInfo() {
	}
	
	@Override
	public Location2 getIdentifier() {
		return new Location2("-");
	}
	@Override
	public String getName() {
		return null;
	}
	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
	@Override
	public boolean isVisible() {
		return false;
	}
	@Override
	public int getStopPriority() {
		return 0;
	}
	/**
	 * Count bounds are 2 to 5 with a step of 2.
	 */
	@Override
	public int getMaxCount() {
		return 5;
	}
	@Override
	public int getMinCount() {
		return 2;
	}
	@Override
	public int getStep() {
		return 2;
	}
	@Override
	public boolean isSelectable() {
		return false;
	}
	
	@Override
	public boolean isMultiple() {
		return false;
	}
	
	/**
	 * Options are the shared EmptyList rather than null, so size() can be read without a null
	 * check.
	 */
	@Override
	public IndexedList<Attribute> getOptions() {
		return StubRegistry.getEmptyList();
	}
	@Override
	public boolean isDefault() {
		return false;
	}
	@Override
	public boolean isHidden() {
		return false;
	}
	@Override
	public boolean isLocked() {
		return false;
	}
	@Override
	public String getStopLabel() {
		return null;
	}
	@Override
	public String getHint() {
		return null;
	}
	@Override
	public int size2() {
		return 0;
	}
	@Override
	public Note getNote(int index) {
		return null;
	}
}
