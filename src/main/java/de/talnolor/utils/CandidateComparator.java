/*
 * Sorts the optimizer's queue entries by asking the optimizer's ratio test in both directions.
 */
package de.talnolor.utils;

import java.util.Comparator;

/**
 * Orders the candidates of the {@link SectionWidthOptimizer section width optimizer} by their ratio.
 */
class CandidateComparator implements Comparator {

    final SectionWidthOptimizer optimizer;

    CandidateComparator(SectionWidthOptimizer optimizer) {
        this.optimizer = optimizer;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareCandidates((QueueEntry) obj1, (QueueEntry) obj2);
    }

    public int compareCandidates(QueueEntry a, QueueEntry b) {
        // Returns -1 when a's depth-to-cost ratio exceeds b's, 1 when b's exceeds a's, and 0 when
        // neither does. A sort therefore puts entries with more depth per cost first; when both
        // costs are 0, the larger depth goes first.
        return optimizer.exceedsRatio(a.depth, a.cost, b.depth, b.cost) ? -1
                : (optimizer.exceedsRatio(b.depth, b.cost, a.depth, a.cost) ? 1 : 0);
    }
}
