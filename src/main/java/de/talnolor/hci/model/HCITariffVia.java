package de.talnolor.hci.model;

/**
 * A via entry of a tariff search.
 */
public class HCITariffVia {
}
