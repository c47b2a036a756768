package de.talnolor.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * TalnolorApp's drawer entries, the services it starts and the views it shows (with AppScreens).
 */
public final class DrawerApp {

    private DrawerApp() {
    }

    /** Taps the drawer entry of the given stack name. */
    public static void openEntry(TalnolorApp app, String key) throws InterruptedException {
        ListView list = (ListView) app.findViewById(R.id.drawer_list);
        int position = Arrays.asList(app.getResources().getStringArray(R.array.haf_nav_stacknames)).indexOf(key)
                + list.getHeaderViewsCount();
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        AppScreens.idle(500);
    }

    /** Selects the item of the given title in the current screen's options menu. */
    public static void clickMenu(TalnolorApp app, String title) throws InterruptedException {
        app.invalidateOptionsMenu();
        AppScreens.idle(300);
        Menu menu = shadowOf(app).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                app.onOptionsItemSelected(menu.getItem(i));
                AppScreens.idle(500);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Runs the services of the given class the app asked for, in one service instance as Android
     * would, then lets their threads and broadcasts end.
     */
    public static <S extends Service> void runServices(Class<S> type) throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        ServiceController<S> service = null;
        Intent intent;
        List<Intent> others = new ArrayList<>();
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            if (!intent.getComponent().getClassName().equals(type.getName())) {
                others.add(intent);
                continue;
            }
            if (service == null) {
                service = Robolectric.buildService(type, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        for (Intent other : others) {
            application.startService(other);
        }
        AppScreens.idle(1500);
    }

    /** The page at the given address, as a web view would get it. */
    public static String page(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** The views of the given class under the given view. */
    public static <T> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        find(view, type, out);
        return out;
    }

    private static <T> void find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
