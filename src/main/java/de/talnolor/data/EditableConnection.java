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

	
}
