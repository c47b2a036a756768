package de.talnolor.utils;

/**
 * Interface for objects that provide per-stop time bounds.
 */
public interface TimeBounds {
    /**
     * Each bound has a variant that takes a stop index.
     */
    int getMinTime();
    int getMinTimeAt(int i);
    int getMaxTime();
    int getMaxTimeAt(int i);
    int getMinWalk();
    int getMinWalkAt(int i);
    int getStopCount();
}
