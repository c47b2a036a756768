/*
 * Keeps named stores of byte-array records in memory while open and one file each in the app's
 * private "rms" directory. A static table of open stores, guarded by its own lock, makes repeated
 * opens share one instance and counts them. A store's file is read on its first open and written
 * back only if something changed. Record methods lock the instance, require the store to be open
 * and copy bytes in and out, so a caller's array is never the stored one. Deletion is refused
 * while any opener holds the store.
 */
package de.talnolor.android.j2me.rms;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Named stores of byte records, each kept as one file in the app's private "rms" folder. Record
 * ids start at 1 and are never reused within a store. Opening a store that is already open returns
 * the same instance; changes are written to the file when the last opener closes it.
 */
public class RecordStore {

    /**
     * Keyed by store name; an entry exists only while openCount is above zero, and openCount only
     * changes under this map's lock.
     */
    private static final Map<String, RecordStore> openStores = new HashMap<>();

    private final File file;
    private final String name;
    /**
     * Sorted by id, so enumerations and the file list records in ascending id order.
     */
    private final TreeMap<Integer, byte[]> records = new TreeMap<>();
    /**
     * Saved in the file, so ids of deleted records stay unused after a reopen.
     */
    private int nextId = 1;
    private int openCount;
    /**
     * Set by every change and for a newly created store, so a new empty store still gets a file on
     * close.
     */
    private boolean dirty;

    private RecordStore(File file, String name) {
        this.file = file;
        this.name = name;
    }

    private static File storeDir(Context context) {
        return context.getDir("rms", Context.MODE_PRIVATE);
    }

