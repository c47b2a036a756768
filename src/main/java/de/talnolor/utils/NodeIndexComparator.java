/*
 * Compares boxed node indices by the owner's getMinTimeAt, falling back to getMinWalkAt on ties,
 * and reads owner.sections afresh on each call. For example, min times 3 and 5 give -2, so the
 * first index sorts earlier.
 */
package de.talnolor.utils;

import java.util.Comparator;

/**
 * Orders node indices by their minimum time, then by their minimum walk.
 */
class NodeIndexComparator implements Comparator {

    final SectionWidthOptimizer owner;

    NodeIndexComparator(SectionWidthOptimizer owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNodes((Integer) o1, (Integer) o2);
    }

    public int compareNodes(Integer node1, Integer node2) {
        int lat = owner.sections.getMinTimeAt(node1.intValue()) - owner.sections.getMinTimeAt(node2.intValue());
        if (lat == 0)
            lat = owner.sections.getMinWalkAt(node1.intValue()) - owner.sections.getMinWalkAt(node2.intValue());
        return lat;
    }

}
