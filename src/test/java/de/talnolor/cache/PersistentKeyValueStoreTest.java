package de.talnolor.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistentKeyValueStoreTest {

    @Test
    public void storeReadsBackFromDiskAfterTheCachedTablesAreDropped() {
        // The app's start (co.tallato.App, a TalnolorApplication) has initialized PersistentKeyValueStore on the
        // app's private storage.
        Application app = RuntimeEnvironment.getApplication();
        KeyValueStore home = PersistentKeyValueStore.getStore("HomeInfo");
        home.put("home", "Union");
        home.put("home", "Bloor");
        home.putBytes("raw", new byte[]{1, 0, 2});
        home.put("gone", "x");
        home.remove("gone");
        PersistentKeyValueStore.getStore("Security").put("home", "other store");

        // Deleting any store drops every cached table, so the next open reads the record store.
        RecordStoreMap.delete(app, "unrelated");

        KeyValueStore reopened = PersistentKeyValueStore.getStore("HomeInfo");
        assertEquals(2, reopened.size());
        assertEquals("Bloor", reopened.get("home"));
        assertArrayEquals(new byte[]{1, 0, 2}, reopened.getBytes("raw"));
        assertFalse(reopened.containsKey("gone"));
        assertEquals("other store", PersistentKeyValueStore.getStore("Security").get("home"));
    }
}
