package de.talnolor.utils;

import android.support.annotation.NonNull;

import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;
import de.talnolor.data.Stop2;
import de.talnolor.ui.view.perl.PerlView;

/**
 * Helper object to simplify setting the recoloring state of the journey perl.
 * @see de.talnolor.ui.view.perl.PerlView#setRecolorPercentage(int)
 */
public class PerlRecolorer {

    private PerlView perlView;

    private int lowerLimit = -1;
    private int initialStart = -1;
    private int startTime = -1;
    private int initialEnd = -1;
    private int endTime = -1;
    private int upperLimit = -1;

    /**
     *
     * @param pv the perl view to recolor.
     * @param baseDate the base date in days.
     * @param reference the reference stop, or null.
     */
    public PerlRecolorer(@NonNull PerlView pv, int baseDate, Stop2 reference) {
        perlView = pv;
        // Without a reference, startTime and endTime stay -1, and updateRecolor interpolates
        // straight across the limits.
        if (reference != null) {
            int hhmm;

            hhmm = ConnectionChecksum.resolveTime(reference, false);
            startTime = toSeconds(baseDate, hhmm);
            // The initial values are kept so that reset() can restore them after the setters
            // change the times.
            initialStart = startTime;

            hhmm = ConnectionChecksum.resolveTime(reference, true);
            endTime = toSeconds(baseDate, hhmm);
            initialEnd = endTime;
        }
    }

    private static int toSeconds(int daysSince1980, int hhmm) {
        // Seconds from day zero: day 2 at 1430 gives 62 * 3600 + 30 * 60 = 225000. The result fits
        // in an int for fewer than 24855 days.
        return 60 * (daysSince1980 * 24 + (hhmm / 100)) * 60 + (hhmm % 100) * 60;
    }

    /**
     * @param lowerLimit the time at which the recoloring starts.
     */
    protected void setLowerLimit(int lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    /**
     * @param startTime the time from which on the perl is recolored to the half mark.
     */
    protected void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * @param endTime the time up to which the perl stays recolored to the half mark.
     */
    protected void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * @param upperLimit the time at which the perl is fully recolored.
     */
    protected void setUpperLimit(int upperLimit) {
        this.upperLimit = upperLimit;
    }

    /**
     * @return the time from which on the perl is recolored to the half mark.
     */
    protected int getStartTime() {
        return startTime;
    }

    /**
     * @return the time up to which the perl stays recolored to the half mark.
     */
    protected int getEndTime() {
        return endTime;
    }

    /**
     * Reset all times to their initial value.
     */
    public void reset() {
        startTime = initialStart;
        endTime = initialEnd;
        lowerLimit = -1;
        upperLimit = -1;
    }

    /**
     * Recolor the perl to the state it should have at the given time.
     * @param time the time to recolor the perl to.
     */
    public void updateRecolor(DateTime time) {
        // make sure we have initialized the times properly
        if (lowerLimit < 0 || upperLimit < 0) {
            // -1 marks a limit that is not set. reset() clears both limits, so this does nothing
            // until they are set again.
            return;
        }

        int percentage;
        int targetTime = toSeconds(time.getDaysSince1980(), time.getHhmm());

        // The limit checks come first. They guarantee lowerLimit < targetTime < upperLimit in the
        // later branches, so every divisor there is positive.
        if (targetTime <= lowerLimit) {
            percentage = 0;
        } else if (targetTime >= upperLimit) {
            percentage = 100;
        } else if (startTime < 0 || endTime < 0) {
            // if no reference was given, just recolor from the lower limit to the upper limit,
            // neglecting all intermediate times.
            percentage = 100 * (targetTime - lowerLimit) / (upperLimit - lowerLimit);
        } else if (targetTime < startTime) {
            // Integer interpolation that truncates. With lower 0, start 100 and target 50, the
            // result is 25.
            percentage = 50 * (targetTime - lowerLimit) / (startTime - lowerLimit);
        } else if (targetTime <= endTime) {
            percentage = 50;
        } else {
            // With end 200, upper 400 and target 300, the result is 50 + 50 * 100 / 200 = 75.
            percentage = 50 + 50 * (targetTime - endTime) / (upperLimit - endTime);
        }

        perlView.setRecolorPercentage(percentage);
    }

}
