package de.talnolor.data;

/**
 * Stop-level view adding cancellation, replacement and deletion flags plus the owning trip.
 */
public interface StopItem extends SegmentHolder, SectionDetail
{

	public TalnolorDataTypes.IVGisType getGisType();
	
	public boolean isCancelled();
	
	public boolean isReplaced();
	
	public boolean isDeleted();
	
	public RouteData getTrip();

}
