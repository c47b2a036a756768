package de.talnolor.hci.model;

/**
 * Base of the result bodies of all services; the frame's method tells which one a frame carries.
 */
public class HCIServiceResult {
}
