/*
 * Orders SearchLabel objects by ascending totalCost through a raw Comparator that casts both
 * arguments, so a negative result means the first label is cheaper.
 */
package de.talnolor.utils;

import java.util.Comparator;

/**
 * Compares SearchLabel instances by their total cost.
 */
class NodeCostComparator implements Comparator {

    final SectionWidthOptimizer owner;

    NodeCostComparator(SectionWidthOptimizer owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareCost((SearchLabel) o1, (SearchLabel) o2);
    }

    public int compareCost(SearchLabel node1, SearchLabel node2) {
        return node1.totalCost - node2.totalCost;
    }

}
