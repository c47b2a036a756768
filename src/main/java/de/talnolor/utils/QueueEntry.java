/*
 * Mutable holder pairing a node index with cost, depth and a reached flag, tied to its
 * SectionWidthOptimizer owner.
 */
package de.talnolor.utils;

class QueueEntry {

    final SectionWidthOptimizer owner;

    int cost;
    int node;
    boolean reached;
    int depth;

    QueueEntry(SectionWidthOptimizer owner, int node, int cost, int depth, boolean reached) {
        this.owner = owner;
        this.cost = cost;
        this.node = node;
        this.reached = reached;
        this.depth = depth;
    }

}
