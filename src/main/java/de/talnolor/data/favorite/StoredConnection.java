/*
 * Wraps a Connection as a favorite item with active, expired and filter-time state. The item is
 * keyed by the connection id and starts out selected. updateExpired compares the connection
 * against a given time using a configured threshold. Setters for active and filter time notify the
 * listener only when the value changes.
 */
package de.talnolor.data.favorite;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;

/**
 * A stored favorite connection.
 */
public class StoredConnection extends FavoriteItem
{

    private static final int expirationMinutes;

    // Minutes after which a stored connection counts as expired; a negative value disables expiry.
    static
    {
        // Read once when the class is loaded, defaulting to 30 minutes.
        expirationMinutes = AppFeatureConfig.getInstance().getInt("STORED_CONNECTION_EXPIRATION", 30);
    }

    private DateTime filterTime;
    private Connection connection;
    private boolean active = false;
    private boolean expired = false;

    public StoredConnection(Connection conn)
    {
        connection = conn;
        // Every stored connection starts selected.
        setSelected(true);
    }

    public Connection getConnection()
    {
        return connection;
    }

    @Override
    public String getLabel()
    {
        return connection.getId();
    }

    @Override
    byte[] toBytes()
    {
        // Returns no bytes, so nothing is serialized for this item.
        return new byte[0];
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean selected)
    {
        // The listener is notified only on an actual change.
        if (active != selected)
        {
            active = selected;
            if (listener != null)
            {
                listener.onItemUpdated(this);
            }
        }
    }

    public boolean isExpired()
    {
        return expired;
    }

    /**
     * Updates the expired flag.
     *
     * @param now a DateTime representing the current DateTime
     */
    public void updateExpired(DateTime now)
    {
        // For example, with a threshold of 30 a connection 45 minutes from now counts as expired,
        // and one 20 minutes away does not.
        this.expired = expirationMinutes > -1 && ConnectionChecksum.minutesBetween(connection, now) > expirationMinutes;
    }

    public DateTime getFilterTime()
    {
        return filterTime;
    }

    public void setFilterTime(DateTime dateTime)
    {
        // Compares by reference and notifies onItemAdded when the value changes.
        if(this.filterTime != dateTime)
        {
            this.filterTime = dateTime;
            if (listener != null)
            {
                listener.onItemAdded(this);
            }
        }
    }

}
