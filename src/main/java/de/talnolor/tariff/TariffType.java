package de.talnolor.tariff;

/**
 * item-type of the entry
 */
public enum TariffType {
    /**
     * The first three values are layout rows. The rest are tariff items and decide the click
     * action.
     */
    CAPTION, REMARK, HEADLINE_VIEW, TARIFF_WITHOUT_TICKET, TARIFF_WITH_URL, TARIFF_WITH_EOS_MOBILE_SHOP, TARIFF_WITH_HANSE_COM_LIB
}
