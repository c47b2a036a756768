package de.talnolor.data.connection;

import de.talnolor.data.Flagged;
import de.talnolor.hci.model.HCIBookingObj;
import de.talnolor.hci.model.HCIBookingObjGroup;
import de.talnolor.hci.model.HCIBookingResult;
import de.talnolor.hci.model.HCIFareCommon;

/**
 * Booking data picked out of a booking result by a shop context string.
 */
public class TicketShopData implements Flagged {

    private String userContext;
    private HCIFareCommon common;
    private HCIBookingObj bookingObj;

    /**
     * Picks the booking object whose context matches {@code ctx}.
     *
     * @param source the booking result read back from the JSON context
     */
    public TicketShopData(HCIBookingResult source, String ctx, String userContext) {
        super();

        this.userContext = userContext;
        this.common = source.getCommon();

        // The first group whose prefix p starts ctx is chosen. If no group matches, the top-level
        // group is searched.
        HCIBookingObjGroup bookObjGroup = source.getBOG();
        // Iterate the booking object groups
        if (bookObjGroup.getBOGL() != null) {
            for (int i = 0; i < bookObjGroup.getBOGL().size(); i++) {
                if (ctx.startsWith(bookObjGroup.getBOGL().get(i).getP())) {
                    bookObjGroup = bookObjGroup.getBOGL().get(i);
                    break;
                }
            }
        }
        // Iterate trough the booking objects
        if (bookObjGroup.getBOL() != null) {
            for (int i = 0; i < bookObjGroup.getBOL().size(); i++) {
                // p must equal ctx exactly. If nothing matches, bookingObj stays null.
                if (ctx.equals(bookObjGroup.getBOL().get(i).getP())) {
                    bookingObj = bookObjGroup.getBOL().get(i);
                    break;
                }
            }
        }
    }

    @Override
    public boolean isSelected() {
        return true;
    }
}
