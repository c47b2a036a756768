package de.talnolor.hci.model;

/**
 * Tariff part of a request.
 */
public class HCITariffRequest {
}
