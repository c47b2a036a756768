/*
 * Sets the title for the current screen. With a navigation drawer, the title is handed to the
 * drawer as a pending title and the drawer entry of the current stack is selected. Without a
 * drawer, the action bar title is set directly. A screen's own title is used only for a non-dialog
 * current screen while the NAV_VIEW_TITLE_IN_AB config flag is on.
 */
package de.talnolor.app;

import android.support.v7.app.ActionBar;
import android.text.TextUtils;

import de.talnolor.android.R;

import java.util.Arrays;

class ActionBarTitleRunnable implements Runnable
{
    final TalnolorBaseApp app;
    
    ActionBarTitleRunnable(TalnolorBaseApp app) {
        this.app = app;
    }
    
    @Override
    public void run()
    {
        String title = null;

        if (app.navigationDrawer != null)
        {

            // A dialog screen, a missing screen or the flag being off clears the pending title to
            // null.
            if (app.getCurrentScreen() != null && !app.getCurrentScreen().getShowsDialog() && AppConfig.getInstance().getBoolean("NAV_VIEW_TITLE_IN_AB", false))
            {
                app.navigationDrawer.setPendingTitle(app.getCurrentScreen().getTitle());
            }
            else
            {
                app.navigationDrawer.setPendingTitle(null);
            }
            // The drawer entry of the current stack is selected, once there is one.
            if (app.getCurrentStackName() != null)
                app.navigationDrawer.selectPage(app.getCurrentStackName());
        }
        else
        {
            if (app.getCurrentScreen() != null && !app.getCurrentScreen().getShowsDialog() && AppConfig.getInstance().getBoolean("NAV_VIEW_TITLE_IN_AB", false))
            {
                title = app.getCurrentScreen().getTitle();
            }
            ActionBar ab = app.getSupportActionBar();
            // An empty own title makes the action bar fall back to the title paired with the
            // current stack name.
            if (ab != null && !TextUtils.isEmpty(title))
            {
                ab.setTitle(title);
            }
            else if (ab != null && TextUtils.isEmpty(title))
            {
                String navTitle = app.getCurrentStackName();
                String[] stackNames = app.getResources().getStringArray(R.array.haf_nav_stacknames);
                String[] navTitles = app.getResources().getStringArray(R.array.haf_nav_titles);

                // The two arrays are paired by index, so a title is set only when both are
                // non-empty, equally long and hold the stack name. For example, a stack name at
                // index 2 takes navTitles[2]. An unknown stack name leaves the action bar title
                // unchanged.
                if (stackNames.length > 0 && stackNames.length == navTitles.length && Arrays.asList(stackNames).indexOf(navTitle) >= 0 && Arrays.asList(stackNames).indexOf(navTitle) < navTitles.length)
                    ab.setTitle(navTitles[Arrays.asList(stackNames).indexOf(navTitle)]);
            }
        }

    }
}
