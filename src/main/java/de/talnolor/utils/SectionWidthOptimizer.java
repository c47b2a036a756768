package de.talnolor.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.PriorityQueue;

/**
 * Optimization procedure for journey section widths.
 */
public class SectionWidthOptimizer {

    final TimeBounds sections;
    private PriorityQueue<SearchLabel> searchQueue;
    private int candidateCount;
    final TransferLimits settings;

    private SearchLabel[] bestPath;
    QueueEntry[] candidates;
    int[] nextIndex;
    int[] prevIndex;
    boolean tooWide;

    int defaultWidth;

    public SectionWidthOptimizer(TimeBounds bounds, TransferLimits limits) {
        sections = bounds;
        settings = limits;
    }

    /**
     * Performs the search operation and returns the width of each section.
     *
     * @return the section widths of the best walk, or null if the search exhausted all candidates
     *         unsuccessfully.
     */
    public int[] computeSectionWidths() {
        // The order matters: buildCandidates reads the defaultWidth and tooWide values that
        // computeBaseline sets.
        computeBaseline();
        buildCandidates();
        linkSectionNeighbors();

        bestPath = null;
        int[] sectionWidth = null;

        if (!tooWide) {
            // standard path
            resetSearchQueue();

            // initial search label
            SearchLabel current = new SearchLabel(this);
            // Best-first search. The queue hands out labels in NodeCostComparator order, and the
            // first label with no unvisited section is taken as the result.
            while (!current.unvisited.isEmpty()) {
                expandState(current);
                if (searchQueue.isEmpty()) {
                    // if there is no other state to expand next,
                    // the search has failed
                    return null;
                }
                current = searchQueue.remove();
            }

            // the current label is the best complete assignment; walk back along its parents
            bestPath = new SearchLabel[sections.getMinTime()];
            sectionWidth = new int[sections.getMinTime()];
            while (current.edgeIndex >= 0) {
                bestPath[current.stopIndex] = current;
                sectionWidth[current.stopIndex] = current.arrivalTime;
                current = current.parent;
            }
        } else {
            // the sections do not fit into the total width: distribute the available width
            sectionWidth = computeOverflowWidths();
        }

        return sectionWidth;
    }

    private int[] computeOverflowWidths() {
        int[] newSectionWidth = new int[sections.getMinTime()];

        // the last section gets at least its own width or an equal share of the total width
        newSectionWidth[newSectionWidth.length - 1] = Math.max(getSectionWidth(newSectionWidth.length - 1), sections
                .getMinWalk() / newSectionWidth.length);

        // distribute the remaining width equally over the preceding sections
        int remaining = sections.getMinWalk();
        // Continuing that example: 50 is left for two sections, so section 1 gets 25, then section
        // 0 gets 25. Truncation can leave a few units unassigned.
        for (int i = newSectionWidth.length - 2; i >= 0; --i) {
            remaining -= newSectionWidth[i + 1];
            newSectionWidth[i] = remaining / (i + 1);
        }
        return newSectionWidth;
    }

    private void buildCandidates() {
        ArrayList<QueueEntry> cand = new ArrayList<QueueEntry>();
        boolean lastNodeNeedsAdjustment;
        for (int i = 0; i < sections.getMinTime(); ++i) {
            // is this the last section and wider than the default width?
            lastNodeNeedsAdjustment = (i == sections.getMinTime() - 1 && sections.getMaxTimeAt(i) > defaultWidth);

            if (tooWide) {
                // the total width of all sections is larger than the available width; build
                // candidates from the default width and from widths exceeding it
                if (!lastNodeNeedsAdjustment) {
                    cand.add(new QueueEntry(this, i, sections.getMinTimeAt(i), defaultWidth, false));
                }
                if (sections.getMaxTimeAt(i) > defaultWidth) {
                    cand.add(new QueueEntry(this, i, sections.getMinTimeAt(i), sections.getMaxTimeAt(i),
                            !lastNodeNeedsAdjustment));
                }
            } else {
                // all sections fit; build candidates from each section's width and from
                // its larger alternative width
                cand.add(new QueueEntry(this, i, sections.getMinTimeAt(i), getSectionWidth(i), false));
                // && binds tighter than ||: either the alternative width is larger than the
                // section's width, or the section has no width of its own and the alternative
                // exceeds defaultWidth.
                if (sections.getMinWalkAt(i) > getSectionWidth(i) || sections.getMaxTimeAt(i) == 0
                        && sections.getMinWalkAt(i) > defaultWidth) {
                    cand.add(new QueueEntry(this, i, sections.getMinTimeAt(i), sections.getMinWalkAt(i), true));
                }
            }
        }
        // Sorted so that higher depth-to-cost ratios come first. expandState relies on this order.
        Collections.sort(cand, new CandidateComparator(this));

        candidates = new QueueEntry[cand.size()];
        cand.toArray(candidates);
    }

    private void linkSectionNeighbors() {
        // link the spaces
        ArrayList<Integer> ordered = new ArrayList<Integer>();
        for (int i = 0; i < sections.getMinTime(); ++i) {
            ordered.add(i);
        }
        Collections.sort(ordered, new NodeIndexComparator(this));
        prevIndex = new int[sections.getMinTime()];
        Arrays.fill(prevIndex, -1);
        nextIndex = new int[sections.getMinTime()];
        Arrays.fill(nextIndex, -1);
        // Forms a doubly linked list of sections in NodeIndexComparator order, with -1 at both
        // ends.
        for (int i = 0; i < ordered.size() - 1; ++i) {
            prevIndex[ordered.get(i + 1)] = ordered.get(i);
            nextIndex[ordered.get(i)] = ordered.get(i + 1);
        }
    }

