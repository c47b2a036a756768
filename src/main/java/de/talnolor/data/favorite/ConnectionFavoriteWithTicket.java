/*
 * Keeps a connection favorite together with either a ticket download or a pricing result for its
 * relation. Each setter stores its value and nulls the other one when the new value is not null.
 * Both setters notify the item listener if one is set.
 */
package de.talnolor.data.favorite;

import de.talnolor.data.p2w.P2wDownload;
import de.talnolor.data.p2w.P2wResult;
import de.talnolor.data.request.search.DestinationSearchParams;

/**
 * This class extends FavoriteConnection by the ability to remember the
 * {@link P2wDownload} and {@link P2wResult} for its relation.
 *
 * Setting one of them clears the other.
 */
public class ConnectionFavoriteWithTicket extends FavoriteConnection implements RelationFavoriteItem
{
    private P2wDownload ticketInfo;
    private P2wResult pricing;

    public ConnectionFavoriteWithTicket(DestinationSearchParams connectionRequest)
    {
        super(connectionRequest);
    }

    public ConnectionFavoriteWithTicket(FavoriteConnection favorite)
    {
        // Copies the request, usage counter, timestamp and selection of an existing favorite.
        super(favorite.getConnectionData());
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
        // Passing null clears only the ticket and leaves any pricing as it is.
        if(ticketInfo != null){
            pricing = null;
        }
        // The listener is told even when the value was only cleared.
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

    @Override
    public DestinationSearchParams getRequest()
    {
        // The relation's request is the stored connection request.
        return getConnectionData();
    }
}
