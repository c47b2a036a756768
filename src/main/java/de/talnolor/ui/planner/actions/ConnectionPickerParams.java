/*
 * Supplies tracking parameters when the connection list is opened: the key "type" resolves to
 * "initial", and any other key resolves to an empty string.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.tracking.event.ParamResolver;

class ConnectionPickerParams implements ParamResolver {

    final ConnectionRequestScreen screen;

    ConnectionPickerParams(ConnectionRequestScreen owner) {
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
