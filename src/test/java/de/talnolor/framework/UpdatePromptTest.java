/*
 * Shows the update prompt on a started app and reads the texts of the newest dialog's window to
 * check its title, message and two buttons.
 */
package de.talnolor.framework;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;

/**
 * The prompt a location search shows when the server asks for a newer app (StartupException
 * {@link UpdatePrompt#updateCode}).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppScreens.serve();
    }

    @Test
    public void theUpdatePromptAsksInWords() throws Exception {
        TalnolorApp app = AppScreens.start();
        // The listener does nothing with the value it gets; only the dialog that appears is
        // checked.
        UpdatePrompt.showUpdatePrompt(app, value -> { }, 1);
        AppScreens.idle(300);

        Dialog prompt = ShadowDialog.getLatestDialog();
        // The expected list fixes the order too: title, message, then the Cancel and Update
        // buttons.
        assertEquals(Arrays.asList("Note", "This version of the journey planner is no longer supported. Please update the app.", "Cancel", "Update"),
                AppScreens.texts(prompt.getWindow().getDecorView()));
    }
}
