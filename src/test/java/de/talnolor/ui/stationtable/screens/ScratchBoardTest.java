package de.talnolor.ui.stationtable.screens;

import static de.talnolor.testsupport.AppScreens.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.talnolor.TalnolorServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {de.talnolor.testsupport.ShadowMainThreadFilter.class, de.talnolor.testsupport.ShadowRealTabHost.class, de.talnolor.testsupport.ShadowRealTabHost.ShadowRealTabSpec.class})
public class ScratchBoardTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    static void dump(View v, String indent) {
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + text + (v.getVisibility() != View.VISIBLE ? " (hidden)" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    @Test
    public void explore() throws Exception {
        TalnolorApp app = AppScreens.start();
        app.reEnterNavigationItem("departure", true);
        idle(300);
        app.findViewById(R.id.input_station).performClick();
        idle(300);
        ((TextView) app.findViewById(R.id.input_location_name)).setText("Union");
        ListView results = (ListView) app.findViewById(R.id.list_location_results);
        waitForText(results, "Union");
        clickRow(results, "Union");
        idle(300);
        app.findViewById(R.id.button_search_default).performClick();
        waitForText(app.findViewById(R.id.haf_content_frame), "Bloor-Yonge");
        app.onBackPressed();
        idle(1000);
        dump(app.findViewById(R.id.haf_content_frame), "");
    }
}
