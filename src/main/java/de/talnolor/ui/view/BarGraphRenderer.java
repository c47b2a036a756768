/*
 * Builds the bar graph's segment list from the products view's connection and lays it out. The
 * constructor creates one rectangle or line segment per shown section, merges hidden sections'
 * times into the previous segment, links the segments with setNext and folds short waits into
 * travel time. update asks the section width optimizer for pixel widths, and the optimizer reads
 * sizes through the TimeBounds getters here; update then assigns each segment its position. draw
 * paints all segments along one y. update does nothing until the view has a positive content
 * width.
 */
package de.talnolor.ui.view;

import android.graphics.Canvas;
import android.util.Log;

import de.talnolor.app.AppConfig;
import de.talnolor.data.SectionDetail;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.JourneyUtil;
import de.talnolor.utils.SectionWidthOptimizer;
import de.talnolor.utils.TimeBounds;

import java.util.Vector;

class BarGraphRenderer implements TimeBounds {
    /**
     * Holds only shown sections, in order. The indices used by the getters and by update refer to
     * this list, not to the connection's sections.
     */
    Vector<BarGraphItem> segments;
    final BarGraphProductsView productsView;

    /**
     * The sum of all wait times and durations
     */
    private int totalWidth;

    BarGraphRenderer(BarGraphProductsView productsView) {
        this.productsView = productsView;

        segments = new Vector<>();
        totalWidth = 0;

        int minShownLimitPerc = AppConfig.getInstance().getInt("OVERVIEW_WAIT_PERCENT_TO_SHOW", 0);
        for (int i = 0; i < productsView.connection.getSectionCount(); i++) {
            SectionDetail section = productsView.connection.getSection(i);
            BarGraphItem item;
            if (productsView.barStyle) {
                item = new BarGraphRectSegment(productsView);
            } else {
                item = new BarGraphLineSegment(productsView);
            }
            // Negative buffers are clamped to zero, so durations and totals are never negative.
            item.durationMin = Math.max(JourneyUtil.getBufferAt(productsView.connection, i), 0); //approaching
            item.durationMax = Math.max(JourneyUtil.getTransferBuffer(productsView.connection, i), 0); //waiting

            if (!JourneyUtil.isSectionShown(productsView.connection, i)) {
                //Merge the hidden section's time into the previous segment
                if (segments.size() > 0 && i < productsView.connection.getSectionCount() - 1) {
                    //do not merge the next approaching time if the last section is to be hidden
                    BarGraphItem last = segments.lastElement();
                    // The previous segment's waiting time absorbs the hidden section's travel and
                    // waiting time; for example, 5 + 12 + 3 gives 20.
                    int buffer = last.durationMax + item.durationMin + item.durationMax;
                    last.durationMax = buffer;
                }
                continue;
            }
            item.bind(section);
            if (segments.size() > 0) {
                segments.lastElement().setNext(item);
            }
            segments.addElement(item);
        }


        for (BarGraphItem segment : segments) {
            totalWidth += segment.durationMin;
            totalWidth += segment.durationMax;
        }

        //Hide short transfers
        if (totalWidth > 0) {
            for (BarGraphItem segment : segments) {
                // Example: with a divisor of 200 and a limit of 3 percent, a wait of 5 gives 500 /
                // 200 = 2, so it is moved into travel time. The default limit of 0 hides nothing,
                // because waits are never negative.
                if ((segment.durationMax * 100) / getStopCount() < minShownLimitPerc) {
                    //hide the wait time and add to approaching time
                    segment.durationMin += segment.durationMax;
                    segment.durationMax = 0;
                }
            }
        }
    }

    /**
     * Computes the position and width of each segment.
     */
    final void update() {
        // getMinWalk is the content width, which is zero or less before the view is laid out, and
        // then no layout is attempted.
        if (getMinWalk() > 0) {
            SectionWidthOptimizer optimizer = new SectionWidthOptimizer(
                    productsView.renderer, new BarGraphPenaltyConfig(this));
            int[] width = optimizer.computeSectionWidths();

            // On failure, the segments keep their previous positions and widths.
            if (width == null) {
                Log.d("bargraph", "Width calculation failed.");
            } else {
                // Segments are placed left to right from the left padding, each starting where the
                // previous one ends. For widths 120 and 80, they start at padding and at padding +
                // 120.
                int left = productsView.getPaddingLeft();
                for (int i = 0; i < width.length; i++) {
                    segments.get(i).setHeight(left);
                    segments.get(i).setWidth(width[i]);
                    left += width[i];
                }

                if (AppUtils.isDebugBuild()) {
                    Log.d("bargraph", optimizer.getStatistics());
                }
            }
        }


    }

    /**
     * draw the segments
     *
     * @param canvas the canvas to draw onto
     */
    public void draw(final Canvas canvas) {
        // The line runs through the middle of the icon and extra height area; in bar style it
        // moves down by the stroke width.
        int top = productsView.getPaddingTop() + (productsView.minIconHeight + productsView.extraHeight) / 2;
        if (productsView.barStyle) {
            top += productsView.strokeWidth;
        }
        for (int i = 0; i < segments.size(); i++) {
            segments.get(i).draw(canvas, top);
        }
    }

    /**
     * These getters feed the optimizer: segment count, each segment's total time, the minimum
     * section width, each icon width, the content width, each required length, and the overall
     * time.
     */
    @Override
    public int getMinTime() {
        return segments.size();
    }

    @Override
    public int getMinTimeAt(int i) {
        return segments.get(i).durationMin + segments.get(i).durationMax;
    }

    @Override
    public int getMaxTime() {
        return productsView.minSectionWidth;
    }

    @Override
    public int getMaxTimeAt(int i) {
        return segments.get(i).iconWidth;
    }

    @Override
    public int getMinWalk() {
        return productsView.getWidth() - productsView.getPaddingLeft() - productsView.getPaddingRight();
    }

    @Override
    public int getMinWalkAt(int i) {
        return segments.get(i).getLength();
    }

    @Override
    public int getStopCount() {
        // Never below minWidth, which keeps the percentage divisor in the constructor above zero
        // whenever minWidth is positive.
        return Math.max(productsView.minWidth, totalWidth);
    }

}
