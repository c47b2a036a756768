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
        OnlineLogQueue.enqueue(provider, AppConfig.getInstance3().getStringValue("HACONLOG_URL"), "earlier run", 0);
        final TalnolorApp app = AppScreens.launch(TalnolorApp.class, new Intent(Intent.ACTION_MAIN)).get();
        final String[] log = {""};
        AppScreens.waitFor(() -> (log[0] = http("GET", "/test/log")).contains("earlier run"));

        assertEquals("earlier run\n", log[0]);
        // a sent entry leaves the queue
        assertNull(OnlineLogQueue.acknowledge(app, null));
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
