/*
 * Reads every postal-address row of the device contacts, sorted by display name, into a list of
 * maps. Each map has the keys "n" (name), "a" (trimmed address) and "p" (contact photo bitmap or
 * null). Without the contacts permission the list is empty. A contact with several addresses
 * yields one entry per address, and each call replaces the stored list.
 */
package de.talnolor.android;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;

import de.talnolor.app.permission.ContactsPermissions;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactAccessorNewApi extends ContactAccessor {
    private ArrayList<HashMap<String, Object>> contacts;

    /**
     * Returns null when the contact has no photo stream. Otherwise it decodes the stream, which
     * also gives null if the data is not a decodable image.
     */
    public static Bitmap loadContactPhoto(ContentResolver contentResolver, long contactId) {
        Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
        InputStream input = Contacts.openContactPhotoInputStream(contentResolver, uri);
        return input == null ? null : BitmapFactory.decodeStream(input);
    }

    @Override
    public ArrayList<HashMap<String, Object>> loadContacts(Context context) {
        Cursor cursor = null;
        contacts = new ArrayList<>();
        ContactsPermissions contactsPermissions = new ContactsPermissions(context);
        if (!contactsPermissions.isGranted()) {
            return contacts;
        }
        try {
            // "data1" is the generic data column, which for postal rows holds the formatted
            // address.
            String[] projection = new String[]{"contact_id", "display_name", "data1"};
            cursor = context.getContentResolver().query(StructuredPostal.CONTENT_URI, projection, null, null, "display_name");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long iColumnID = cursor.getLong(cursor.getColumnIndex("contact_id"));
                    String sName = cursor.getString(cursor.getColumnIndex("display_name"));
                    String sAdress = cursor.getString(cursor.getColumnIndex("data1"));
                    // Rows missing a name or an address are skipped rather than stored with null
                    // values.
                    if (sName != null && sAdress != null) {
                        HashMap<String, Object> contact = new HashMap<>();
                        contact.put("n", sName);
                        contact.put("a", sAdress.trim());
                        contact.put("p", ContactAccessorNewApi.loadContactPhoto(context.getContentResolver(), iColumnID));
                        contacts.add(contact);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any ordinary exception ends the scan quietly, and the entries gathered so far are
            // still returned. Throwables that are not exceptions are rethrown after the cursor is
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return contacts;
    }
}
