/*
 * Resolves the tracking parameter "type" to "vertical" or "horizontal" from the flag given at
 * construction. Unlike InitialParams, it returns null rather than an empty string for any other
 * key.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.tracking.event.ParamResolver;

class OrientationParams implements ParamResolver {

    final ConnectionOverviewScreen screen;
    private final boolean vertical;

    public OrientationParams(ConnectionOverviewScreen screen, boolean vertical) {
        this.screen = screen;
        this.vertical = vertical;
    }

    @Override
    public String resolve(String param) {
        if ("type".equals(param)) {
            return vertical ? "vertical" : "horizontal";
        }
        return null;
    }

}
