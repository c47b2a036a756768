/*
 * Builds a real-time legend from HTML with inline images, and groups station table items into
 * StationEntryGroup lists keyed by product flag index. groupByFlags hands each item to addToGroup
 * once per matching flag.
 */
package de.talnolor.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import de.talnolor.android.R;
import de.talnolor.data.FareItem;
import de.talnolor.ui.stationtable.adapter.StationEntryGroup;

import java.util.AbstractMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class StationTableHelper {

    /**
     * Generates a text that describes that realtime data are supported
     *
     * @param context defines the language
     * @return spanned with images
     */
    public static Spanned getRealtimeLegendText(Context context) {
        String text = context.getString(R.string.haf_has_realtime_html);
        HtmlImageGetter imageGetter = new HtmlImageGetter(context);
        return Html.fromHtml(text, imageGetter, null);
    }

    /**
     * Offers the item to each group already under dim, in list order, and stops at the first whose
     * tryAdd accepts it. If none accepts, or dim has no list yet, the item starts a new group at
     * the end.
     */
    public static void addToGroup(AbstractMap<Integer, List<StationEntryGroup>> groups, Integer dim, FareItem item, boolean showDiff, boolean showPlatforms,
            boolean canCreate) {
        boolean added = false;
        if (groups.get(dim) != null) {
            for (int i = 0; i < groups.get(dim).size(); i++) {
                added = groups.get(dim).get(i).tryAdd(item);
                if (added) {
                    break;
                }
            }
            if (!added) {
                groups.get(dim).add(new StationEntryGroup(item, showDiff, showPlatforms, canCreate));
            }
        } else {
            groups.put(dim, new LinkedList<StationEntryGroup>());
            groups.get(dim).add(new StationEntryGroup(item, showDiff, showPlatforms, canCreate));
        }
    }

    public static AbstractMap<Integer, List<StationEntryGroup>> groupByFlags(int flags[], List<FareItem> items, boolean showDiff, Integer noFlagsDim, boolean showPlatforms,
            boolean canCreate) {
        AbstractMap<Integer, List<StationEntryGroup>> byFlags = new TreeMap<>();

        // The TreeMap keeps keys in ascending flag index order. An item joins every flag whose
        // bits overlap its product class; e.g. with flags {1, 6}, class 2 matches index 1 only and
        // class 3 matches both. An item matching no flag goes under noFlagsDim.
        for (FareItem item : items) {
            boolean added = false;
            for (int fI = 0; fI < flags.length; fI++) {
                if ((flags[fI] & item.getProductClass()) != 0) {
                    addToGroup(byFlags, fI, item, showDiff, showPlatforms, canCreate);
                    added = true;
                }
            }
            if (!added) {
                addToGroup(byFlags, noFlagsDim, item, showDiff, showPlatforms, canCreate);
            }
        }

        return byFlags;
    }
}
