package de.talnolor.hci.model;

/**
 * A platform description of a train composition.
 */
public class HCITrainCompositionPD {
}
