/*
 * Mirrors a named RecordStore in memory as a key-to-bytes table, with a second table holding each
 * key's record id. Each record is the UTF-8 key, one zero byte, then the value bytes. load splits
 * records at the first zero byte, put and remove update single records, and putAll, clear and a
 * load that met non-UTF-8 keys rewrite the whole store through flush. Tables live in static maps
 * per store name, so instances opened on one name share them and lock on the same records object.
 */
package de.talnolor.cache;

import android.content.Context;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import de.talnolor.android.j2me.rms.RecordEnumeration;
import de.talnolor.android.j2me.rms.RecordStore;
import de.talnolor.android.j2me.rms.RecordStoreException;
import de.talnolor.android.j2me.rms.RecordStoreNotFoundException;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TextCodec;

public final class RecordStoreMap {

    /**
     * Static tables are shared by every instance opened on the same store name. They are reset to
     * null by deleteAll; delete drops only the tables of its store name.
     */
    private static Hashtable<String, Hashtable<String, byte[]>> tables;
    private static Hashtable<String, Hashtable<String, Integer>> indexTables;
    /**
     * Shared with every other instance on this store name and used as the lock for all reads and
     * writes.
     */
    private final Hashtable<String, byte[]> records;
    /**
     * Record ids in the RecordStore per key; put and remove need them to address the record on
     * disk.
     */
    private final Hashtable<String, Integer> recordIds;
    private final String storeName;
    private final Context context;

    private RecordStoreMap(Context context, String storeName, Hashtable<String, byte[]> records,
                           Hashtable<String, Integer> recordIds, boolean load) {
        this.records = records;
        this.recordIds = recordIds;
        this.storeName = storeName;
        this.context = context;
        if (load) {
            load();
        }
    }

    /**
     * The first open of a name creates empty tables, registers them and loads them from the
     * RecordStore; later opens reuse those tables without reading the store, until delete or
     * deleteAll drops them.
     */
    public static synchronized RecordStoreMap open(Context context, String storeName) {
        if (tables == null) {
            tables = new Hashtable<String, Hashtable<String, byte[]>>();
            indexTables = new Hashtable<String, Hashtable<String, Integer>>();
        }

        Hashtable<String, byte[]> map = tables.get(storeName);
        boolean populate = (map == null);
        RecordStoreMap rms;
        if (populate) {
            map = new Hashtable<String, byte[]>();
            Hashtable<String, Integer> index = new Hashtable<String, Integer>();
            tables.put(storeName, map);
            indexTables.put(storeName, index);
            rms = new RecordStoreMap(context, storeName, map, index, true);
        } else {
            Hashtable<String, Integer> index = indexTables.get(storeName);
            rms = new RecordStoreMap(context, storeName, map, index, false);
        }

        return rms;
    }


    public void putAll(Map<String, ?> map) {
        synchronized (records) {
            for (String key : map.keySet()) {
                try {
                    Object value_ = map.get(key);
                    byte[] value;

                    try {
                        // Taken as a String and encoded as UTF-8, else as a byte array, else its
                        // toString is encoded; a failure on one entry is printed and the loop goes
                        // on.
                        value = TextCodec.toUtf8Bytes((String) value_);
                    } catch (ClassCastException cce) {
                        try {
                            value = (byte[]) value_;
                        } catch (ClassCastException cce2) {
                            value = TextCodec.toUtf8Bytes(value_.toString());
                        }
                    }

                    records.put(key, value);
                } catch (Exception e) {
                    System.out.println("RMS-populate: Exception " + e.toString() + " caught.");
                }
            }
            // The loop writes only to memory, so flush rewrites the whole store once afterwards.
            flush();
        }
    }

    public void clear() {
        synchronized (records) {
            records.clear();
            // Both tables are emptied first, so flush finds no keys and the store ends up deleted
            // and recreated with no records.
            recordIds.clear();
            flush();
        }
    }

    public boolean containsKey(String key) {
        synchronized (records) {
            // A null key returns false rather than reaching Hashtable, which rejects null keys.
            return key != null && records.containsKey(key);
        }
    }

    public Enumeration<byte[]> elements() {
        synchronized (records) {
            return records.elements();
        }
    }

    public byte[] getBytes(String key) {
        synchronized (records) {
            return records.get(key);
        }
    }

    public String getString(String key) {
        synchronized (records) {
            byte[] value = getBytes(key);
            if (value == null) {
                return null;
            }
            try {
                return TextCodec.toUtf8String(value);
            } catch (RuntimeException re) {
                if (AppUtils.isDebugBuild()) {
                    re.printStackTrace();
                }
                // Bytes that fail UTF-8 decoding are read again as Latin-1.
                return TextCodec.toLatin1String(value);
            }
        }
    }

    public boolean isEmpty() {
        synchronized (records) {
            return records.isEmpty();
        }
    }

    public Enumeration<String> keys() {
        synchronized (records) {
            return records.keys();
        }
    }

