/*
 * Opens a dialog of three station actions when the menu view is clicked, but only while the
 * activity has a selected station; MenuItemListener handles the chosen index.
 */
package de.talnolor.ar;

import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;

/** Show the click menu for the selected station. */
class MenuClickListener implements android.view.View.OnClickListener
{
	final ARActivity activity;

	MenuClickListener(ARActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(android.view.View view)
	{
		if (activity.selectedItem != null)
		{
			// The array order fixes the indices 0 to 2 that MenuItemListener switches on.
			String[] menuItems = new String[3];
			menuItems[0] = activity.getString(R.string.haf_ar_refresh_departures);
            menuItems[1] = activity.getString(R.string.haf_ar_connection_from_here);
            menuItems[2] = activity.getString(R.string.haf_ar_station_board);

			new AlertDialog.Builder(activity)
					.setTitle(
							activity.getString(R.string.haf_ar_lm_title))
					.setItems(menuItems, new MenuItemListener(this))
					.create().show();
		}
	}
}
