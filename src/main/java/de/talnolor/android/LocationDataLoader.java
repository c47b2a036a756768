/*
 * Builds the contact index that the adapter's filter searches as fallbackIndex, on a thread the
 * adapter starts. With contact search off, the adapter gets an empty index. Otherwise contacts are
 * read once into the static sharedIndex, with every word of each name pointing to a highlighted
 * SuggestionItem, and that shared index is then handed to the adapter.
 */
package de.talnolor.android;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.app.AppConfig;
import de.talnolor.data.Location2;

import java.util.ArrayList;
import java.util.HashMap;

class LocationDataLoader implements Runnable {

    final LocationSearchAdapter locationSearchAdapter;

    LocationDataLoader(LocationSearchAdapter locationSearchAdapter) {
        this.locationSearchAdapter = locationSearchAdapter;
    }

    @Override
    public void run() {
        // Locking the class object makes loaders from several adapters, or from repeated
        // setStationSearch calls, build and assign the shared index one at a time.
        synchronized (getClass()) {
            if (!locationSearchAdapter.stationSearch) {
                // Contacts disabled: use an empty index
                locationSearchAdapter.fallbackIndex = new SuggestionIndex(locationSearchAdapter);
            } else {
                // Locate or create shared index of local contacts
                if (LocationSearchAdapter.sharedIndex == null) {
                    // Later loaders reuse this static index instead of reading the contacts again.
                    LocationSearchAdapter.sharedIndex = new SuggestionIndex(locationSearchAdapter);

                    ArrayList<HashMap<String, Object>> cons = null;
                    ContactAccessor ca = ContactAccessor.getInstance();
                    try {
                        cons = ca.loadContacts(locationSearchAdapter.context);
                    } catch (SecurityException e) {
                        // Clearing the index lets a later loader try again, and the early return
                        // leaves the adapter's fallbackIndex as it was.
                        LocationSearchAdapter.sharedIndex = null;
                        return; // no permission to read contacts
                    }

                    for (int i = 0, n = cons.size(); i < n; ++i) {
                        // create location
                        HashMap<String, Object> ht = cons.get(i);
                        String name = (String) ht.get("n");
                        String lid = (String) ht.get("a");
                        // Line breaks in the address become commas, so "Main St 1\nTown" gives
                        // "Main St 1,Town".
                        Location2 loc = new Location2(lid.replaceAll("[\\n\\r]", ","));
                        // set specific type whenever configured
                        switch (AppConfig.getInstance().getString("LOCATION_SEARCH_CONTACT_TYPE", "UNDEFINED")) {
                            case "POI":
                                loc.setTypeIndex(3);
                                break;
                            case "ADDRESS":
                                loc.setTypeIndex(2);
                                break;
                            default:
                                // otherwise keep the default type
                                break;
                        }
                        loc.setHighlighted(true);

                        // add to index as well
                        Drawable icon = ContextCompat.getDrawable(locationSearchAdapter.context, R.drawable.haf_loc_adress);
                        SuggestionItem item = new SuggestionItem(locationSearchAdapter, name, lid, icon, loc, 1);
                        item.favoriteFlag = true;

                        // Each word of the name gets its own entry for the same item, so a prefix
                        // of any word finds the contact: "Anna-Maria Beck" yields "anna", "maria"
                        // and "beck".
                        String[] words = name.split("\\W");
                        for (String aWord : words) {
                            String word = aWord.trim().toLowerCase();
                            IndexEntry entry = new IndexEntry(locationSearchAdapter, word, item);
                            LocationSearchAdapter.sharedIndex.addSorted(entry);
                        }
                    }

                }

                // Switch index
                locationSearchAdapter.fallbackIndex = LocationSearchAdapter.sharedIndex;
            }

        }
    }
}
