/*
 * Result of TariffOverviewBuilder: the ordered row entries plus flags. The flags tell the screen
 * whether there are rows, whether the quick action is shown, whether items were marked hidden, and
 * whether to show a no-tariff note.
 */
package de.talnolor.tariff;

import java.util.List;

public class TariffOverview {
    final TariffOverviewBuilder owner;
    private final boolean noTariffNote;
    private final boolean hiddenEntries;
    private final boolean quickActionShown;
    private final boolean hasEntries;
    private final List<TariffEntry> entries;

    /**
     * The raw list is stored as passed, without a copy, so later changes to it are visible through
     * getEntries.
     */
    public TariffOverview(TariffOverviewBuilder owner, List entries, boolean hasEntries,
            boolean quickActionShown, boolean hiddenEntries, boolean noTariffNote) {
        this.owner = owner;
        this.entries = entries;
        this.hasEntries = hasEntries;
        this.quickActionShown = quickActionShown;
        this.hiddenEntries = hiddenEntries;
        this.noTariffNote = noTariffNote;
    }

    public List<TariffEntry> getEntries() {
        return entries;
    }

    public boolean hasEntriesFlag() {
        return hasEntries;
    }

    public boolean isQuickActionShown() {
        return quickActionShown;
    }

    public boolean hasHiddenEntries() {
        return hiddenEntries;
    }

    public boolean showNoTariffNote() {
        return noTariffNote;
    }

}
