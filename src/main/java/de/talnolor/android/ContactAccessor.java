package de.talnolor.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provides access to the contacts of the device.
 */
public abstract class ContactAccessor {

	private static ContactAccessor instance;

	/**
	 * Load the given list of contacts
	 * @param ctx The context for loading.
	 * @return The contact list.
	 */
	public abstract ArrayList<HashMap<String, Object>> loadContacts(Context ctx);

	/**
	 * The ContactAccessorNewApi instance is created on the first call and reused afterwards.
	 */
	public static ContactAccessor getInstance() {
		if (instance == null) {
			instance = new ContactAccessorNewApi();
		}
		return instance;
	}

}
