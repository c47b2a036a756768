package de.talnolor.utils;

/**
 * Interface for objects that provide various limit parameters.
 */
public interface TransferLimits {
    /**
     * Plain int limits; this interface fixes no units.
     */
    int getMinTransfer();
    int getMaxTransfer();
    int getMinWalk();
    int getMaxWalk();
    int getMinDuration();
}
