/*
 * Lists the home module kinds; a configured module string must equal a constant's name exactly,
 * case included, to be recognised.
 */
package de.talnolor.home;

/**
 * Defines all possible home modules.
 */
public enum HomeModuleType {

    TAKE_ME, MAP, CUSTOMER_LINK, NEARBY_DEPARTURES, FAVORITE_CONNECTIONS, CONNECTION_REQUEST, PLANNED_CONNECTIONS,
    ONE_FIELD_SEARCH, SIMPLE_SEARCH, TICKET_LINK_LIST, TAKE_ME_RESULTS, ACTIVE_CONNECTION, DASHBOARD, SHORTCUTS,

    RSS_TABS, RSS_0, RSS_1, RSS_2, RSS_3

}
