/*
 * Keeps at most one connection as the active one, on top of a DataCache store named
 * active_connections, and tracks its id in activeKey. Storing a connection first removes the
 * previous active entry, then writes the new one, pushes it to a wearable when one is present, and
 * records its id. remove acts only on the active id.
 */
package de.talnolor.cache;

import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.utils.AppUtils;
import de.talnolor.wear.WearDataSender;

import java.util.List;

public class ActiveConnectionCache extends DataCache {

    private static ActiveConnectionCache instance;

    private String activeKey;

    /**
     * Created on the first call and reused afterwards; the constructor reads the persisted keys,
     * so the active connection is found again in a new process.
     */
    public static ActiveConnectionCache storage() {
        if (instance == null) {
            instance = new ActiveConnectionCache("active_connections");
        }
        return instance;
    }

    private ActiveConnectionCache(String cacheKey) {
        super(cacheKey);
        List<String> keys = keys();
        // Only the first stored key becomes active.
        if (keys.size() > 0) {
            activeKey = keys.get(0);
        }
    }

    @Override
    public void store(String connnectionId, Connection con, DateTime validUntil) {
        if (activeKey != null) {
            remove(activeKey);
        }
        super.store(connnectionId, con, validUntil);
        if (AppUtils.hasWear()) {
            WearDataSender.getInstance().sendDashboardConnection(con, null);
        }
        // activeKey changes only after the write, so the remove call above still targets the
        // previous id.
        activeKey = connnectionId;
    }

    @Override
    public boolean remove(String connectionId) {
        boolean removed = false;
        // Ids other than the active one are left in place and return false.
        if (activeKey != null && activeKey.equals(connectionId)) {
            removed = super.remove(connectionId);
            if (removed) {
                activeKey = null;
            }
        }
        return removed;
    }

    public Connection getActive() {
        return get(activeKey);
    }

    public void clearActive() {
        remove(activeKey);
        if (AppUtils.hasWear()) {
            WearDataSender.getInstance().clearDashboardConnection(null);
        }
    }

    /**
     * Checks if the given connections is the current active one.
     *
     * @param c may be null
     */
    public boolean isActive(Connection c) {
        Connection active = getActive();
        return c != null && active != null && c.getId().equals(active.getId());
    }

}