    /**
     * File names keep letters, digits, '_' and '.'; every other char is written as "-hex-", so
     * different store names never share a file.
     */
    private static String fileName(String name) {
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            // && binds before ||, so only ASCII letters and digits pass, plus '_' and '.'.
            // Example: "a b" becomes "a-20-b.rms", and '-' itself becomes "-2d-", so decoding is
            // unambiguous.
            if (Character.isLetterOrDigit(c) && c < 128 || c == '_' || c == '.') {
                sb.append(c);
            } else {
                sb.append('-').append(Integer.toHexString(c)).append('-');
            }
        }
        return sb.append(".rms").toString();
    }

    private static String storeName(String fileName) {
        StringBuilder sb = new StringBuilder();
        // Drops the four chars of ".rms"; callers only pass names ending with it.
        String base = fileName.substring(0, fileName.length() - 4);
        for (int i = 0; i < base.length(); i++) {
            char c = base.charAt(i);
            if (c == '-') {
                // The hex code runs to the next '-', and the loop resumes after it: "a-20-b" gives
                // back "a b".
                int end = base.indexOf('-', i + 1);
                sb.append((char) Integer.parseInt(base.substring(i + 1, end), 16));
                i = end;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static RecordStore openRecordStore(Context context, String name, boolean createIfNecessary)
            throws RecordStoreException {
        synchronized (openStores) {
            RecordStore store = openStores.get(name);
            if (store == null) {
                File file = new File(storeDir(context), fileName(name));
                store = new RecordStore(file, name);
                // The file is read before the store enters the table, so a read failure throws and
                // leaves no entry.
                if (file.exists()) {
                    store.read();
                } else if (!createIfNecessary) {
                    throw new RecordStoreNotFoundException(name);
                } else {
                    // A new store has no file yet; marking it dirty makes the last close create
                    // one.
                    store.dirty = true;
                }
                openStores.put(name, store);
            }
            // Counted per call, so each open needs its own closeRecordStore.
            store.openCount++;
            return store;
        }
    }

    /**
     * Names of all stores on the device, or null if there are none.
     */
    public static String[] listRecordStores(Context context) {
        ArrayList<String> names = new ArrayList<>();
        // list() yields null if the directory can't be listed, which is treated like no stores.
        String[] files = storeDir(context).list();
        if (files != null) {
            for (String f : files) {
                if (f.endsWith(".rms")) {
                    names.add(storeName(f));
                }
            }
        }
        // An empty result is returned as null rather than an empty array.
        return names.isEmpty() ? null : names.toArray(new String[0]);
    }

    public static void deleteRecordStore(Context context, String name) throws RecordStoreException {
        synchronized (openStores) {
            RecordStore store = openStores.get(name);
            if (store != null) {
                // Refused while open, since a later close of a dirty store would write the file
                // again.
                throw new RecordStoreException("record store is open: " + name);
            }
            File file = new File(storeDir(context), fileName(name));
            if (!file.exists()) {
                throw new RecordStoreNotFoundException(name);
            }
            if (!file.delete()) {
                throw new RecordStoreException("can't delete record store " + name);
            }
        }
    }

    public void closeRecordStore() throws RecordStoreException {
        synchronized (openStores) {
            if (openCount <= 0) {
                throw new RecordStoreException("record store not open: " + name);
            }
            // Only the last close removes the entry and writes; if the write throws, the entry is
            // already gone and the store counts as closed.
            if (--openCount == 0) {
                openStores.remove(name);
                if (dirty) {
                    write();
                }
            }
        }
    }

    public synchronized int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
        checkOpen();
        // Ids only grow: after adding 1 and 2 and deleting 2, the next add gets 3.
        int id = nextId++;
        records.put(id, copy(data, offset, numBytes));
        dirty = true;
        return id;
    }

    public synchronized void setRecord(int recordId, byte[] newData, int offset, int numBytes)
            throws RecordStoreException {
        checkOpen();
        checkId(recordId);
        // checkId runs first, so setRecord never creates an id; the record keeps its id.
        records.put(recordId, copy(newData, offset, numBytes));
        dirty = true;
    }

    public synchronized void deleteRecord(int recordId) throws RecordStoreException {
        checkOpen();
        checkId(recordId);
        records.remove(recordId);
        dirty = true;
    }

    public synchronized byte[] getRecord(int recordId) throws RecordStoreException {
        checkOpen();
        checkId(recordId);
        byte[] data = records.get(recordId);
        // A copy is returned, so changing it leaves the stored record as it was.
        return copy(data, 0, data.length);
    }

    /**
     * Enumerates the ids of all records. Filter and comparator are not supported and must be null;
     * ids come in ascending order.
     */
    public synchronized RecordEnumeration enumerateRecords(Object filter, Object comparator, boolean keepUpdated)
            throws RecordStoreException {
        checkOpen();
        // A snapshot of the ids; later adds or deletes don't change this enumeration.
        return new RecordEnumeration(new ArrayList<>(records.keySet()));
    }

    private void checkOpen() throws RecordStoreException {
        if (openCount <= 0) {
            throw new RecordStoreException("record store not open: " + name);
        }
    }

    private void checkId(int recordId) throws RecordStoreException {
        if (!records.containsKey(recordId)) {
            throw new RecordStoreException("no record " + recordId + " in " + name);
        }
    }

    private static byte[] copy(byte[] data, int offset, int numBytes) {
        byte[] result = new byte[numBytes];
        // With zero bytes the source is never touched, so a null array with numBytes 0 gives an
        // empty record.
        if (numBytes > 0) {
            System.arraycopy(data, offset, result, 0, numBytes);
        }
        return result;
    }

    /**
     * File layout: next id, record count, then per record its id, length and bytes.
     */
    private void read() throws RecordStoreException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // Fields are read in the same order write puts them.
            nextId = in.readInt();
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                int id = in.readInt();
                // The stored length sizes the buffer; a file cut short makes readFully throw,
                // which becomes a RecordStoreException.
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                records.put(id, data);
            }
        } catch (IOException e) {
            throw new RecordStoreException("can't read record store " + name + ": " + e);
        }
    }

    private void write() throws RecordStoreException {
        // Writing to a temp file first leaves the old store file intact if writing fails.
        File temp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(temp))) {
            out.writeInt(nextId);
            out.writeInt(records.size());
            for (Map.Entry<Integer, byte[]> entry : records.entrySet()) {
                out.writeInt(entry.getKey());
                out.writeInt(entry.getValue().length);
                out.write(entry.getValue());
            }
        } catch (IOException e) {
            throw new RecordStoreException("can't write record store " + name + ": " + e);
        }
        // On a failed rename the temp file is removed and dirty stays set.
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new RecordStoreException("can't write record store " + name);
        }
        // Cleared only after the new file has replaced the old one.
        dirty = false;
    }
}
