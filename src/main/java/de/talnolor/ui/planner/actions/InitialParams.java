/*
 * Resolves tracking parameters for the connection-request event sent when a search starts: "type"
 * gives "initial", and every other key gives an empty string.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.tracking.event.ParamResolver;

class InitialParams implements ParamResolver {

    final ConnectionRequestScreen screen;

    InitialParams(ConnectionRequestScreen owner) {
        this.screen = owner;
    }

    @Override
    public String resolve(String param) {
        switch (param) {
            case "type":
                return "initial";
        }
        return "";
    }

}