    /**
     * Compares depth/cost with curDepth/curCost by cross-multiplying, so there is no division: 3/2
     * against 4/3 gives 9 > 8. A zero cost acts as an infinite ratio against a non-zero one.
     */
    final boolean exceedsRatio(int depth, int cost, int curDepth, int curCost) {
        if (cost == 0 && curCost == 0) {
            return depth > curDepth;
        } else {
            return depth * curCost > curDepth * cost;
        }
    }

    private void computeBaseline() {
        // start from the default section width and shrink it if the sections do not fit
        int lastSpace = sections.getMinTime() - 1;
        defaultWidth = sections.getMaxTime();
        // Shrinks the default so that (count - 1) * default plus the last width fits the total.
        // The last width is read before the change, so it may be the old default. Total 120, 4
        // sections, last width 30 gives (120 - 30) / 3 = 30.
        if (defaultWidth * sections.getMinTime() > sections.getMinWalk()) {
            defaultWidth = (sections.getMinTime() > 1)
                    ? (sections.getMinWalk() - getSectionWidth(lastSpace)) / (sections.getMinTime() - 1)
                    : sections.getMinWalk();
        }

        // check whether the sections are too wide in total
        int curSectionWidth = 0;
        for (int j = 0; j < sections.getMinTime(); j++) {
            curSectionWidth += getSectionWidth(j);
        }
        // Sections without a width of their own are counted with the shrunk default.
        tooWide = curSectionWidth > sections.getMinWalk();
    }

    /**
     * Prepares the search procedure.
     */
    private void resetSearchQueue() {
        // The capacity is only an initial size hint.
        searchQueue = new PriorityQueue<SearchLabel>(sections.getMinTime(), new NodeCostComparator(this));
        candidateCount = 0;
    }

    /**
     * Expands a search label.
     *
     * @param current the label to expand.
     */
    private void expandState(SearchLabel current) {
        // A label only extends with candidates after its own edge, so the same set of choices is
        // never built in two orders.
        for (int i = current.edgeIndex + 1; i < candidates.length; ++i) {
            if (exceedsRatio(current.remainingTime, current.remainingCost, candidates[i].depth, candidates[i].cost)) {
                // the label's ratio exceeds the candidate's: complete the label from here on
                completeState(current, i);
                break;
            }
            if (current.unvisited.get(candidates[i].node)) {
                SearchLabel next = new SearchLabel(this, current, i,
                        candidates[i].depth);
                // Labels that would overrun the remaining time are dropped.
                if (next.remainingTime >= 0) {
                    searchQueue.add(next);
                    ++candidateCount;
                }

                // stop at the first candidate of an unvisited section without an alternative
                if (!candidates[i].reached) {
                    break;
                }
            }
        }
    }

    /**
     * Completes a search label using its remaining time to cost ratio.
     *
     * @param current the label to complete.
     */
    private void completeState(SearchLabel current, int i) {
        SearchLabel next = current;
        while (i < candidates.length) {
            // Sections the label already covers are skipped.
            if (!next.unvisited.get(candidates[i].node)) {
                ++i;
                continue;
            }
            next = new SearchLabel(this, next, i,
                    sections.getMinTimeAt(candidates[i].node) * next.remainingTime / next.remainingCost);
            if (next.remainingTime < 0) {
                // no time left: give up this label
                return;
            }
            if (next.unvisited.isEmpty()) {
                // we completed a solution
                searchQueue.add(next);
                ++candidateCount;
                return;
            }
            ++i;
        }
    }

    /**
     * Retrieves the width of the nth section.
     *
     * @param spaceId the id of the section.
     * @return the width of this section.
     */
    int getSectionWidth(int spaceId) {
        int sectionWidth = sections.getMaxTimeAt(spaceId);
        return (sectionWidth > 0) ? sectionWidth : defaultWidth;
    }

    public String getStatistics() {
        // Statistics exist only after a successful search that did not take the overflow path.
        if (bestPath == null) {
            return "=====\nStatistics not available.";
        }
        StringBuilder s = new StringBuilder();
        s.append("=====\n").append(sections.getMinTime())
                .append("section(s), total duration: ").append(sections.getStopCount())
                .append("min, total width: ").append(sections.getMinWalk())
                .append(", ").append(candidateCount)
                .append(" candidate(s) examined");
        int globalNPP = 0;
        for (int i = 0; i < bestPath.length; ++i) {
            SearchLabel state = bestPath[i];
            // totalCost is cumulative, so one section's badness is the difference to its parent.
            int curBadness = state.totalCost - ((state.parent == null) ? 0 : state.parent.totalCost);
            s.append("\n---\n(").append(i).append(") DU ").append(sections.getMinTimeAt(i))
                    .append(", OW ").append(sections.getMinTimeAt(i) * sections.getMinWalk() / sections.getStopCount())
                    .append(", CW ").append(state.arrivalTime);
            s.append("\n   Badness: ").append(curBadness)
                    .append(", OP ").append(state.minWaitCost())
                    .append(", NLP ").append(state.transferCost())
                    .append(", NMP ").append(state.neighborPenalty())
                    .append(", NPP ").append(state.timeBound());
            globalNPP += state.remainingBound();
        }
        s.append("\n---\nGlobal NPP ").append(globalNPP);
        return s.toString();
    }

}
