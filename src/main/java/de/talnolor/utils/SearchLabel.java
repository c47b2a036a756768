/*
 * Each label extends its parent by one candidate edge, reaching owner.candidates[edgeIndex].node
 * at arrivalTime, while the root reaches no stop. A child clones the parent's unvisited set and
 * lowers the remaining budgets. It then adds penalty terms, read from the owner's sections,
 * settings and neighbor arrays, to the parent's totalCost, which saturates at Integer.MAX_VALUE.
 */
package de.talnolor.utils;

import java.util.BitSet;

class SearchLabel {

    final SectionWidthOptimizer owner;

    /**
     * Sentinel for an unbounded cost; addCost clamps any sum that would pass it.
     */
    private final int INFINITE = Integer.MAX_VALUE;

    /**
     * Stop reached by this label.
     */
    public final int stopIndex;
    final int edgeIndex;

    /**
     * Parent label, or null for the root.
     */
    final SearchLabel parent;

    /**
     * Cost accumulated along the path from the root.
     */
    int totalCost;

    /**
     * Budget left after subtracting the minimum times of the stops on this path.
     */
    int remainingCost;

    /**
     * Time left to allocate for the remaining stops.
     */
    int remainingTime;

    /**
     * Stops not yet visited on this path.
     */
    BitSet unvisited;

    int arrivalTime;

    /**
     * The root marks bits 0 to getMinTime() - 1 as unvisited and keeps arrivalTime at its default
     * 0.
     */
    SearchLabel(SectionWidthOptimizer owner) {
        this.owner = owner;
        /* root node */
        stopIndex = -1;
        edgeIndex = -1;
        parent = null;
        totalCost = 0;
        remainingCost = owner.sections.getStopCount();
        remainingTime = owner.sections.getMinWalk();
        unvisited = new BitSet(owner.sections.getMinTime());
        unvisited.set(0, owner.sections.getMinTime());
    }

    /**
     * All fields must be set before updateTotalCost runs, because the cost terms read unvisited,
     * arrivalTime, stopIndex and remainingCost; cloning the BitSet keeps sibling labels from
     * sharing visited bits.
     */
    SearchLabel(SectionWidthOptimizer owner, SearchLabel parent, int edgeIndex, int arrivalTime) {
        this.owner = owner;
        this.parent = parent;
        this.edgeIndex = edgeIndex;
        this.stopIndex = owner.candidates[edgeIndex].node;
        this.unvisited = (BitSet) parent.unvisited.clone();
        this.unvisited.clear(stopIndex);
        this.arrivalTime = arrivalTime;
        this.remainingCost = this.parent.remainingCost - owner.sections.getMinTimeAt(stopIndex);
        this.remainingTime = this.parent.remainingTime - arrivalTime;
        updateTotalCost();
    }

    private void updateTotalCost() {
        totalCost = (parent == null) ? 0 : parent.totalCost;

        addCost(minWaitCost());
        addCost(transferCost());
        addCost(neighborPenalty());
        
        addCost(timeBound());
        // The leftover-budget bound is charged only once every bit in unvisited has been cleared.
        if (unvisited.isEmpty()) {
            addCost(remainingBound());
        }
    }

    final int minWaitCost() {
        int r = 0;

        if (arrivalTime < owner.getSectionWidth(stopIndex))
            r += owner.settings.getMinTransfer();

        return r;
    }

    final int transferCost() {
        return (!owner.tooWide && arrivalTime < owner.sections.getMinWalkAt(stopIndex))
            ? owner.settings.getMaxTransfer() : 0;
    }

    final int neighborPenalty() {
        int r = 0;

        // A zero getMinWalk setting turns neighbor penalties off, and a negative prev or next
        // index means there is no neighbor on that side.
        if (owner.settings.getMinWalk() != 0) {
            if (owner.prevIndex[stopIndex] >= 0)
                r += transferPenalty(owner.prevIndex[stopIndex]);
            if (owner.nextIndex[stopIndex] >= 0)
                r += transferPenalty(owner.nextIndex[stopIndex]);    
        }

        return r;
    }

    /**
     * Charges only if the neighbor was reached by an ancestor label and the arrivals run against
     * the min-time order. For example, this stop with min time 4 and arrival 8 (ratio 2), after a
     * neighbor with min time 2 and arrival 10 (ratio 5), costs ((5 - 2) / 2)^2 = 2.25 times
     * getMinWalk.
     */
    private int transferPenalty(int node) {
        SearchLabel prev = null;
        boolean forward;
        int r = 0;

        if (owner.sections.getMinTimeAt(stopIndex) == owner.sections.getMinTimeAt(node))
            return 0;

        if (unvisited.get(node))
            return 0;

        for (prev = parent;
                prev != null && prev.stopIndex != node;
                prev = prev.parent) {
        }
        if (prev == null)
            return 0;
        forward = (owner.sections.getMinTimeAt(node) < owner.sections.getMinTimeAt(stopIndex));
        if ((forward && prev.arrivalTime <= arrivalTime)
                || (!forward && prev.arrivalTime >= arrivalTime))
            return 0;

        if (forward) {
            r += penaltyCost((float) arrivalTime / Math.max(owner.sections.getMinTimeAt(stopIndex), 1),
                    (float) prev.arrivalTime / Math.max(owner.sections.getMinTimeAt(prev.stopIndex), 1),
                    owner.settings.getMinWalk());
        } else {
            r += penaltyCost((float) prev.arrivalTime / Math.max(owner.sections.getMinTimeAt(prev.stopIndex), 1),
                    (float) arrivalTime / Math.max(owner.sections.getMinTimeAt(stopIndex), 1),
                    owner.settings.getMinWalk());
        }

        return r;
    }

    final int timeBound() {
        return timeCost(owner.sections.getMinTimeAt(stopIndex), arrivalTime,
                owner.settings.getMaxWalk());
    }

    final int remainingBound() {
        return (remainingCost <= 0) ? 0
            : timeCost(remainingCost, remainingTime, owner.settings.getMinDuration());
    }

    /**
     * The target is the larger of defaultWidth and getMinWalk() * nStops / getStopCount(), using
     * integer division (100 * 3 / 7 gives 42). Overshoot is measured against the target and
     * shortfall against curTime, so with target 10, curTime 15 costs 0.25 and curTime 5 costs 1
     * times maxTime.
     */
    private int timeCost(int nStops, int curTime, int maxTime) {
        int minTime;
        int r = 0;

        /* desired minimum time */
        minTime = Math.max(owner.defaultWidth,
                (owner.sections.getMinWalk() * nStops) / owner.sections.getStopCount());

        r += penaltyCost((float) minTime, (float) curTime, maxTime);
        r += penaltyCost((float) curTime, (float) minTime, maxTime);

        return r;
    }

    /**
     * Squared relative excess of curVal over minVal times weight, cast to int; the result is 0
     * unless curVal is larger, and INFINITE when minVal is 0.
     */
    private int penaltyCost(float minVal, float curVal, int weight) {
        float r;
        if (minVal >= curVal)
            return 0;
        if (minVal == 0)
            return INFINITE;
        r = (curVal - minVal) / minVal;
        return (int) (r * r * weight);
    }

    private void addCost(int cost) {
        /* protect against overflow */
        totalCost = (INFINITE - cost >= totalCost) ? totalCost + cost : INFINITE;
    }

}
