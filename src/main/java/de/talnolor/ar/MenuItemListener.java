/*
 * Carries out the station menu choice by index: 0 reloads departures for the selected station
 * through the activity, while 1 and 2 release the camera, finish the activity and open TalnolorApp
 * with a view URI built from the app's interapp scheme and the station name.
 */
package de.talnolor.ar;

import android.content.Intent;
import android.net.Uri;

import de.talnolor.android.R;

/** Launch all menu items from here. */
class MenuItemListener implements
		android.content.DialogInterface.OnClickListener
{
	final MenuClickListener menuListener;

	MenuItemListener(MenuClickListener menuListener)
	{
		this.menuListener = menuListener;
	}

	public void onClick(android.content.DialogInterface dialog, int which)
	{
		Intent intent = new Intent();

		// Any index without a case does nothing.
		switch (which)
		{
			// Refresh departures
			case 0:
				ARActivity.access$4500(menuListener.activity,
						menuListener.activity.selectedItem);
				break;
			case 1:
				// The camera is released before finishing so the device camera is free for the
				// next activity.
				menuListener.activity.cameraPreview.releaseCamera();
				menuListener.activity.finish();

				intent.setClass(menuListener.activity,
						de.talnolor.main.TalnolorApp.class);

                String interapp = menuListener.activity.getString(R.string.haf_interapp_intent_filter_scheme) + "://query?";
                intent.setData(Uri.parse(interapp + "S="
                        + menuListener.activity.selectedItem.getLocation().getName()));
				intent.setAction(Intent.ACTION_VIEW);
				menuListener.activity.startActivity(intent);
				break;

			case 2:
				menuListener.activity.cameraPreview.releaseCamera();
				menuListener.activity.finish();

				intent.setClass(menuListener.activity,
						de.talnolor.main.TalnolorApp.class);

                String stationboardUri = menuListener.activity.getString(R.string.haf_interapp_intent_filter_scheme) + "://stboard?";
                intent.setData(Uri.parse(stationboardUri + "input="
                        + menuListener.activity.selectedItem.getLocation().getName()));
				intent.setAction(Intent.ACTION_VIEW);
				menuListener.activity.startActivity(intent);
				break;
			case 3:
				menuListener.activity.cameraPreview.releaseCamera();
				menuListener.activity.finish();
				break;
		}
	}
}
