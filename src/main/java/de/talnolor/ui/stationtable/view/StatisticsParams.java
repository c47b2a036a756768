/*
 * Supplies the parameters sent with the "stationboard-request" tracking event from refreshOrLoad:
 * "type" resolves to "refresh" and every other name to an empty string.
 */
package de.talnolor.ui.stationtable.view;

import de.talnolor.tracking.event.ParamResolver;

class StatisticsParams implements ParamResolver {
    final StationTableFragment owner;

    StatisticsParams(StationTableFragment owner) {
        this.owner = owner;
    }

    @Override
    public String resolve(String param) {
        switch (param) {
            case "type":
                return "refresh";
            default:
                return "";
        }
    }
}
