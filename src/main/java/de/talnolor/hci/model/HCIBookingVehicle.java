package de.talnolor.hci.model;

/**
 * A bookable vehicle of a booking object group.
 */
public class HCIBookingVehicle {
}
