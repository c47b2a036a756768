/*
 * Moves a search time to the current time according to app configuration flags.
 */
package de.talnolor.utils;

import de.talnolor.app.BaseAppConfig;
import de.talnolor.data.DateTime;

public class SearchTimeHelper {
    public static DateTime adjustSearchTime(DateTime searchTime) {
        // Nothing changes while REQUEST_NOW_SETS_NOW_MODE is on. Otherwise ACTION_RESET_SEARCHTIME
        // always resets to now, and ACTION_RESET_SEARCHTIME_IF_PAST resets only times before the
        // current minute.
        if (!BaseAppConfig.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            if (BaseAppConfig.getInstance().getBoolean("ACTION_RESET_SEARCHTIME", false)) {
                searchTime = new DateTime();
            } else if (BaseAppConfig.getInstance().getBoolean("ACTION_RESET_SEARCHTIME_IF_PAST", false)) {
                DateTime now = new DateTime();
                if (now.toMinutes() > searchTime.toMinutes()) {
                    searchTime = now;
                }
            }
        }
        return searchTime;
    }
}
