package de.talnolor.hci.model;

/**
 * A car type of a train composition.
 */
public class HCITrainCompositionCT {
}
