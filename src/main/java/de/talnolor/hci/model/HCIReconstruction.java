package de.talnolor.hci.model;

/**
 * A reconstruction entry of a trip search or reconstruction request.
 */
public class HCIReconstruction {
}
