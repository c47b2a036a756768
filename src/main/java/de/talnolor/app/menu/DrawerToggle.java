/*
 * Action bar drawer toggle that also keeps the sliding drawer drawn on top and refreshes the
 * drawer list whenever the drawer state changes.
 */
package de.talnolor.app.menu;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.widget.ListView;

import de.talnolor.android.R;

public class DrawerToggle extends ActionBarDrawerToggle
{
    DrawerLayout drawerLayout;

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, int openRes, int closeRes)
    {
        super(activity, drawerLayout, openRes, closeRes);
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset)
    {
        super.onDrawerSlide(drawerView, slideOffset);
        // Raising the dragged drawer above its siblings keeps it drawn over the content while it
        // slides, and requestLayout makes the new child order take effect.
        drawerLayout.bringChildToFront(drawerView);
        drawerLayout.requestLayout();
    }

    @Override
    public void onDrawerStateChanged(int newState)
    {
        super.onDrawerStateChanged(newState);

        ListView listView = (ListView) drawerLayout.findViewById(R.id.drawer_list);
        if (listView != null)
        {
            // invalidateViews makes the list rebind every visible row, so the checked and push
            // styles set by the adapter match the current state after each open, close or drag.
            listView.invalidateViews();
        }
    }
}
