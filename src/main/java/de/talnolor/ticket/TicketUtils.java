/*
 * Static lookups for a shop connector and a default service level, holding no state.
 */
package de.talnolor.ticket;

import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.shop.ShopConnector;

public class TicketUtils {

    public static ShopConnector getService(TalnolorBaseApp talnolorApp) {
        return null;
    }

    public static String getDefaultServiceLevel() {
        return "";
    }
}
