/*
 * Handles the result of the contact-pick request (code 555). It reads the picked contact's display
 * name and row id, looks up the contact's first formatted postal address and loads its photo, then
 * applies them to the shared edit model. Each lookup sits in its own try block, so a failing query
 * only leaves its value null and the later steps still run. A non-empty address opens a location
 * list screen whose pick arrives in LocationLookupCallback. The photo becomes an avatar, and
 * without a photo the name's short initials are passed to setAddress.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import de.talnolor.android.ActivityResultListener;
import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.ui.screens.LocationListScreen;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.TakeMeThereIconProvider;

import java.io.InputStream;

/**
 * Called when user picks an icon from contacts. Applies the contact's name and photo to the model
 * and lets the user pick a location for the contact's postal address.
 * Alternatively shows initials of name obtained from contact.
 */
class ContactPickResultListener implements ActivityResultListener {

    final MapTakeMeThereItemEditModel model;

    ContactPickResultListener(final MapTakeMeThereItemEditModel model) {
        this.model = model;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        //contact pick request
        if (requestCode == 555) {
            // Deregisters first, so the listener fires once per pick even when the user cancelled
            // or the result is not RESULT_OK.
            model.host.getScreenNavigation().removeActivityResultListener(this);
            if (resultCode == Activity.RESULT_OK) {
                String name = null;
                String address = null;
                Bitmap photo = null;

                Uri contactUri = data.getData();
                if(contactUri != null) {

                    Cursor contactCursor = null;
                    // Stays 0 when the contact query fails or has no _ID column; the address and
                    // photo lookups below still run with that id.
                    long contactId = 0;

                    try {
                        ContentResolver contentResolver = model.host.getContext().getContentResolver();
                        contactCursor = contentResolver.query(contactUri, null, null, null, null);
                        if(contactCursor!=null && contactCursor.moveToFirst()) {
                            int idx = contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                            // getColumnIndex returns -1 for a missing column, so the index is
                            // checked before reading.
                            name = idx>=0?contactCursor.getString(idx):null;
                            idx = contactCursor.getColumnIndex(ContactsContract.Contacts._ID);
                            contactId = idx>=0?contactCursor.getLong(idx):0;
                        }
                    } catch (Exception e) {
                    } finally {
                        // Closing has its own try so an error while closing cannot escape the
                        // finally block.
                        if(contactCursor!=null) {
                            try {
                                contactCursor.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    Cursor addressCursor = null;
                    try {
                        ContentResolver contentResolver = model.host.getContext().getContentResolver();
                        // Selects the formatted-address column of Data rows that belong to this
                        // contact and have the postal-address MIME type; only the first row is
                        // used when a contact has several.
                        addressCursor = contentResolver.query(
                                ContactsContract.Data.CONTENT_URI,
                                new String[]{ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS},
                                ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                                new String[]{String.valueOf(contactId), ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE}, null);

                        if (addressCursor!=null && addressCursor.moveToFirst()) {
                            int idx = addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS);
                            address  = idx>=0?addressCursor.getString(idx):null;
                            // Whitespace-only addresses become empty here, so applyContactResult
                            // skips the location step for them.
                            address = address != null ? address.trim() : null;
                        }
                    } catch (Exception ignored) {
                    } finally {
                        if(addressCursor!=null) {
                            try {
                                addressCursor.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    try {
                        final Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                        final InputStream photoUri = ContactsContract.Contacts.openContactPhotoInputStream(
                                model.host.getContext().getContentResolver(), contact);
                        // A null stream means the contact has no photo, which leaves photo null
                        // and the initials fallback active.
                        photo = photoUri != null ? BitmapFactory.decodeStream(photoUri) : null;
                    } catch (Exception ignored) {
                    }
                }

                applyContactResult(name, address, photo);
            }
        }
    }

    private void applyContactResult(@Nullable String name, @Nullable String address, @Nullable Bitmap photo) {
        // The name is applied unconditionally, also when it is null.
        model.setName(name);
        if (!TextUtils.isEmpty(address)) {
            Location2 location = new Location2(address);
            showLocationSelection(location);
        }
        if (photo != null) {
            // The photo is combined with the placeholder drawable into an avatar; the result
            // replaces photo, so it is checked again below.
            photo = BitmapUtils.composeAvatar(model.host.getContext(), photo,
                    BitmapFactory.decodeResource(model.host.getContext().getResources(),
                            R.drawable.haf_emoji_placeholder, null), null);
        }
        if (photo != null) {
            model.setPhoto(photo);
        } else if (name != null) {
            String initials = TakeMeThereIconProvider.getShortInitials(name);
            model.setAddress(initials);
        }
    }

    //lets the user pick a location for the contact's address
    private void showLocationSelection(@NonNull final Location2 location) {
        // Opens the location list with the address preselected. LocationLookupCallback fetches
        // locations of type 98 again; it applies any other location on the main thread and
        // navigates back to the model's screen.
        LocationListScreen listScreen = new LocationListScreen(model.host, model.screen);
        listScreen.selectLocation(location, new LocationLookupCallback(model), 0);
        model.host.getScreenNavigation().navigate(listScreen, model.screen, 7);
    }

}
