package de.talnolor.notification.service;

import android.content.Context;

import de.talnolor.cache.RecordStoreMap;
import de.talnolor.utils.TextCodec;

import java.util.BitSet;
import java.util.Enumeration;

/**
 * Manages unique IDs for notifications
 */
public class NotificationIds
{
	/**
	 * Generates a new new but non-reserved id
	 * 
	 * @param context	Context to be used
	 * @param reserve	true if the new id should be reserved (uses reserveId)
	 * @return			new non-reserved id
	 */
	public static int allocateId(Context context, boolean reserve)
	{
		// With no stored ids the result is 0.
		int id = 0;

		// Ids persist in the "notificationIDs" store, where the key and the value are both the
		// decimal id.
		RecordStoreMap store = RecordStoreMap.open(context, "notificationIDs");

		Enumeration entries = store.elements();

		if(entries.hasMoreElements())
		{
			BitSet bits = new BitSet();

			while(entries.hasMoreElements())
			{
				byte[] entry = (byte[]) entries.nextElement();

				// Each stored value must be a non-negative decimal int, or parsing or BitSet.set
				// throws.
				int i = Integer.valueOf(TextCodec.toUtf8String(entry));

				bits.set(i);
			}

			int i;

			for(i=0; i < bits.length(); i++)
			{
				if(!bits.get(i))
				{
					break;
				}
			}

			// Example: stored ids {0, 1, 5} give bits.length() 6 (highest set bit + 1), so the id
			// is 7.
			id = bits.length() + 1;
		}

		if(reserve)
		{
			reserveId(context, id);
		}

		return id;
	}
	
	/**
	 * Reserves an already used id
	 * 
	 * @param context	Context to be used
	 * @param id		id to be reserved
	 */
	public static void reserveId(Context context, int id)
	{
		RecordStoreMap store = RecordStoreMap.open(context, "notificationIDs");
		// Reserving the same id twice leaves a single entry.
		store.putString(id + "", id + "");
	}

	/**
	 * Releases a reserved id
	 * 
	 * @param context	Context to be used
	 * @param id		id to be released
	 */
	public static void releaseId(Context context, int id)
	{
		RecordStoreMap store = RecordStoreMap.open(context, "notificationIDs");
		store.remove(id + "");
	}
}
