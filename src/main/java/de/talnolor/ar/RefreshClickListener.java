/*
 * Clicking calls ARActivity.access$4600 with a null station and false, not a station and flag.
 */
package de.talnolor.ar;

/** Refresh all items. */
class RefreshClickListener implements android.view.View.OnClickListener
{
	final ARActivity activity;

	RefreshClickListener(ARActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(android.view.View view)
	{
		ARActivity.access$4600(activity, null, false);
	}
}
