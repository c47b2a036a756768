package de.talnolor.journey.filter;

import de.talnolor.data.Fare;
import de.talnolor.data.FareItem;

import java.util.ArrayList;
import java.util.List;

public class JourneyProductFilter {

    /**
     * Given a product filter, this method extracts all FareItems from a given
     * Fare which match the given product filter.
     *
     * @param fare
     *         A Fare objects containing zero or more FareItems.
     * @param products
     *         Product filter. Either a bit mask of products or 0 to not
     *         filter at all.
     *
     * @return A list of matching FareItems.
     */
    public List<FareItem> filterByProducts(Fare fare, int products) {
        List<FareItem> fareItems = new ArrayList<FareItem>();

        // A null fare gives an empty list, never null.
        if (fare == null) {
            return fareItems;
        }

        if (products == 0) {
            for (int i = 0; i < fare.size(); i++) {
                fareItems.add(fare.get(i));
            }
        } else {
            for (int i = 0; i < fare.size(); i++) {
                FareItem item = fare.get(i);
                // An item matches when its product class shares any bit with the mask. For
                // example, class 0b0100 with mask 0b0110 gives 0b0100, so the item is kept. With
                // mask 0b0011 the result is 0, so it is dropped.
                if ((item.getProductClass() & products) != 0) {
                    fareItems.add(item);
                }
            }
        }

        return fareItems;
    }

}
