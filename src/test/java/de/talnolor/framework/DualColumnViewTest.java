/*
 * Checks that a DualColumnView whose right column has one cell more than its left still builds
 * that extra cell and passes its click to the row's listener with the row's Command.
 */
package de.talnolor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;

@RunWith(RobolectricTestRunner.class)
public class DualColumnViewTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppScreens.serve();
    }

    @Test
    public void aLastColumnWithOnlyASecondRowCellIsBuiltAndTakesTheClicks() throws Exception {
        TalnolorApp app = AppScreens.start();
        Command item = new Command("Back", Command.BACK, 1);
        List<Command> clicked = new ArrayList<>();
        TextIconRow second = new TextIconRow(app, "Queen");
        // The right column holds two cells against one on the left, so the cell at index 1 has no
        // left partner; the listener lambda records every command it is given.
        DualColumnView row = new DualColumnView(app, new TextIconRow[] { new TextIconRow(app, "Start") },
                new TextIconRow[] { new TextIconRow(app, "Union"), second }, item, (command, screen) -> clicked.add(command));

        row.buildLayout(0);
        second.getContentLayout().performClick();
        assertEquals(1, clicked.size());
        assertSame(item, clicked.get(0));
    }
}
