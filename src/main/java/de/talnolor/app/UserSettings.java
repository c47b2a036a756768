/*
 * Lazily created singleton over five persistent key-value stores: home, address access, language,
 * offline search mode and tracking settings. Booleans are stored as "1" or "0" and read back by
 * comparing with "1", so any other stored value reads as false. The home is kept only by name and
 * resolved through RecentStations. Home changes are also sent to a wearable when AppUtils.hasWear
 * reports one.
 */
package de.talnolor.app;

import de.talnolor.cache.KeyValueStore;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.data.Location2;
import de.talnolor.data.bridge.PlanKernel;
import de.talnolor.main.RecentStations;
import de.talnolor.utils.AppUtils;
import de.talnolor.wear.WearDataSender;

public class UserSettings
{
    private static UserSettings instance;
    private final KeyValueStore homePrefs;
    private final KeyValueStore securityPrefs;
    private final KeyValueStore localePrefs;
    private final KeyValueStore rmsPrefs;
    private final KeyValueStore appSettingsPrefs;

    private UserSettings()
    {
        homePrefs = PersistentKeyValueStore.getStore("HomeInfo");
        securityPrefs = PersistentKeyValueStore.getStore("Security");
        localePrefs = PersistentKeyValueStore.getStore("locale");
        rmsPrefs = PersistentKeyValueStore.getStore("rmsonoffmode");
        appSettingsPrefs = PersistentKeyValueStore.getStore("AppSettings");
    }

    public static UserSettings getInstance()
    {
        if (instance == null)
        {
            instance = new UserSettings();
        }

        return instance;
    }

    public void setHome(Location2 home)
    {
        // The station goes to RecentStations even when it is null, before the stored name changes;
        // getHome looks the name up there.
        RecentStations.saveStation(home);
        if (home == null)
        {
            // Clearing the home removes the stored name and, with a wearable, clears its home
            // location as well.
            homePrefs.remove("home");
            if (AppUtils.hasWear())
            {
                WearDataSender.getInstance().clearHomeLocation(null);
            }
        }
        else
        {
            homePrefs.put("home", home.getName());
            if (AppUtils.hasWear())
            {
                WearDataSender.getInstance().sendHomeLocation(home, null);
            }
        }
    }

    public Location2 getHome()
    {
        // The result is whatever RecentStations finds for the stored name.
        return RecentStations.findStation(homePrefs.get("home"));
    }

    public void setAddressAccessEnabled(boolean enabled)
    {
        securityPrefs.put("AddressAccess", enabled ? "1" : "0");
    }

    public boolean isAddressAccessEnabled()
    {
        // Access counts as enabled whenever the feature config does not ask for contacts.
        // Otherwise only a stored "1" enables it.
        return !AppFeatureConfig.getInstance().asksForContacts() || "1".equals(securityPrefs.get("AddressAccess"));
    }

    public void setTrackingEnabled(boolean enabled)
    {
        appSettingsPrefs.put("tracking", enabled ? "1" : "0");
    }

    public boolean isTrackingEnabled()
    {
        String storedSetting = appSettingsPrefs.get("tracking");

        // Without a stored choice, the TRACKING_ENABLED_DEFAULT feature value applies, which
        // itself defaults to true.
        if (storedSetting == null)
        {
            return AppFeatureConfig.getInstance().getBoolean("TRACKING_ENABLED_DEFAULT", true);
        }

        return "1".equals(storedSetting);
    }

    public String getLanguage()
    {
        return localePrefs.get("language");
    }

    public void setLanguage(String lang)
    {
        // A null language removes the stored entry rather than storing null.
        if (lang == null)
        {
            localePrefs.remove("language");
        }
        else
        {
            localePrefs.put("language", lang);
        }
    }

    public void setRmsOnOffMode(boolean on)
    {
        // The choice is stored only under the HYBRID search method; under any other method the
        // call is ignored.
        if (AppFeatureConfig.getInstance().getSearchMethod() == SearchMethod.HYBRID)
        {
            rmsPrefs.put("rmsonoffmode", on ? "1" : "0");
        }
    }

    public boolean isRmsOfflineMode()
    {
        // OFFLINE and ONLINE fix the answer. HYBRID uses the stored choice, but reports online
        // while offline data is in use and PlanKernel is not yet initialized. For example, stored
        // "1" with offline data in use and no initialized kernel gives false.
        if (AppFeatureConfig.getInstance().getSearchMethod() == SearchMethod.OFFLINE)
        {
            return true;
        }
        else if (AppFeatureConfig.getInstance().getSearchMethod() == SearchMethod.ONLINE)
        {
            return false;
        }
        else
        {
            String siMode = rmsPrefs.get("rmsonoffmode");
            return "1".equals(siMode) && !(AppFeatureConfig.getInstance().usesOfflineData() && !PlanKernel.isInitialized());
        }
    }
}
