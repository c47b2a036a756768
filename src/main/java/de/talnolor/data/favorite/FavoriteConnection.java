package de.talnolor.data.favorite;

import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.utils.TextCodec;

/**
 * This class holds a connection request, see {@link DestinationSearchParams}.
 */
public class FavoriteConnection extends FavoriteItem
{
    private DestinationSearchParams connectionData;

    /**
     * Construct a new connection based on a copy of the given parameters.
     *
     * @param connectionRequest        the parameters to store
     */
    public FavoriteConnection(DestinationSearchParams connectionRequest)
    {
        // This stores a copy, so later changes to the caller's parameters do not affect the
        // favorite.
        connectionData = new DestinationSearchParams(connectionRequest);
    }

    /**
     * Returns the parameters to the connection request.
     */
    public DestinationSearchParams getConnectionData()
    {
        return connectionData;
    }

    /**
     * Returns a label for this connection, built from connection data
     *
     * @see FavoriteItem#getLabel()
     */
    @Override
    public String getLabel()
    {
        // This label is the key that FavoriteStore writes under, so changing its parts moves the
        // stored record on the next lookup.
        return TextCodec.joinLines(new String[]{connectionData.getStartLocation().getName(), String.valueOf(connectionData.hashWithFlags(3))});
    }

    /**
     * Returns a persistent representation of this favorite as a byte array
     *
     * @see FavoriteItem#toBytes()
     */
    @Override
    byte[] toBytes()
    {
        // This is the byte form that FavoriteStore puts into the request store.
        return TextCodec.toUtf8Bytes(connectionData.serialize());
    }
}
