package co.tallato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import co.tallato.sdk.Api.JsonResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassCacheDatabaseManagerTest {

    /** The SDK's stores are process-wide: the token set by initSdk must not sign in the next test's rider. */
    @After
    public void signOut() {
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void passesAreCachedAndAnOfflineActivationIsKeptUntilTheServerKnowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkFixtures.initSdk(app, "http://127.0.0.1:9");
        PassCacheDatabaseManager cache = PassCacheDatabaseManager.getInstance(app);

        JSONObject data = new JSONObject().put("passes", new JSONArray()
                .put(SdkFixtures.pass("p1", SdkFixtures.inDays(30), 0, 10, null))
                .put(SdkFixtures.pass("expired", SdkFixtures.inDays(-1), 0, 10, null)))
                // the moving images as the server sends them: uuid and the Base64 PNG under "data"
                .put("animation_images", new JSONArray()
                        .put(new JSONObject().put("uuid", "image-1").put("data", "iVBORw0KGgo="))
                        .put(new JSONObject().put("uuid", "image-2")));
        JsonResponse cloud = new JsonResponse(new JSONObject().put("data", data).put("errors", new JSONArray()));
        Passes parsed = cache.parseJsonResponseAndSaveWithDBClear(cloud);
        assertEquals(2, parsed.getPasses().size());
        // Each moving image is cached under its uuid; an entry without its data is skipped.
        V3 v3 = new V3("v3-1", null, null, new ArrayList<>(Arrays.asList("image-1", "image-2")), null, null);
        assertEquals("iVBORw0KGgo=", cache.getBase64AnimationImage(v3, 0));
        assertNull(cache.getBase64AnimationImage(v3, 1));

        // Only passes still usable now come back from the cache.
        Calendar now = Calendar.getInstance();
        ArrayList<Pass> cached = cache.getAllCachedPasses(now);
        assertEquals(1, cached.size());
        assertEquals("p1", cached.get(0).getUuid());
        assertEquals("Ann Rider", cached.get(0).getCustomer().getFullName());

        // An offline activation is stored with the pass and read back as in use.
        Pass pass = cached.get(0);
        pass.activate(now, pass.getPassEvents().get(0).getEvent());
        cache.save(pass);
        assertEquals(1, cache.getActivePasses(Calendar.getInstance()).size());
        Passes fromCache = cache.updatePassesFromCache(new Passes(parsed.getPasses(), null));
        assertEquals(1, fromCache.getPasses().get(0).getUsesCount());
        assertEquals("USING", fromCache.getPasses().get(0).getStatus());
        assertNull(cache.updatePassesFromCache(new Passes(new ArrayList<>(java.util.Collections.singletonList(
                new Pass(SdkFixtures.pass("unknown", SdkFixtures.inDays(3), 0, 1, null)))), null)).getPasses().get(0));

        // A full cloud answer that does not show the use yet keeps the local activation, and a
        // cached pass the answer no longer has is dropped.
        cache.parseJsonResponseAndSaveWithoutDBClear(new JsonResponse(new JSONObject().put("data", new JSONObject()
                .put("passes", new JSONArray().put(SdkFixtures.pass("gone", SdkFixtures.inDays(5), 0, 1, null))))));
        assertEquals(2, cache.getAllCachedPasses(Calendar.getInstance()).size());
        Passes refreshed = cache.parseJsonResponseAndSaveWithDBClear(cloud, cache.getAllCachedPasses(Calendar.getInstance()));
        assertEquals("USING", refreshed.getPasses().get(0).getStatus());
        ArrayList<Pass> afterSync = cache.getAllCachedPasses(Calendar.getInstance());
        assertEquals(1, afterSync.size());
        assertEquals("USING", afterSync.get(0).getStatus());
        assertTrue(cache.getRecentPasses().getPasses().isEmpty());

        // The passes last shown become the recent set.
        cache.save(refreshed);
        assertEquals(2, cache.getRecentPasses().getPasses().size());

        // The same holds when the answer lists the activated pass among the locked passes.
        Passes locked = cache.parseJsonResponseAndSaveWithDBClear(new JsonResponse(new JSONObject().put("data", new JSONObject()
                .put("locked_passes", new JSONArray().put(SdkFixtures.pass("p1", SdkFixtures.inDays(30), 0, 10, null))))),
                cache.getAllCachedPasses(Calendar.getInstance()));
        assertEquals("USING", locked.getLockedPasses().get(0).getStatus());
        assertEquals(1, cache.getActivePasses(Calendar.getInstance()).size());
    }
}
