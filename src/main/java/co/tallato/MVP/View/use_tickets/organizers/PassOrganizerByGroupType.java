package co.tallato.MVP.View.use_tickets.organizers;

import co.tallato.MVP.View.use_tickets.utils.WrappedPass;

/**
 * Organizes passes into columns based on their group type.
 * <p/>
 * Rows are calculated using the passes sorting group of any given pass
 */
public class PassOrganizerByGroupType extends PassPreOrganizer {

    @Override
    protected String getSortingKey(WrappedPass itemToTag) {
        // Rows follow the wrapped pass's own sorting key, so passes with equal keys share one row.
        return itemToTag.getSortingKey();
    }
}
