package de.talnolor.data;

/**
 * Combines section, detail and connection views, adding per-section access and transfers.
 */
public interface EditableConnection extends Section, SectionDetail, Connection3
{

	public int getSectionCount();

	public boolean isBlocked();
	
	public Named getTransfers();
	
	Connection3 getConnectionAt(int i);
	
	void setTransfers(Named transfers);

	/**
	 * The key passenger feedback on this leg is stored and looked up under (see
	 * FeedbackConnectionScreen.getConnectionTitle): its name, null for a leg that has none.
	 */
	default String getFeedbackData() {
		return getName();
	}

	
}
