/*
 * Contract for a parcelable drawer menu source: it builds the drawer view bound to a delegate,
 * reacts to selected keys and gives the drawer width in pixels.
 */
package de.talnolor.app.menu;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

public interface NavigationMenuProvider extends Parcelable
{
    public static final String INTENT_EXTRA_DRAWER = "de.talnolor.app.menu.drawer";

    View getNavigationMenu(Context context, MenuActionDelegate delegate);

    void onItemSelected(Context context, String key);

    int getDrawerWidth();
}
