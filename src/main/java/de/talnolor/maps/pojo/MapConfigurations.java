package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of a map configuration file: the configured maps.
 */
public class MapConfigurations {

    /**
     * Starts empty. The getter returns the list itself.
     */
    private List<Map> map = new ArrayList<>();

    public List<Map> getMap() {
        return map;
    }
}
