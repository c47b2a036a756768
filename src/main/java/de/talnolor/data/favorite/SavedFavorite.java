package de.talnolor.data.favorite;

import de.talnolor.data.Location2;

/**
 * Instances of this class represent locations, like addresses or
 * places of interest.
 */
public class SavedFavorite extends FavoriteItem {

    private Location2 entry;

    /**
     * Create a new instance of this class from a location. Note
     * that the {@link #isTransient} method will return true.
     *
     * @param loc the corresponding location
     */
    public SavedFavorite(Location2 loc) {
        // The label is the location's current name, so renaming the location changes the storage
        // key.
        entry = loc;
    }

    /* Replaces the name with the display name, which has no
     * effect while isTransient() returns true.
     */
    void refresh() {
        if (!isTransient() && entry.getDisplayName() != null) {
            entry.setName(entry.getDisplayName());
        }
    }

    @Override
    public String getLabel() {
        return entry.getName();
    }

    @Override
    byte[] toBytes() {
        // Map favorites are kept in RecentStations and the map preferences, so no bytes are
        // produced.
        return new byte[0];
    }

    /**
     * Get the underlying location entry
     *
     * @return the location info
     */
    public Location2 getEntry() {
        return entry;
    }

    @Override
    public boolean isTransient() {
        return true;
    }

    @Override
    public String getKey() {
        return entry.getAlternateName();
    }

    @Override
    public void setKey(String label) {
        if (isTransient()) {
            // Only a real name change is considered. After setNameKeepAlias the label is compared
            // again, and the listener hears only of an actual rename.
            if (!entry.getName().equals(label)) {
                String oldKey = getLabel();
                entry.setNameKeepAlias(label);
                if (listener != null && !oldKey.equals(getLabel())) {
                    listener.onItemRenamed(this, oldKey, getLabel());
                }
            }
        }
    }
}
