/*
 * Sets up and drives the app's start-edge navigation drawer. It adds the provider's menu view to
 * the activity's DrawerLayout, wires a DrawerToggle to the action bar and starts on the first menu
 * key. selectPage keeps the selected key and the action-bar title in step, then forwards the key
 * to the provider. Titles follow one order: a non-empty pending title first, then the selected
 * key's menu title, and in selectPage finally the app name. The lock, indicator and swipe flags
 * together decide the drawer lock mode.
 */
package de.talnolor.app.menu;

import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.framework.BaseDialogFragment;

import java.util.Arrays;

public class NavigationDrawerController implements MenuActionDelegate
{
    /**
     * menuKeys and menuTitles are parallel arrays read from resources, and a key's title is found
     * by its index.
     */
    protected String[] menuKeys;
    private String[] menuTitles;
    protected String selectedKey;
    protected TalnolorBaseApp app;
    protected NavigationMenuProvider provider;
    protected DrawerLayout drawerLayout;
    protected View menuView;
    private ActionBar actionBar;
    private ActionBarDrawerToggle drawerToggle;
    private boolean userDrawerEnabled = true;
    /**
     * A non-empty pendingTitle takes priority over the menu title until setPendingTitle clears it.
     */
    private String pendingTitle;
    /**
     * Once lockDrawer sets this flag, nothing in this class clears it, and both updateDrawerLock
     * and setTitleIfAllowed stop acting.
     */
    private boolean locked = false;
    private boolean indicatorEnabled = true;

    /**
     * entries and titles are string-array resource ids. The title array must line up with the key
     * array and hold at least as many items.
     */
    public NavigationDrawerController(TalnolorBaseApp app, int entries, int titles, NavigationMenuProvider provider) {
        this.initDrawer(app, app.getTalnolorApp().getResources().getStringArray(entries),
                app.getTalnolorApp().getResources().getStringArray(titles), provider);
    }

    private void initDrawer(TalnolorBaseApp app, String[] keys, String[] titles, NavigationMenuProvider provider)
    {
        this.app = app;
        this.actionBar = this.app.getSupportActionBar();
        this.provider = provider;
        this.menuKeys = keys;
        // The first key is the initial selection, so the keys array must not be empty.
        this.selectedKey = keys[0];
        this.menuTitles = titles;
        this.drawerLayout = (DrawerLayout) this.app.findViewById(R.id.drawer_layout);
        this.drawerToggle = new DrawerToggle(this.app, this.drawerLayout, R.string.haf_nav_descr_showdrawer, 0);
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        this.drawerLayout.setDrawerListener(this.drawerToggle);
        this.menuView = this.provider.getNavigationMenu(this.app, this);

        // The provider's width is in pixels. Gravity.START makes the menu view the start-edge
        // drawer that the shadow and lock calls refer to.
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(this.provider.getDrawerWidth(), DrawerLayout.LayoutParams.MATCH_PARENT, Gravity.START);
        this.drawerLayout.addView(this.menuView, params);
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setHomeButtonEnabled(true);
        if (this.pendingTitle != null && this.pendingTitle.length() > 0)
        {
            this.setTitleIfAllowed(this.pendingTitle);
        }
        else if (this.selectedKey != null)
        {
            this.setTitleIfAllowed(this.menuTitles[Arrays.asList(keys).indexOf(this.selectedKey)]);
        }
        if (this.selectedKey != null)
        {
            this.selectPage(this.selectedKey);
        }
        // syncState runs last, so the indicator matches the drawer's state once the view and the
        // listener are in place.
        this.drawerToggle.syncState();
    }

    protected void setTitleIfAllowed(String title)
    {
        // The title is left alone in list navigation mode or while the drawer is locked.
        if (this.actionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_LIST && !this.locked)
        {
            this.actionBar.setTitle(title);
        }
    }

    public void setIndicatorEnabled(boolean enabled)
    {
        this.indicatorEnabled = enabled;
        this.updateDrawerLock();
    }

