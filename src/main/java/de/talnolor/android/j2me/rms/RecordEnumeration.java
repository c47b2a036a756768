package de.talnolor.android.j2me.rms;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the record ids a store held when the enumeration was made, in ascending order.
 */
public class RecordEnumeration {
    private List<Integer> ids;
    private int next;

    RecordEnumeration(List<Integer> ids) {
        this.ids = new ArrayList<>(ids);
    }

    public boolean hasNextElement() {
        return ids != null && next < ids.size();
    }

    public int nextRecordId() throws RecordStoreException {
        if (!hasNextElement()) {
            throw new RecordStoreException("no more records");
        }
        return ids.get(next++);
    }

    public void destroy() {
        ids = null;
    }
}
