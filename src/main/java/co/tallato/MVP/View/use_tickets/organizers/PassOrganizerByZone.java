package co.tallato.MVP.View.use_tickets.organizers;

import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.sdk.Pass;

/**
 * Organizes passes into columns based on the zones the pass is used in.
 * <p/>
 * Rows are calculated using the zones of any given pass
 */
public class PassOrganizerByZone extends PassPreOrganizer {

    @Override
    protected String getSortingKey(WrappedPass itemToTag) {
        Pass pass = itemToTag.getPass();
        // Passes with the same zone pairing string go into one row. Rows are ordered by that
        // string.
        return Utils.getZonePairings(pass);
    }
}
