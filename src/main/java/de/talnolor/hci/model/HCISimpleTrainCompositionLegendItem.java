package de.talnolor.hci.model;

/**
 * A legend item of a simple train composition.
 */
public class HCISimpleTrainCompositionLegendItem {
}
