package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.utils.AppUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.talnolor.TalnolorServer;

/**
 * The online log: entries are queued and sent on a timer thread to the log URL of the app's
 * configuration (HACONLOG_URL, the journey-planner replacement's /log).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineLogSenderTest {

    private AppContextProvider provider;

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        RecordStoreMap.deleteAll(app);
        provider = new AppContextProvider() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public TalnolorApp getTalnolorApp() {
                return null;
            }
        };
        http("POST", "/test/reset");
    }

    @Test
    public void entriesQueuedBeforeAreSentToTheConfiguredLogUrlWhenTheAppStarts() throws Exception {
        // an earlier start of this version (a first start wipes the stores)
        RecordStoreMap started = RecordStoreMap.open(provider.getContext(), "firststart");
        started.putString("DATA_VERSION", AppConfig.getInstance().getString("DATA_VERSION", null));
        started.putString("version", AppUtils.getVersionString());
        OnlineLogQueue.enqueue(provider, AppConfig.getInstance().getStringValue("HACONLOG_URL"), "earlier run", 0);
        final TalnolorApp app = AppScreens.launch(TalnolorApp.class, new Intent(Intent.ACTION_MAIN)).get();
        final String[] log = {""};
        AppScreens.waitFor(() -> (log[0] = http("GET", "/test/log")).contains("earlier run"));

        assertEquals("earlier run\n", log[0]);
        // a sent entry leaves the queue
        assertNull(OnlineLogQueue.acknowledge(app, null));
    }

    @Test
    public void anEntryBeingSentWhileItsFullQueueIsTrimmedIsFollowedByTheOldestEntryKept() throws Exception {
        OnlineLogQueue.clear(provider);
        // a log service the sender cannot reach, so only this test takes entries off its queue
        String url = "http://127.0.0.1:9/log";
        OnlineLogQueue.enqueue(provider, url, "entry 1", 0);
        // the sender takes the oldest entry to send it ...
        OnlineLogEntry sending = next(url, OnlineLogQueue.acknowledge(provider, null));
        assertEquals("entry 1", sending.getQuery());
        // ... while more are queued: past 50 the oldest 25 (1 to 25) are deleted
        for (int i = 2; i <= 52; i++) {
            OnlineLogQueue.enqueue(provider, url, "entry " + i, 0);
        }
        // sent; the next pass starts with the oldest entry still queued
        OnlineLogQueue.acknowledge(provider, sending);
        assertEquals("entry 26", next(url, OnlineLogQueue.acknowledge(provider, null)).getQuery());
        OnlineLogQueue.clear(provider);
    }

    /** Passes over other services' entries as the sender does when it cannot send them. */
    private OnlineLogEntry next(String url, OnlineLogEntry entry) {
        while (!url.equals(entry.getUrl())) {
            entry = OnlineLogQueue.retryAfter(provider, entry);
        }
        return entry;
    }

    private static String http(String method, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + TalnolorServer.PORT + path).openConnection();
        connection.setRequestMethod(method);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
