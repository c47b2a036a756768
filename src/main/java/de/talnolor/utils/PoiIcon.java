package de.talnolor.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;

/**
 * Provides access to POI icons.
 *
 * If the index is out of range or otherwise invalid, a default icon will
 * be provided.
 */
public class PoiIcon
{
	private final int index;
	private final Context context;

	/**
	 * A null statusCode gives index -1, so the default icon is used.
	 */
	public PoiIcon(Context ctx, String statusCode)
	{
		this.context = ctx;
		index = parseIndex(statusCode);
	}

	/**
	 * Parse a given status code string to an 0-based index. Index strings are expected
	 * to have the format "[POI]x" or "[P]x" where x is a 1-based index. The prefix is optional.
	 * @param statusCode the status code to parse
	 * @return the 0-based index, or -1 if it cannot be parsed
	 */
	private int parseIndex(String statusCode)
	{
		int result = -1;

		if (statusCode != null) {
			if (statusCode.toLowerCase().startsWith("poi")) {
				statusCode = statusCode.substring(3);
			}
			else if (statusCode.toLowerCase().startsWith("p")) {
				statusCode = statusCode.substring(1);
			}

			try {
				result = Integer.parseInt(statusCode);
				result--;	// table index starting at 1
			}
			catch (NumberFormatException ignore) {}
		}

		return result;
	}

	/**
	 * Get the resource ID of the POI icon.
	 */
	public int getIconResId()
	{
		// Out-of-range indices fall back to the default icon. The TypedArray must be recycled
		// before returning.
		TypedArray poiId = context.getResources().obtainTypedArray(R.array.haf_poi_icons);
		int result = (index < 0 || index >= poiId.length()) ? R.drawable.haf_poi_default :
				poiId.getResourceId(index, R.drawable.haf_poi_default);
		poiId.recycle();
		return result;
	}

	/**
	 * Get a drawable of the POI icon.
	 */
	public Drawable getIconDrawable()
	{
		return ContextCompat.getDrawable(context, getIconResId());
	}
}
