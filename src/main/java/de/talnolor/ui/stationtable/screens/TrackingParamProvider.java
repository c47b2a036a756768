/*
 * Supplies parameters for the stationboard-request tracking event that logRequestStart sends for
 * both validated searches and nearby requests. The name type resolves to initial, and any other
 * name resolves to an empty string.
 */
package de.talnolor.ui.stationtable.screens;

import de.talnolor.tracking.event.ParamResolver;

class TrackingParamProvider implements ParamResolver {

    final StationTableRequestScreen requestScreen;

    TrackingParamProvider(StationTableRequestScreen requestScreen) {
        this.requestScreen = requestScreen;
    }

    @Override
    public String resolve(String parameterName) {
        String result;
        switch (parameterName) {
            case "type": {
                result = "initial";
            }
            break;

            default:
                result = "";
        }
        return result;
    }
}
