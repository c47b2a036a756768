package de.talnolor.cache;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Named key-value stores on the app's private storage, each backed by the RecordStoreMap of the
 * same name, so a store written here reads back after a restart. initialize must run first (the
 * application does it at start).
 */
public class PersistentKeyValueStore implements KeyValueStore {

    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static BitmapStore bitmapStore;

    private final String name;

    private PersistentKeyValueStore(String name) {
        this.name = name;
    }

    /**
     * Opened on each access, so a store follows RecordStoreMap.deleteAll (the settings' data reset).
     */
    private RecordStoreMap map() {
        return open(name);
    }

    /**
     * Keeps the application context; later calls replace it.
     */
    public static synchronized void initialize(Context context) {
        PersistentKeyValueStore.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        bitmapStore = null;
    }

    /**
     * The store of that name, created on first write.
     */
    public static KeyValueStore getStore(String name) {
        open(name);
        return new PersistentKeyValueStore(name);
    }

    /**
     * The record map of that name, as RecordStoreMap.open gives it.
     */
    public static RecordStoreMap open(String name) {
        if (context == null) {
            throw new IllegalStateException("PersistentKeyValueStore.initialize has not run");
        }
        return RecordStoreMap.open(context, name);
    }

    /**
     * Bitmaps in files of the app's private "bitmaps" folder.
     */
    public static synchronized BitmapStore getBitmapStore() {
        if (bitmapStore == null) {
            if (context == null) {
                throw new IllegalStateException("PersistentKeyValueStore.initialize has not run");
            }
            bitmapStore = new FileBitmapStore(context);
        }
        return bitmapStore;
    }

    @Override
    public int size() {
        return map().size();
    }

    @Override
    public String get(String key) {
        return map().getString(key);
    }

    @Override
    public void put(String key, String value) {
        map().putString(key, value);
    }

    @Override
    public void putBytes(String key, byte[] value) {
        map().put(key, value);
    }

    @Override
    public void putAll(Map<String, String> bulkData) {
        map().putAll(bulkData);
    }

    @Override
    public boolean isEmpty() {
        return map().isEmpty();
    }

    @Override
    public byte[] getBytes(String key) {
        return map().getBytes(key);
    }

    /**
     * A snapshot of the keys, so entries may be removed while iterating.
     */
    @Override
    public Iterable<String> keys() {
        return new ArrayList<>(Collections.list(map().keys()));
    }

    @Override
    public void remove(String key) {
        map().remove(key);
    }

    @Override
    public boolean containsKey(String key) {
        return map().containsKey(key);
    }
}