    public void put(String key, byte[] value) {
        synchronized (records) {
            RecordStore rs = null;
            try {
                rs = RecordStore.openRecordStore(context, storeName, true);
                byte[] id = {0};
                // Record layout is key bytes, a zero separator, then the value, e.g. key "a" with
                // value {5, 6} gives {0x61, 0, 5, 6}; a key must not contain a zero byte, since
                // load splits at the first one.
                byte[] recValue = TextCodec.concatBytes(TextCodec.toUtf8Bytes(key), TextCodec.concatBytes(id, value));
                // A known key overwrites its record by the stored id; a new key gets a fresh
                // record whose id is remembered.
                if (records.containsKey(key)) {
                    int index = recordIds.get(key);
                    rs.setRecord(index, recValue, 0, recValue.length);
                } else {
                    int index = rs.addRecord(recValue, 0, recValue.length);
                    recordIds.put(key, index);
                }
                // Memory changes only after the store write went through, so a thrown failure
                // leaves the table as it was.
                records.put(key, value);
            } catch (Exception e) {
                // Any failure surfaces as a RuntimeException carrying only the cause's message
                // text.
                throw new RuntimeException(e.toString());
            } finally {
                if (rs != null) {
                    try {
                        rs.closeRecordStore();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
    }

    public void putString(String key, String value) {
        synchronized (records) {
            put(key, TextCodec.toUtf8Bytes(value));
        }
    }

    public void remove(String key) {
        synchronized (records) {
            if (key != null && records.containsKey(key)) {
                RecordStore rs = null;
                // The key leaves both tables before the disk record is deleted; a store that does
                // not exist is ignored, since it holds no record to delete.
                records.remove(key);
                int index = recordIds.remove(key);
                try {
                    rs = RecordStore.openRecordStore(context, storeName, false);
                    rs.deleteRecord(index);
                } catch (RecordStoreNotFoundException e) {
                    // ignore
                } catch (Throwable e) {
                    throw new RuntimeException(e.toString());
                } finally {
                    if (rs != null) {
                        try {
                            rs.closeRecordStore();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
            }
        }
    }

    public int size() {
        synchronized (records) {
            return records.size();
        }
    }

    /**
     * Dropping the static tables makes the next open of any name load from the store again;
     * instances already open keep the tables they hold.
     */
    public static synchronized void deleteAll(Context context) {
        // Alle RecordStores loeschen
        tables = null;
        indexTables = null;
        String[] recordStores = RecordStore.listRecordStores(context);
        if (recordStores != null) {
            for (String recordStore : recordStores) {
                try {
                    System.out.print("Delete RecordStore " + recordStore + "...");
                    RecordStore.deleteRecordStore(context, recordStore);
                    System.out.println(" done");
                } catch (RecordStoreException rnfe) {
                    System.out.println("Couldn't delete RecordStore " + recordStore);
                }
            }
        }
    }

    public static synchronized void delete(Context context, String storeName) {
        // Drops the cached tables of this store name only, so the next open of it reloads.
        if (tables != null) {
            tables.remove(storeName);
            indexTables.remove(storeName);
        }
        // A failure to delete the store is printed, not thrown.
        try {
            System.out.print("Delete RecordStore " + storeName + "...");
            RecordStore.deleteRecordStore(context, storeName);
            System.out.println(" done");
        } catch (RecordStoreException rnfe) {
            System.out.println("Couldn't delete RecordStore " + storeName);
        }
    }

    private void load() {
        // Starts from empty tables so contents come only from the store; a store that does not
        // exist leaves them empty.
        records.clear();
        recordIds.clear();

        RecordStore rs;
        try {
            rs = RecordStore.openRecordStore(context, storeName, false);
        } catch (RecordStoreNotFoundException e) {
            return;
        } catch (Throwable e) {
            throw new RuntimeException(e.toString());
        }
        RecordEnumeration re = null;
        // Schluessel, die nicht als UTF-8 lesbar waren, werden neu geschrieben
        boolean fromForeign = false;
        try {
            re = rs.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int index = re.nextRecordId();
                byte[] recValue = rs.getRecord(index);
                // The first zero byte is the separator; a record with no zero byte is skipped and
                // never enters the tables.
                for (int i = 0; i < recValue.length; i++) {
                    if (recValue[i] == 0) {
                        byte[] keyData = TextCodec.copyRange(recValue, 0, i);
                        byte[] data = TextCodec.copyRange(recValue, i + 1, recValue.length);
                        String key;
                        try {
                            key = TextCodec.toUtf8String(keyData);
                        } catch (RuntimeException re2) {
                            if (AppUtils.isDebugBuild()) {
                                re2.printStackTrace();
                            }
                            // The Latin-1 form keeps the key usable; the flush below writes it
                            // back as UTF-8 with new record ids.
                            key = TextCodec.toLatin1String(keyData);
                            fromForeign = true;
                        }
                        records.put(key, data);
                        recordIds.put(key, index);
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            throw new RuntimeException(e.toString());
        } finally {
            // The enumeration and the store are released even when reading a record fails.
            if (re != null) {
                re.destroy();
            }
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        if (fromForeign) {
            flush();
        }
    }

    private void flush() {
        RecordStore rs = null;
        try {
            try {
                // The rebuild starts from scratch: the old store is deleted, a missing one
                // ignored, and every key in memory is added to a fresh store.
                RecordStore.deleteRecordStore(context, storeName);
            } catch (RecordStoreNotFoundException g) {
                // ignore
            }
            rs = RecordStore.openRecordStore(context, storeName, true);
            Enumeration<String> keys = keys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                byte[] value = getBytes(key);
                byte[] id = {0};
                byte[] recValue = TextCodec.concatBytes(TextCodec.toUtf8Bytes(key), TextCodec.concatBytes(id, value));
                int index = rs.addRecord(recValue, 0, recValue.length);
                // Ids restart with the new store, so each key's id is replaced here to keep later
                // put and remove on the right record.
                recordIds.put(key, index);
            }
        } catch (Exception e) {
            if (AppUtils.isDebugBuild()) {
                e.printStackTrace();
            }
            throw new RuntimeException(e.toString());
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

}
