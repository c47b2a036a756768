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

	/**
	 * No load of segments runs for these sections: they come with the section or are set by a
	 * realtime update.
	 */
	default boolean isLoading() {
		return false;
	}

}
