/*
 * Keeps a route favorite together with either a ticket download or a pricing result for its
 * relation. A non-null value in one setter clears the other, and the item listener is notified
 * after each set.
 */
package de.talnolor.data.favorite;

import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.p2w.P2wDownload;
import de.talnolor.data.p2w.P2wResult;

/**
 * This class extends RouteFavorite by the ability to remember the
 * {@link P2wDownload} and {@link P2wResult} for its relation.
 *
 * Setting one of them clears the other.
 *
 */
public class RouteFavoriteWithTicket extends RouteFavorite implements RelationFavoriteItem
{
    private P2wDownload ticketInfo;
    private P2wResult pricing;

    public RouteFavoriteWithTicket(JourneyRequest journeyRequest)
    {
        // A new route favorite starts with outbound set to false.
        super(journeyRequest, false);
    }

    public RouteFavoriteWithTicket(RouteFavorite favorite)
    {
        // Copies request, outbound flag, counter, timestamp and selection from an existing
        // favorite.
        super(favorite.getRequest(), favorite.getOutbound());
        setCounter(favorite.getCounter());
        setTimestamp(favorite.getTimestamp());
        setSelected(favorite.getSelected());
    }

    @Override
    public P2wDownload getUrlInfo()
    {
        return ticketInfo;
    }


    @Override
    public void setUrlInfo(P2wDownload downloadInfo)
    {
        ticketInfo = downloadInfo;
        // Setting null clears only the ticket and leaves any pricing as it is.
        if(ticketInfo != null){
            pricing = null;
        }
        // The listener is notified even if nothing changed.
        if (listener != null)
        {
            listener.onItemUpdated(this);
        }
    }

    @Override
    public void setRelation(P2wResult pricing)
    {
        this.pricing = pricing;
        if(pricing != null){
            ticketInfo = null;
        }
        if (listener != null)
        {
            listener.onItemUpdated(this);
        }
    }

    @Override
    public P2wResult getRelation()
    {
        return pricing;
    }


}
