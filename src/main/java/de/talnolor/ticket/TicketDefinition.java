/*
 * Immutable data for one ticket row, all set once in the constructor. TicketAdapter reads the name
 * and info, skips the info text when hideInfo is true, and passes showImage to the row's image
 * visibility. TicketListUpdater builds placeholder rows with hideInfo true and showImage false.
 */
package de.talnolor.ticket;

public class TicketDefinition {
    final TicketListScreen screen;

    private final String name;
    private final String info;
    private final Object tag;
    private final boolean hideInfo;
    private final boolean showImage;

    public TicketDefinition(TicketListScreen screen,
                            String name, String info, Object tag,
                            boolean hideInfo, boolean showImage) {
        this.screen = screen;
        this.name = name;
        this.info = info;
        this.tag = tag;
        this.hideInfo = hideInfo;
        this.showImage = showImage;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public boolean isHideInfo() {
        return hideInfo;
    }

    public boolean isShowImage() {
        return showImage;
    }
}
