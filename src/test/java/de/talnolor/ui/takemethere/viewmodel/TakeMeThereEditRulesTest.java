/*
 * Checks the destination edit model against the shared singleton store, as the user would
 * experience it. Each test first empties the store. It builds unsaved items through item(...) and
 * edits them through Editor, a subclass whose confirmation hooks run their action at once and
 * count how often they were asked. The tests then read the store, or a freshly reset instance of
 * it, to see what saving, renaming, overwriting and deleting left behind. They read the item
 * itself to see how a picture, an icon id and initials replace one another.
 */
package de.talnolor.ui.takemethere.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.talnolor.data.Location2;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.data.favorites.TakeMeThereStore;

/**
 * The rules of editing a personal destination: what is saved, renamed, overwritten and deleted,
 * and that the destinations are kept across a restart of the store.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeMeThereEditRulesTest {

    /** The editor's hooks; every confirmation is answered with yes. */
    static class Editor extends TakeMeThereItemEditModel {
        /**
         * Counts openIconPicker calls, so a test can tell how often saving led to the icon picker.
         */
        int pickerShown;
        /**
         * Counts every confirmation asked for; since each is answered yes, a count of 0 shows the
         * model saved without asking at all.
         */
        int confirmations;

        Editor(TakeMeThereItem item) {
            super(item);
        }

        @Override public Drawable getIcon() { return null; }
        @Override public Drawable getIconCurrentPos() { return null; }
        @Override protected void openIconPicker() { pickerShown++; }
        @Override public void onEditIcon(View view) { }
        @Override public void onImportContact() { }
        @Override public void onCurrentPos(View locationView) { }
        @Override public void onLocationClicked(View view) { }
        /**
         * All three confirm hooks go through yes, so the action behind the dialog runs
         * synchronously inside the onSave or onDelete call that asked for it.
         */
        @Override protected void confirmDelete(Runnable listener) { yes(listener); }
        @Override protected void confirmCancel(Runnable listener) { yes(listener); }
        @Override protected void confirmOverwrite(Runnable listener) { yes(listener); }

        private void yes(Runnable listener) {
            confirmations++;
            listener.run();
        }
    }

    @Before
    public void emptyStore() {
        // The stores stay cached between tests in one JVM.
        TakeMeThereStore.resetInstance();
        // Removes the entry at index 0 by name until the count reaches 0, whatever an earlier test
        // left; the loop ends only because each removeItem lowers getCount.
        TakeMeThereStore store = TakeMeThereStore.getInstance();
        while (store.getCount() > 0) {
            store.removeItem(store.getItemAt(0).getName());
        }
    }

    /**
     * The item has only a name and a location built from a station name; icon id, address and
     * picture stay unset, which is what makes the first save incomplete.
     */
    private static TakeMeThereItem item(String name, String station) {
        TakeMeThereItem item = new TakeMeThereItem();
        item.setName(name);
        item.setLocation(new Location2(station));
        return item;
    }

    @Test
    public void incompleteInputIsNotSavedAndACompleteOneIsKeptAcrossARestart() {
        Editor editor = new Editor(item("Home", "Union"));
        // Passing null as the view works on these save and delete paths, so they do not touch the
        // view.
        editor.onSave(null);
        // Neither a picture nor an icon: check mode, nothing stored.
        assertTrue(editor.isCheckInputMode());
        assertEquals(0, TakeMeThereStore.getInstance().getCount());

        editor.onNameChanged("Home", 0, 0, 4);
        editor.setAddress("HM");
        editor.onSave(null);
        assertEquals(1, editor.pickerShown);

        // Resetting the singleton and loading by name reads the destination back as a new store
        // instance would after a restart, so the asserts check what was kept, not the edited
        // object.
        TakeMeThereStore.resetInstance();
        TakeMeThereItem stored = TakeMeThereStore.getInstance().loadItem("Home");
        assertEquals("Union", stored.getLocation().getName());
        assertEquals("HM", stored.getIconId());
        // Only initials were set, so no picture is stored alongside them.
        assertNull(stored.getIcon());
    }

    @Test
    public void renamingReplacesTheEntryAndTakingAnotherNameOverwritesItAfterAsking() {
        TakeMeThereStore store = TakeMeThereStore.getInstance();
        TakeMeThereItem home = item("Home", "Union");
        home.setIconId("HM");
        store.addItem(home);
        TakeMeThereItem work = item("Work", "Bloor");
        work.setIconId("WK");
        store.addItem(work);

        // Renaming a stored destination keeps its place and drops the old name.
        Editor rename = new Editor(store.loadItem("Home"));
        // A destination loaded from the store counts as stored, so deleting it is offered.
        assertTrue(rename.isDeleteAvailable());
        rename.onNameChanged("Flat", 0, 4, 4);
        rename.onSave(null);
        // Renaming to a name no other entry uses asks for no confirmation.
        assertEquals(0, rename.confirmations);
        assertNull(store.loadItem("Home"));
        // The renamed entry is still at index 0, where Home was, and a count of 2 shows that no
        // copy remains under the old name.
        assertEquals("Flat", store.getItemAt(0).getName());
        assertEquals(2, store.getCount());

        // Taking the name of another destination replaces that one once confirmed.
        Editor overwrite = new Editor(store.loadItem("Flat"));
        overwrite.onNameChanged("Work", 0, 4, 4);
        // Work already exists, so saving asks once; afterwards only one entry is left, named Work
        // but carrying the edited destination's location Union.
        overwrite.onSave(null);
        assertEquals(1, overwrite.confirmations);
        assertEquals(1, store.getCount());
        assertEquals("Union", store.loadItem("Work").getLocation().getName());
        assertNull(store.loadItem("Flat"));

        // Deleting asks and removes the stored destination.
        Editor delete = new Editor(store.loadItem("Work"));
        // Deleting goes through confirmDelete once, and then the store is empty.
        delete.onDelete(null);
        assertEquals(1, delete.confirmations);
        assertEquals(0, store.getCount());
    }

    @Test
    public void aPictureAnIconAndInitialsExcludeEachOther() {
        TakeMeThereItem home = item("Home", "Union");
        Editor editor = new Editor(home);
        // setInitials stores a predefined icon id, setAddress the initials of the emoji picture.
        editor.setInitials("home");
        assertEquals("home", home.getAddress());
        editor.setAddress("HM");
        assertEquals("HM", home.getIconId());
        assertNull(home.getAddress());
        // Setting a 4x4 ARGB bitmap as photo clears the icon id and stores a picture; isChanged
        // then reports the edit as not yet saved.
        editor.setPhoto(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        assertNull(home.getIconId());
        assertFalse(home.getIcon() == null);
        assertTrue(editor.isChanged());
    }
}
