/*
 * Holds a minimum, a maximum and an optional trip period as a TimeRange, all fixed at
 * construction. The period is turned into a DatePeriod when stored, and equality and hashing
 * combine all three values.
 */
package de.talnolor.data.model;

import de.talnolor.data.TimeRange;
import de.talnolor.data.TripIdentity;

import java.io.Serializable;
import java.util.Objects;

/**
 * Immutable Implementation of {@link TimeRange}.
 */
public class ImmutableTimeRange implements TimeRange, Serializable {

    private final int minValue;
    private final int maxValue;
    private final TripIdentity period;

    public ImmutableTimeRange(int minValue, int maxValue, TripIdentity period) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        // The period is rebuilt as a DatePeriod from its start, end, id and text, so getPeriod
        // returns that DatePeriod rather than the passed object; null stays null.
        this.period = period == null ? null : new DatePeriod(period);
    }

    @Override
    public int getMinValue() {
        return this.minValue;
    }

    @Override
    public int getMaxValue() {
        return this.maxValue;
    }

    @Override
    public TripIdentity getPeriod() {
        return this.period;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TimeRange)) {
            return false;
        }
        if (this.minValue != ((TimeRange) obj).getMinValue()) {
            return false;
        }
        if (this.maxValue != ((TimeRange) obj).getMaxValue()) {
            return false;
        }
        // Equal limits plus periods that are the same object, including both null, match;
        // otherwise this period must be non-null and equal to the other's.
        if (this.period == ((TimeRange) obj).getPeriod()) {
            return true;
        }
        if (this.period == null || !this.period.equals(((TimeRange) obj).getPeriod())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.minValue, this.maxValue, this.period);
    }
}
