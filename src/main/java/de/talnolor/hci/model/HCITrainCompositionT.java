package de.talnolor.hci.model;

/**
 * A train part of a train composition.
 */
public class HCITrainCompositionT {
}
