package de.talnolor.hci.model;

/**
 * A car of a train composition.
 */
public class HCITrainCompositionC {
}
