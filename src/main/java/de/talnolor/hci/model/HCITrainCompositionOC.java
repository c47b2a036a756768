package de.talnolor.hci.model;

/**
 * An occupancy of a train composition.
 */
public class HCITrainCompositionOC {
}
