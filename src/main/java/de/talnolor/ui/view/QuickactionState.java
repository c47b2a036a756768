/*
 * Each final visibility method forwards to one abstract show method, so subclasses decide
 * visibility only through the eight show methods, while callers use the final names, which
 * subclasses cannot override.
 */
package de.talnolor.ui.view;

/**
 * Decides which buttons of a {@link QuickactionView} show; the view asks it once per update.
 */
public abstract class QuickactionState {

    public abstract boolean showNavigate();

    public abstract boolean showMap();

    public abstract boolean showExport();

    public abstract boolean showCalendar();

    public abstract boolean showSave();

    public abstract boolean showPush();

    public abstract boolean showTariff();

    public abstract boolean showWatch();

    public final boolean isNavigationVisible() {
        return showNavigate();
    }

    public final boolean isMapVisible() {
        return showMap();
    }

    public final boolean isExportVisible() {
        return showExport();
    }

    public final boolean isCalendarVisible() {
        return showCalendar();
    }

    public final boolean isSaveVisible() {
        return showSave();
    }

    public final boolean isPushVisible() {
        return showPush();
    }

    /**
     * The ticket button follows showTariff and the wear button follows showWatch, despite the
     * differing names.
     */
    public final boolean isTicketVisible() {
        return showTariff();
    }

    public final boolean isWearVisible() {
        return showWatch();
    }
}
