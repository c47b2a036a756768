/*
 * Persists RequestProfiles as JSON in a store named RequestProfileStorage, keyed by profile id,
 * plus one key, activeRequestProfile, holding a copy of the active profile. count and getAll skip
 * that key, and save and remove notify the registered listeners.
 */
package de.talnolor.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.AppFeatureConfig;

import java.util.ArrayList;
import java.util.List;

public class RequestProfileStorage {

    private KeyValueStore storage;

    private List<RequestProfileListener> listeners = new ArrayList<>();

    public RequestProfileStorage() {
        storage = PersistentKeyValueStore.getStore("RequestProfileStorage");
    }


    /**
     * Off unless the feature config sets REQUEST_OPTIONS_STORED_PROFILES_ENABLED to true.
     */
    public static boolean isEnabled() {
        return AppFeatureConfig.getInstance().getBoolean("REQUEST_OPTIONS_STORED_PROFILES_ENABLED", false);
    }


    public boolean save(@NonNull RequestProfile profile, boolean overwrite) {
        boolean saved = false;
        // Without overwrite, an existing profile with the same id is kept and false is returned;
        // listeners are notified either way.
        if (overwrite || !storage.containsKey(profile.getId())) {
            storage.put(profile.getId(), profile.toJson());
            saved = true;
        }
        notifyListeners();
        return saved;
    }

    private void notifyListeners() {
        for (RequestProfileListener listener : listeners) {
            listener.getRequest();
        }
    }


    public void remove(@NonNull RequestProfile profile) {
        if (storage.containsKey(profile.getId())) {
            storage.remove(profile.getId());
        }
        // equals compares ids, so the active copy is cleared when it belongs to the removed
        // profile; a null active profile never matches.
        if (profile.equals(getActive())) {
            setActive(null);
        }
        notifyListeners();
    }


    public int count() {
        int count = storage.size();
        if (storage.containsKey("activeRequestProfile")) {
            count--;
        }
        return count;
    }


    @NonNull
    public List<RequestProfile> getAll() {
        List<RequestProfile> profiles = new ArrayList<>();

        for (Object o : storage.keys()) {
            String key = (String) o;
            if (!key.equals("activeRequestProfile")) {
                // Each call decodes new RequestProfile objects from the stored JSON.
                profiles.add(new RequestProfile(storage.get(key)));
            }
        }
        return profiles;
    }

    @Nullable
    public RequestProfile getActive() {
        return hasActive() ? new RequestProfile(storage.get("activeRequestProfile")) : null;
    }


    public void setActive(@Nullable RequestProfile activeRequestProfile) {
        if (activeRequestProfile != null) {
            String json = activeRequestProfile.toJson();
            // The active profile is also added to the saved ones when its id is not stored yet,
            // but an existing entry under its id is not replaced.
            if (!storage.containsKey(activeRequestProfile.getId())) {
                storage.put(activeRequestProfile.getId(), json);
            }
            storage.put("activeRequestProfile", json);
        } else {
            storage.remove("activeRequestProfile");
        }
    }

    public boolean hasActive() {
        return storage.containsKey("activeRequestProfile");
    }


    public void addListener(RequestProfileListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RequestProfileListener listener) {
        listeners.remove(listener);
    }
}
