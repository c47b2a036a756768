/*
 * Reads a column by name from the current cursor row, falling back to a caller-supplied default.
 */
package de.talnolor.utils;

import android.database.Cursor;

public abstract class CursorUtils {
	
	public static String getStringOrDefault(Cursor cursor, String columnName, String defaultValue){
		String value = defaultValue;
		int index = cursor.getColumnIndexOrThrow(columnName);
		if (index != -1){
			String v = cursor.getString(index);
			// A SQL NULL cell returns the default.
			if (v != null){
				value = v;
			}
		}
		return value;
	}

	public static boolean getBooleanOrDefault(Cursor cursor, String columnName, boolean defaultValue){
		boolean value = defaultValue;
		int index = cursor.getColumnIndexOrThrow(columnName);
		if (index != -1){
			// Any non-zero integer reads as true, so 2 or -1 count as true as well as 1.
			value = cursor.getInt(index) != 0 ;
		}
		return value;
	}

}
