/*
 * Checks the phone side of the watch link when no watch can be reached. WearCommunicationListener
 * must handle a config request and an unknown path. WearUtils.sendConfig must report unavailable,
 * and needsConfigSync compares the lastsyncversion stored in the "WearUtils" record store with the
 * app's version code. WearChannelReader must close a channel whose request cannot be loaded, and
 * GetCapabilityCallback must turn a timeout into an error. Record stores are wiped before each
 * test because this sync state lives there.
 */
package de.talnolor.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;

import de.talnolor.cache.RecordStoreMap;
import de.talnolor.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The watch side of the journey planner on a phone without a wearable (the wearable API's
 * stand-in): the listener the wearable service binds answers a config request, and the sync
 * reports the watch as unavailable instead of marking the config as sent.
 */
@RunWith(RobolectricTestRunner.class)
public class WearCommunicationListenerTest {

    private Application app;

    @Before
    public void freshStores() {
        app = RuntimeEnvironment.getApplication();
        // the record stores' caches outlive a test's files
        RecordStoreMap.deleteAll(app);
    }

    @Test
    public void aConfigRequestFromTheWatchFindsNoWearableAndLeavesTheConfigUnsynced() {
        // Creates the service through the bind intent, as the platform would, before messages are
        // delivered to it.
        WearCommunicationListener listener = Robolectric.buildService(WearCommunicationListener.class,
                new Intent("com.google.android.gms.wearable.BIND_LISTENER")).create().get();
        // A known request path and an unknown one; the test needs both to pass without an
        // exception.
        listener.onMessageReceived(message("/talnolor/config/request"));
        listener.onMessageReceived(message("/talnolor/unknown"));
        ShadowLooper.idleMainLooper();

        // No watch answered, so the config still needs syncing and no lastsyncversion entry was
        // written.
        assertTrue(WearUtils.needsConfigSync(listener));
        assertFalse(RecordStoreMap.open(listener, "WearUtils").containsKey("lastsyncversion"));
    }

    @Test
    public void theConfigIsSentUntilThisVersionWasSyncedAndCallersHearWhenNoWatchIsThere() throws Exception {
        final List<String> heard = new ArrayList<>();
        // Each outcome is recorded as text, so the test can assert that exactly one callback came
        // and which one.
        WearUtils.sendConfig(app, new WearResultCallback() {
            @Override public void onResult(Result result) { heard.add("result"); }
            @Override public void onUnavailable() { heard.add("unavailable"); }
            @Override public void onError(String message) { heard.add("error " + message); }
        });
        // the client connects on a worker thread and reports on the main thread
        for (int i = 0; i < 1000 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, heard.size());
        assertEquals("unavailable", heard.get(0));

        RecordStoreMap store = RecordStoreMap.open(app, "WearUtils");
        // A stored version one below the current version code needs a sync, and an equal one does
        // not.
        store.putString("lastsyncversion", String.valueOf(AppUtils.getVersionCode() - 1));
        assertTrue(WearUtils.needsConfigSync(app));
        store.putString("lastsyncversion", String.valueOf(AppUtils.getVersionCode()));
        assertFalse(WearUtils.needsConfigSync(app));
    }

    @Test
    public void aWatchRequestThePhoneCannotLoadClosesTheChannel() {
        final List<Channel> closed = new ArrayList<>();
        // Overriding closeChannel records the channel instead of closing it through the wearable
        // API, so the test sees which channel was closed.
        WearClient client = new WearClient(app) {
            @Override
            public void closeChannel(Channel channel, int error) {
                closed.add(channel);
            }
        };
        // Only node id and path carry data; the stream and close methods return null, so the
        // reader must get its input from the result passed to onResult.
        Channel channel = new Channel() {
            @Override public String getNodeId() { return "watch"; }
            @Override public String getPath() { return "/talnolor/internetaccess/1"; }
            @Override public PendingResult<GetInputStreamResult> getInputStream(GoogleApiClient apiClient) { return null; }
            @Override public PendingResult<GetOutputStreamResult> getOutputStream(GoogleApiClient apiClient) { return null; }
            @Override public PendingResult<Status> close(GoogleApiClient apiClient, int errorCode) { return null; }
        };
        // nothing listens on the port, so the phone's request fails
        final InputStream request = new ByteArrayInputStream("http://127.0.0.1:9/\n".getBytes(StandardCharsets.UTF_8));
        // The channel is closed before onResult returns, because the assert right after does not
        // wait.
        new WearChannelReader(app, client, channel).onResult(new Channel.GetInputStreamResult() {
            @Override public InputStream getInputStream() { return request; }
            @Override public Status getStatus() { return null; }
        });

        assertEquals(List.of(channel), closed);
    }

    @Test
    public void aCapabilityLookupThatTimedOutIsReportedAsAnError() {
        final List<String> heard = new ArrayList<>();
        // A timeout status must reach onError, not onUnavailable or onNodes.
        new GetCapabilityCallback(null, new NodesCallback() {
            @Override public void onNodes(Set<Node> nodes) { heard.add("nodes"); }
            @Override public void onUnavailable() { heard.add("unavailable"); }
            @Override public void onError(String message) { heard.add("error"); }
        }).onResult(new CapabilityApi.GetCapabilityResult() {
            @Override public CapabilityInfo getCapability() { return null; }
            @Override public Status getStatus() { return Status.RESULT_TIMEOUT; }
        });

        // Exactly one callback, and it is the error.
        assertEquals(List.of("error"), heard);
    }

    /**
     * The payload is empty, so these messages carry nothing beyond their path.
     */
    private static MessageEvent message(final String path) {
        return new MessageEvent() {
            @Override
            public String getPath() {
                return path;
            }

            @Override
            public byte[] getData() {
                return new byte[0];
            }
        };
    }
}
