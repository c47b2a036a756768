package de.talnolor.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.testsupport.ShadowMainThreadFilter;
import de.talnolor.testsupport.ShadowRealTabHost;
import de.talnolor.ui.stationtable.screens.StationTableTabScreen;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.talnolor.TalnolorServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMainThreadFilter.class, ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
public class ShortcutEditorFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void departureBoardShortcutOnTheHomeScreenOpensTheBoardAgain() throws Exception {
        TalnolorApp app = AppScreens.start();
        assertTrue(AppScreens.departureBoard(app, "Union", "Bloor-Yonge"));

        // the board's menu offers the shortcut; its editor proposes the station's name
        AppScreens.clickMenu(app, "Add to home screen");
        assertTrue(app.getCurrentScreen() instanceof ShortcutEditorFragment);
        TextView name = (TextView) app.findViewById(R.id.input_shortcut_name);
        assertEquals("Union - Departure", name.getText().toString());
        // no shortcut without a name
        name.setText("");
        assertFalse(app.findViewById(R.id.btn_shortcut_add).isEnabled());
        name.setText("Union board");
        assertTrue(app.findViewById(R.id.btn_shortcut_add).isEnabled());
        ((CheckBox) app.findViewById(R.id.check_current_time)).setChecked(true);
        app.findViewById(R.id.btn_shortcut_add).performClick();

        // the launcher is asked to install it; its intent opens the app on Union's board
        Intent shortcut = null;
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction())) {
                assertEquals("Union board", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
                shortcut = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            }
        }
        assertNotNull(shortcut);
        assertTrue(shortcut.getBooleanExtra("de.talnolor.android.time", false));
        TalnolorApp launched = AppScreens.launch(TalnolorApp.class, shortcut).get();
        boolean shown = AppScreens.waitForText(launched.findViewById(R.id.haf_content_frame), "Bloor-Yonge");
        assertTrue(launched.getCurrentScreen() + " " + AppScreens.texts(launched.findViewById(R.id.haf_content_frame)), shown);
        assertEquals("departure", launched.getCurrentStackName());
        assertTrue(launched.getCurrentScreen() instanceof StationTableTabScreen);
        List<String> board = AppScreens.texts(launched.findViewById(R.id.haf_content_frame));
        assertEquals("Union", board.get(0));
    }
}
