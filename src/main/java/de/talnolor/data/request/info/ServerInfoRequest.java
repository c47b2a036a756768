package de.talnolor.data.request.info;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for the values of the given property keys, in the order they were added.
 */
public class ServerInfoRequest {

    private final List<String> properties = new ArrayList<String>();

    public ServerInfoRequest() {
    }

    public void addKey(String key) {
        properties.add(key);
    }

    public List<String> getProperties() {
        return properties;
    }
}
