/*
 * Sorts map settings tabs by ascending getOrder: orders 1 and 3 give 1 - 3 = -2, so the tab with
 * order 1 comes first.
 */
package de.talnolor.maps.screen;

import java.util.Comparator;

class TabOrderComparator implements Comparator<MapSettingsTab> {

    @Override
    public int compare(MapSettingsTab item1, MapSettingsTab item2) {
        return compareOrder(item1, item2);
    }

    public int compareOrder(MapSettingsTab item1, MapSettingsTab item2) {
        int order1 = item1.getOrder();
        int order2 = item2.getOrder();

        return order1 - order2;
    }
}
