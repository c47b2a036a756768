/*
 * Holds the fixed values for one row of a tariff list: texts, a row type, and an optional ticket
 * link and ticket object. The overview builder creates entries, the list adapter renders them, and
 * the click handler reads them back from the row tag.
 */
package de.talnolor.tariff;

import de.talnolor.data.Flagged;

public class TariffEntry {
    private final String title;
    private final String subtitle;
    private final String price;
    private final TariffType type;
    private final String ticketLink;
    private final Flagged ticket;
    /**
     * Set by the builder to itself; nothing in this class reads it.
     */
    final TariffOverviewBuilder owner;

    public TariffEntry(TariffOverviewBuilder owner, String title, TariffType type) {
        // The builder uses this form for caption, remark and headline rows, which carry no
        // subtitle, price, link or ticket.
        this(owner, title, null, null, type, null);
    }

    public TariffEntry(TariffOverviewBuilder owner, String title, String subtitle, String price,
                       TariffType type, String ticketLink) {
        this(owner, title, subtitle, price, type, ticketLink, null);
    }

    public TariffEntry(TariffOverviewBuilder owner, String title, String subtitle, String price,
            TariffType type, String ticketLink, Flagged ticket) {
        this.owner = owner;
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
        this.type = type;
        this.ticketLink=ticketLink;
        this.ticket = ticket;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPrice() {
        return price;
    }

    public boolean hasTicketAction() {
        // True only for TARIFF_WITH_URL and TARIFF_WITH_EOS_MOBILE_SHOP. The adapter uses the
        // result to decide whether to show the shop icon, and type must be non-null.
        return type.equals(TariffType.TARIFF_WITH_EOS_MOBILE_SHOP)||type.equals(TariffType.TARIFF_WITH_URL);
    }

    public TariffType getType() {
        return type;
    }

    public String getTicketLink() {
        return ticketLink;
    }

    public Flagged getTicket() { return ticket; }
}
