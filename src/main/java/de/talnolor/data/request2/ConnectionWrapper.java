/*
 * Wraps a ticket and passes every property except the entry list to it. The list starts as the
 * source's entries and grows as mergeFrom appends entries from other tickets whose connections are
 * not already present.
 */
package de.talnolor.data.request2;

import de.talnolor.data.ConnectionEntry;
import de.talnolor.data.Ticket;

import java.util.ArrayList;
import java.util.List;

/**
 * Ticket that collects the entries of several results.
 */
class ConnectionWrapper implements Ticket {

    private Ticket source;

    private List<ConnectionEntry> parts;

    public ConnectionWrapper(Ticket source) {
        this.source = source;
        // mergeFrom appends to this list directly, so a null list is replaced with an empty one.
        this.parts = source.getEntries();
        if (this.parts == null) {
            this.parts = new ArrayList<>();
        }
    }

    @Override
    public String getName() {
        return source.getName();
    }

    @Override
    public String getTitle() {
        return source.getTitle();
    }

    @Override
    public String getId() {
        return source.getId();
    }

    @Override
    public boolean isScrollable() {
        return source.isScrollable();
    }

    @Override
    public boolean isFirstLastAllowed() {
        return source.isFirstLastAllowed();
    }

    @Override
    public boolean isReloadRequired() {
        return source.isReloadRequired();
    }

    @Override
    public boolean isVisible() {
        return source.isVisible();
    }

    @Override
    public List<ConnectionEntry> getEntries() {
        return parts;
    }

    /**
     * Compares entries by the connection's reconstruction key, or by its id when the key is null.
     * Example: an incoming entry with key K is skipped if any existing entry has key K; otherwise
     * it is appended, so first-seen order is kept. Entries appended during this loop are also
     * matched against the incoming entries that follow them.
     */
    public void mergeFrom(Ticket other) {
        List<ConnectionEntry> otherParts = other.getEntries();

        for (ConnectionEntry part : otherParts) {
            boolean found = false;

            for (ConnectionEntry existingPart : parts) {
                String thatId = part.getConnection().getReconstructionKey();
                if (thatId == null) {
                    thatId = part.getConnection().getId();
                }
                String thisId = existingPart.getConnection().getReconstructionKey();
                if (thisId == null) {
                    thisId = existingPart.getConnection().getId();
                }
                if (thatId.equals(thisId)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                parts.add(part);
            }
        }
    }
}
