/*
 * Queues the tutorial on a runnable chain at most once per process. The static flag lets only the
 * first call check, so later calls do nothing even if that first check found no tutorial was
 * needed.
 */
package de.talnolor.app;

import android.content.Context;

import de.talnolor.cache.RecordStoreMap;

public class FirstStartHelper
{

    private static boolean shallCheckTutorial = true;

    public static void showTutorialIfNeeded(Context ctx, RunnableChain executor)
    {
        if (shallCheckTutorial)
        {
            shallCheckTutorial = false;
            if (shouldShowTutorial(ctx))
            {
                executor.add(new TutorialTask(ctx, executor));
            }
        }
    }

    private static boolean shouldShowTutorial(Context ctx)
    {
        boolean showTutorial = false;

        RecordStoreMap prefs = RecordStoreMap.open(ctx, "firststart");
        boolean setting = AppConfig.getInstance().getBoolean("TUTORIAL_ENABLED", false);

        // the tutorial is shown once per tutorial id, if enabled
        if (!(prefs.containsKey("tutorialShown") && prefs.getString("tutorialShown").equals(AppConfig.getInstance().getString("TUTORIAL_ID", "1"))) && setting)
        {
            // Storing the id here makes the next check with the same TUTORIAL_ID return false.
            // Changing the id, for example from "1" to "2", shows the tutorial again.
            prefs.putString("tutorialShown", AppConfig.getInstance().getString("TUTORIAL_ID", "1"));
            showTutorial = true;
        }
        return showTutorial;
    }
}
