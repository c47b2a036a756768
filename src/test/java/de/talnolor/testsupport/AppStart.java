package de.talnolor.testsupport;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.app.TalnolorBaseApp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the journey planner's host activity with an intent the way Android does and waits for its
 * start-up thread to hand the intent on (the host clears the intent once it has handled it).
 */
public final class AppStart {

    public static <T extends TalnolorBaseApp> T launch(Class<T> activity, Intent intent) throws Exception {
        final T app = Robolectric.buildActivity(activity, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getIntent() == null || app.getCurrentStackName() != null;
            }
        });
        return app;
    }

    /** Runs the main looper until the condition holds (the app's work runs on its own threads too). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts the user sees in a window, in layout order, with plain spaces. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // times are formatted with a narrow no-break space before am/pm
            out.add(((TextView) view).getText().toString().replace('\u202f', ' ').replace('\u00a0', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private AppStart() {
    }
}