    public void lockDrawer()
    {
        this.locked = true;
        // Locking the drawer closed at the start edge and hiding the indicator leaves neither a
        // swipe nor the home button able to open it.
        this.drawerToggle.setDrawerIndicatorEnabled(false);
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
    }

    public boolean isLocked()
    {
        return this.locked;
    }

    public boolean onHomeItemSelected(MenuItem item)
    {
        // Returns false when there is no toggle or when the toggle does not handle the item, which
        // leaves the item to the caller.
        return this.drawerToggle != null && this.drawerToggle.onOptionsItemSelected(item);
    }

    private void updateDrawerLock()
    {
        if (this.drawerLayout != null && this.drawerToggle != null && !this.locked)
        {
            // The drawer is locked closed only when both the indicator and swipe are off; if
            // either one is on, it stays unlocked. This call has no gravity, so it applies to
            // every drawer edge.
            if (!this.indicatorEnabled && !this.userDrawerEnabled)
            {
                this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            else
            {
                this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            this.drawerToggle.setDrawerIndicatorEnabled(this.indicatorEnabled);
        }
    }

    public void onConfigChanged(Configuration newConfig)
    {
        if (this.drawerToggle != null)
        {
            this.drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    public void setPendingTitle(String title)
    {
        this.pendingTitle = title;
        // A non-empty title goes straight to the action bar, bypassing the lock and list-mode
        // checks in setTitleIfAllowed.
        if (this.actionBar != null && this.pendingTitle != null && this.pendingTitle.length() > 0)
        {
            this.actionBar.setTitle(title);
        }
        else if (this.actionBar != null && (this.pendingTitle == null || this.pendingTitle.length() == 0))
        {
            // A null or empty title restores the menu title of the selected key.
            String newTitle = this.menuTitles[Arrays.asList(this.menuKeys).indexOf(this.selectedKey)];
            this.actionBar.setTitle(newTitle);
        }

    }

    public void selectPage(String key)
    {
        String newTitle = "";

        // Every key is compared, so with duplicate keys the last match supplies the title. An
        // unknown key leaves selectedKey unchanged and newTitle empty.
        for (int i = 0; i < this.menuKeys.length; ++i)
        {
            if (this.menuKeys[i].equals(key))
            {
                this.selectedKey = key;
                newTitle = this.menuTitles[i];
            }
        }

        BaseDialogFragment fragment = this.app.getCurrentScreen();
        // The title is not changed while the current screen shows as a dialog.
        if (fragment == null || !fragment.getShowsDialog())
        {
            if (this.pendingTitle != null && this.pendingTitle.length() > 0)
            {
                this.setTitleIfAllowed(this.pendingTitle);
            }
            else if (newTitle.length() > 0)
            {
                this.setTitleIfAllowed(newTitle);
            }
            else
            {
                // Falls back to the app name when the key has no non-empty menu title.
                this.setTitleIfAllowed(this.app.getResources().getString(R.string.haf_app_name_action));
            }
        }

        // The provider is told about every key, whether or not the key was found above.
        this.provider.onItemSelected(this.app, key);
    }




    public void closeMenu()
    {
        if (this.isMenuOpen())
        {
            this.drawerLayout.closeDrawer(this.menuView);
        }
    }

    public boolean isMenuOpen()
    {
        // The null check makes closeMenu and hideMenu do nothing when there is no DrawerLayout.
        return this.drawerLayout != null && this.drawerLayout.isDrawerOpen(this.menuView);
    }

    public void syncToggle()
    {
        this.drawerToggle.syncState();
    }

    public void setSwipeEnabled(boolean enabled)
    {
        this.userDrawerEnabled = enabled;
        this.updateDrawerLock();
    }

    @Override
    public void showMenu()
    {
        this.drawerLayout.openDrawer(this.menuView);
    }

    @Override
    public void hideMenu()
    {
        this.closeMenu();
    }
}
