package de.talnolor.home;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the list of enabled home modules from the {@link AppConfig}.
 */
public class HomeModuleLoader {

    /**
     * Loads enabled home modules from the AppConfig. The order in the properties defines the
     * order of the items.
     *
     * @param context      a valid context, used to get localized module names
     * @return a list of {@link HomeModuleItem} entries, in the configured order
     */
    public List<HomeModuleItem> getHomeModules(Context context) {

        // A new list is built on each call and entries are appended in config order, so the result
        // keeps the order of the HOME_MODULE array.
        List<HomeModuleItem> modules = new ArrayList<>();

        // Each entry must match a HomeModuleType constant name exactly. Names that don't match are
        // dropped.
        String[] modulesArray = AppConfig.getInstance().getStringArray("HOME_MODULE", "");

        for (String item : modulesArray) {

            // This is null for unknown names, and those entries are skipped without error. A name
            // listed twice yields two items.
            HomeModuleType type = parseModuleType(item);

            // parse the caption from translations
            if (type != null) {
                // A type with no case here is dropped. A new HomeModuleType constant needs a case
                // here and in HomeModuleListAdapter.
                switch (type) {
                    case MAP:

                        // do not add the map module in test mode
                        if (!AppUtils.testEnabled) {
                            modules.add(new HomeModuleItem(type, context.getString(R.string.haf_home_module_map), true));
                        }
                        break;
                    case TAKE_ME:
                        modules.add(new HomeModuleItem(type, context.getString(R.string.haf_home_module_takeme), true));
                        break;
                    case CUSTOMER_LINK:
                        modules.add(new HomeModuleItem(type, context.getString(R.string.haf_home_module_customerlink), true));
                        break;
                    case NEARBY_DEPARTURES:
                        modules.add(new HomeModuleItem(type, context.getString(R.string.haf_home_module_nearby_departures), true));
                        break;
                    case FAVORITE_CONNECTIONS:
                        modules.add(new HomeModuleItem(type, context.getString(R.string.haf_home_module_favorite_connections), true));
                        break;
                    case CONNECTION_REQUEST:
                        modules.add(new HomeModuleItem(type, context.getString(R.string.haf_home_module_connectionrequest), true));
                        break;
                    case PLANNED_CONNECTIONS:
                        modules.add(new HomeModuleItem(type, context.getString(R.string.haf_home_module_plannedconnections), true));
                        break;
                    case ONE_FIELD_SEARCH:
                        modules.add(new HomeModuleItem(type, context.getString(R.string.haf_home_module_one_field_search), true));
                        break;
                    case SIMPLE_SEARCH:
                        modules.add(new HomeModuleItem(type, context.getString(R.string.haf_home_module_simple_search), true));
                        break;
                    case TICKET_LINK_LIST:
                        modules.add(new HomeModuleItem(type, context.getString(R.string.haf_home_module_ticketlink_list), true));
                        break;
                    // TAKE_ME_RESULTS reuses the TAKE_ME caption.
                    case TAKE_ME_RESULTS:
                        modules.add(new HomeModuleItem(type, context.getString(R.string.haf_home_module_takeme), true));
                        break;
                    case ACTIVE_CONNECTION:
                        modules.add(new HomeModuleItem(type, context.getString(R.string.haf_home_module_activeconnection), true));
                        break;
                    case DASHBOARD:
                        modules.add(new HomeModuleItem(type, context.getString(R.string.haf_home_module_dashboard), true));
                        break;
                    case SHORTCUTS:
                        // SHORTCUTS is the only item with a null caption, so callers of getCaption
                        // must accept null.
                        modules.add(new HomeModuleItem(type, null, true));
                        break;
                    case RSS_TABS:
                        modules.add(new HomeModuleItem(type, context.getString(R.string.haf_home_module_rss_tabs), true));
                        break;
                    // All four RSS slots share one generic caption. The feed for each slot is read
                    // from HOME_MODULE_RSS_FEED_<n> when the view is created.
                    case RSS_0:
                    case RSS_1:
                    case RSS_2:
                    case RSS_3:
                        modules.add(new HomeModuleItem(type, context.getString(R.string.haf_home_module_rss), true));
                        break;
                }
            }
        }

        return modules;
    }

    /**
     * Parses the module type from the given string value.
     *
     * @param value a string constant from the AppConfig
     * @return the corresponding {@link HomeModuleType} object, or null if there is none.
     */
    private HomeModuleType parseModuleType(String value) {
        // The scan compares each constant's toString(), which for this enum is its name. The match
        // is case-sensitive. Unlike valueOf, an unknown or null value gives null instead of
        // throwing.
        HomeModuleType result = null;
        HomeModuleType[] types = HomeModuleType.values();
        for (HomeModuleType m : types) {
            if (m.toString().equals(value)) {
                result = m;
                break;
            }
        }
        return result;
    }
}
