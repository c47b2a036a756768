package de.talnolor.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.android.TalnolorStarter;
import de.talnolor.main.TalnolorApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * TalnolorApp as the launcher starts it (through TalnolorStarter), its drawer entries, and the
 * services it starts.
 */
public final class DrawerApp {

    private DrawerApp() {
    }

    /** Starts the app from TalnolorStarter and waits until its start thread has opened the main stack. */
    public static TalnolorApp start() throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(TalnolorStarter.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent next = shadowOf(application).getNextStartedActivity();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class, next).setup().get();
        for (int i = 0; i < 300 && app.getCurrentScreen() == null; i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        return app;
    }

    /** Taps the drawer entry of the given stack name. */
    public static void openEntry(TalnolorApp app, String key) {
        ListView list = (ListView) app.findViewById(R.id.drawer_list);
        int position = Arrays.asList(app.getResources().getStringArray(R.array.haf_nav_stacknames)).indexOf(key)
                + list.getHeaderViewsCount();
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        idle();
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
        settle();
    }

    /** Lets background threads finish and their results reach the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The visible texts under the given view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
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
