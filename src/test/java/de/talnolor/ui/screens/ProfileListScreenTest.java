/*
 * Tests the profiles of the connection options against served data. Options are saved under a name
 * through the save dialog, changed, and brought back by picking the profile in the profile list.
 * Saving while a profile is active asks to replace it. A long press on a profile, once confirmed,
 * deletes it from the list and from RequestProfileStorage. saveAs and visibleCheckBox carry the
 * steps both tests share.
 */
package de.talnolor.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import de.talnolor.android.R;
import de.talnolor.cache.RequestProfileStorage;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionOptionsScreen;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.talnolor.TalnolorServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileListScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void optionsSavedAsAProfileComeBackWhenItIsPicked() throws Exception {
        TalnolorApp app = AppScreens.start();
        AppScreens.openEntry(app, "connection");
        AppScreens.clickMenu(app, "Options");
        // The "Options" menu entry must have switched to the options screen.
        assertTrue(app.getCurrentScreen() instanceof ConnectionOptionsScreen);
        View options = app.getCurrentScreen().getView();
        CheckBox wheelchair = visibleCheckBox(options, "Wheelchair accessible");
        wheelchair.performClick();
        AppScreens.idle(300);

        // saved under a name, which the profile button then shows
        saveAs(options, "Step-free");
        // After saving, the profile button shows the saved name as the active profile.
        assertTrue(AppScreens.texts(options.findViewById(R.id.button_profile_select)).contains("Step-free"));

        wheelchair.performClick();
        AppScreens.idle(300);
        // Unchecking the option afterwards ensures that picking the profile has a change to undo.
        assertFalse(wheelchair.isChecked());

        // the profile list offers it; picking it brings its options back
        options.findViewById(R.id.button_profile_select).performClick();
        AppScreens.idle(500);
        assertTrue(app.getCurrentScreen() instanceof ProfileListScreen);
        ListView profiles = (ListView) app.getCurrentScreen().getView().findViewById(R.id.list_profiles);
        // The list starts with the "No profile" row, followed by the saved profiles.
        assertEquals(Arrays.asList("No profile", "Step-free"), AppScreens.texts(profiles));
        AppScreens.clickRow(profiles, "Step-free");
        AppScreens.idle(500);
        // Picking a profile returns to the options screen, whose view is fetched again rather than
        // reusing the old one.
        assertTrue(app.getCurrentScreen() instanceof ConnectionOptionsScreen);
        assertTrue(visibleCheckBox(app.getCurrentScreen().getView(), "Wheelchair accessible").isChecked());
    }

    @Test
    public void savingOverAnActiveProfileReplacesItAndALongPressDeletesIt() throws Exception {
        TalnolorApp app = AppScreens.start();
        AppScreens.openEntry(app, "connection");
        AppScreens.clickMenu(app, "Options");
        View options = app.getCurrentScreen().getView();
        CheckBox wheelchair = visibleCheckBox(options, "Wheelchair accessible");
        // No idle is needed before saveAs, which clicks save and idles on its own.
        wheelchair.performClick();
        saveAs(options, "Step-free");

        // the active profile is offered for replacing; it keeps its name and takes the options
        wheelchair.performClick();
        // With "Step-free" active, save opens a replace question instead of the name dialog.
        options.findViewById(R.id.button_profile_save).performClick();
        AppScreens.idle(300);
        AlertDialog replace = (AlertDialog) ShadowDialog.getLatestDialog();
        // The question must name the active profile.
        assertTrue(AppScreens.texts(replace.getWindow().getDecorView()).contains("Replace the profile \"Step-free\" with these options?"));
        replace.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idle(300);

        options.findViewById(R.id.button_profile_select).performClick();
        AppScreens.idle(500);
        ListView profiles = (ListView) app.getCurrentScreen().getView().findViewById(R.id.list_profiles);
        // Replacing keeps a single "Step-free" row rather than adding a second one.
        assertEquals(Arrays.asList("No profile", "Step-free"), AppScreens.texts(profiles));
        AppScreens.clickRow(profiles, "Step-free");
        AppScreens.idle(500);
        // The profile now holds the unchecked option saved over it.
        assertFalse(visibleCheckBox(app.getCurrentScreen().getView(), "Wheelchair accessible").isChecked());

        // a long press on it, confirmed, deletes it
        app.getCurrentScreen().getView().findViewById(R.id.button_profile_select).performClick();
        AppScreens.idle(500);
        profiles = (ListView) app.getCurrentScreen().getView().findViewById(R.id.list_profiles);
        // Row 1 is "Step-free", after the "No profile" row.
        profiles.getChildAt(1).performLongClick();
        AppScreens.idle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idle(300);
        // After the confirmation the screen must no longer show the deleted profile.
        assertFalse(AppScreens.texts(app.getCurrentScreen().getView()).contains("Step-free"));
        // A new storage object reads what is stored, so a count of 0 shows the deletion was saved.
        assertEquals(0, new RequestProfileStorage().count());
    }

    /** Saves the options under the given name (no profile active). */
    private static void saveAs(View options, String name) throws InterruptedException {
        options.findViewById(R.id.button_profile_save).performClick();
        AppScreens.idle(300);
        // The latest dialog is the name prompt opened by the save button; it is cast below to
        // reach its OK button.
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        // The first EditText in the dialog is taken as the name field.
        AppScreens.find(nameDialog.getWindow().getDecorView(), EditText.class).get(0).setText(name);
        ((AlertDialog) nameDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idle(300);
    }

    /**
     * Only visible boxes with exactly this label count, so a hidden box with the same text is
     * skipped; if none matches, an AssertionError fails the test with the missing label.
     */
    private static CheckBox visibleCheckBox(View root, String label) {
        for (CheckBox box : AppScreens.find(root, CheckBox.class)) {
            if (box.getVisibility() == View.VISIBLE && box.getText().toString().equals(label)) {
                return box;
            }
        }
        throw new AssertionError("no option " + label);
    }
}
