/*
 * Holds an ordered list of indices into the product group resource tables, loaded from an integer
 * array resource and optionally narrowed by a product bitfield. The accessors map each stored
 * index through parallel resource arrays (bitfields, icon indices, names), so position i of every
 * result describes the same group.
 */
package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.Journey2;
import de.talnolor.data.Location2;

import java.util.ArrayList;
import java.util.List;

public class ProductGroups
{
    /**
     * Entries index the rows of the group resource tables; every accessor's index argument is a
     * position in this array, not a table row.
     */
    private int[]   groupIndices;
    private final Context context;

    public ProductGroups(Context context, int arrayRes)
    {
        this.context = context;
        groupIndices = context.getResources().getIntArray(arrayRes);
    }

    public ProductGroups(Context context, int arrayRes, int productFilter)
    {
        this(context, arrayRes);
        // Must come after this(...), because filterBitfields reads the unfiltered groupIndices
        // that the other constructor loads.
        groupIndices = filterBitfields(productFilter);
    }

    /**
     * Filter the given product group array resource by the products of the given location.
     * @param context the context to load resources from
     * @param arrayRes the product group array resource
     * @param loc the location whose products are used as filter, may be null
     */
    public ProductGroups(Context context, int arrayRes, Location2 loc)
    {
        this(context, arrayRes);

        if (loc != null && loc.getProducts() != null) {
            // Product classes of all the location's journeys are ORed together; with a null
            // location or null product list the unfiltered groups stay.
            int pcode = 0;

            for (Journey2 journey : loc.getProducts()) {
                pcode |= journey.getProductClass();
            }

            groupIndices = filterBitfields(pcode);
        }
    }

    private int[] filterBitfields(int productFilter)
    {
        List<Integer> prodGroupFilter = new ArrayList<Integer>();

        int[] PROD_BITFIELDS = context.getResources().getIntArray(R.array.haf_prodgroup_bitfields);

        // Matched bits are cleared from the filter, so a later group is dropped when all its bits
        // are already claimed. Example: filter 0b011 over bitfields 0b001, 0b011, 0b010 keeps the
        // first two (filter becomes 0b010, then 0) and drops the third.
        for (int prodgroup : groupIndices) {
            if ((PROD_BITFIELDS[prodgroup] & productFilter) != 0) {
                prodGroupFilter.add(prodgroup);
                productFilter &= ~PROD_BITFIELDS[prodgroup];
            }
        }

        int[] grouparr = new int[prodGroupFilter.size()];

        for (int i=0; i<prodGroupFilter.size(); i++)
            grouparr[i] = prodGroupFilter.get(i);

        return grouparr;
    }

    public int size()
    {
        return groupIndices.length;
    }

    public int[] getBitfields()
    {
        return mapArray(R.array.haf_prodgroup_bitfields);
    }

    public int getBitfield(int index)
    {
        return getBitfields()[index];
    }

    public int[] getIconIndices()
    {
        return mapArray(R.array.haf_prodgroup_icon_indices);
    }

    public int getIconIndex(int index)
    {
        return getIconIndices()[index];
    }

    private int[] mapArray(int arrayRes)
    {
        int[] res = new int[groupIndices.length];
        int[] reftable = context.getResources().getIntArray(arrayRes);

        for (int i=0; i < groupIndices.length; i++)
            res[i] = reftable[groupIndices[i]];

        return res;
    }

    public String[] getNames()
    {
        String[] res = new String[groupIndices.length];
        String[] reftable = context.getResources().getStringArray(R.array.haf_prodgroup_names);

        for (int i=0; i < groupIndices.length; i++)
            res[i] = reftable[groupIndices[i]];

        return res;
    }

    public String getName(int index)
    {
        return getNames()[index];
    }
}
