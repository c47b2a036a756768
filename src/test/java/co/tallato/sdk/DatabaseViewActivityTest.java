/*
 * Checks that the database menu opens a viewer of the cached passes. The test writes one pass into
 * the pass cache and clicks the menu's pass-cache button. It then builds the viewer from the
 * recorded intent and reads the listing text. The sign-out after each test keeps the token set by
 * initSdk from reaching later tests.
 */
package co.tallato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import co.tallato.sdk.Api.JsonResponse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseViewActivityTest {

    /** The SDK's stores are process-wide: the token set by initSdk must not sign in the next test's rider. */
    @After
    public void signOut() {
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void thePassCacheButtonListsTheCachedPasses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkFixtures.initSdk(app, "http://127.0.0.1:9");
        // The test saves one pass, p1, which expires in three days and allows one use, without
        // clearing the database first. Since initSdk emptied the cache, p1 is the only row listed.
        PassCacheDatabaseManager.getInstance(app).parseJsonResponseAndSaveWithoutDBClear(new JsonResponse(new JSONObject()
                .put("data", new JSONObject().put("passes", new JSONArray().put(SdkFixtures.pass("p1", SdkFixtures.inDays(3), 0, 1, null))))));

        DatabaseViewActivity menu = Robolectric.buildActivity(DatabaseViewActivity.class).setup().get();
        menu.findViewById(R.id.passcache).performClick();
        // Robolectric records the intent instead of starting the activity. The viewer is built
        // from that same intent below, so it gets the same extras.
        Intent next = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(DBViewerPassCache.class.getName(), next.getComponent().getClassName());

        DBViewerPassCache viewer = Robolectric.buildActivity(DBViewerPassCache.class, next).setup().get();
        ViewGroup content = viewer.findViewById(android.R.id.content);
        // The viewer's first content child is a group whose first child is the text view with the
        // listing. These casts break if that layout changes.
        String text = ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
        // The listing text is passed as the assertion message, so a failure shows what was
        // actually listed.
        assertTrue(text, text.contains("CachedPasses"));
        assertTrue(text, text.contains("uuid=p1"));
    }
}
