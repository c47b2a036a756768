package de.talnolor.data.favorite;

import de.talnolor.utils.ClockProvider;

/**
 * A generic base class for favorites
 */
public abstract class FavoriteItem {
    private long timestamp = 0;
    private boolean selected = false;
    private int counter = 0;
    protected FavoriteListener listener;

    public void setListener(FavoriteListener l) {
        listener = l;
    }

    public boolean getSelected() {
        return selected;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCounter() {
        return counter;
    }

    /**
     * Change the "activated" state, this notifies the {@link FavoriteListener}
     *
     * @param selected true to activate the favorite item
     * @see #updateSelected(boolean, boolean)
     * @see #touch
     */
    public void setSelected(boolean selected) {
        updateSelected(selected, false);
    }

    /**
     * Update the item's selection state and notify the listener on a change.
     *
     * @param selected true to select the entry
     * @param touch    set to true to update the timestamp
     */
    public void updateSelected(boolean selected, boolean touch) {
        // Notifies on a real change, and also when selecting with touch so the new timestamp is
        // stored. Deselecting an unselected item never notifies.
        if (this.selected != selected || (selected && touch)) {
            this.selected = selected;
            if (touch) {
                this.timestamp = ClockProvider.getInstance().currentMillis();
            }
            if (listener != null) {
                listener.onItemUpdated(this);
            }
        }
    }

    /**
     * Counts one use and sets the timestamp. setTimestamp then reports onItemAdded, which stores,
     * re-sorts and trims the owning list.
     */
    public void touch() {
        ++counter;
        setTimestamp(ClockProvider.getInstance().currentMillis());
    }

    public boolean isTransient() {
        return false;
    }

    public String getKey() {
        return null;
    }

    public void setKey(String key) {
    }

    /**
     * Every timestamp change is reported as onItemAdded, so setting it while attached writes the
     * item to storage.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        if (listener != null) {
            listener.onItemAdded(this);
        }
    }

    protected void setCounter(int counter) {
        this.counter = counter;
    }

    public abstract String getLabel();

    abstract byte[] toBytes();
}
