package de.talnolor.hci.model;

/**
 * A group of a simple train composition.
 */
public class HCISimpleTrainCompositionGroup {
}
