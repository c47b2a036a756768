/*
 * A tile cache lifetime in days, also given in milliseconds; of hands back the shared YEAR
 * constant for 365 days.
 */
package de.talnolor.maps.drawable;

/**
 * How long a cached tile counts as fresh, in days.
 */
public final class CacheDuration {
    public static final CacheDuration YEAR = new CacheDuration(365);

    private final int days;

    private CacheDuration(int days) {
        this.days = days;
    }

    public static CacheDuration of(int days) {
        return days == YEAR.days ? YEAR : new CacheDuration(days);
    }

    public int getValue() {
        return days;
    }

    public long getDurationMillis() {
        // Long factors keep the product from overflowing int, e.g. 365 days gives 31,536,000,000
        // ms.
        return days * 24L * 60L * 60L * 1000L;
    }
}
