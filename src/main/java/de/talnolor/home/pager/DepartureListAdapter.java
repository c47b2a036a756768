/*
 * Turns a Fare of departures into one prebuilt row view per departure, or per departure group when
 * grouping is on, and serves those rows to a list through the BaseAdapter contract. setDepartures
 * copies and optionally groups the data. rebuildViews then inflates every row and records its
 * product class, and updateVisibleViews keeps the rows that pass the current product bit mask.
 * entryViews and productFlags are parallel lists whose indices match groupedEntries or departures.
 * visibleViews is the filtered subset that getCount, getView and getItem index into, and
 * setDepartures and applyProductFilter are synchronized on the adapter.
 */
package de.talnolor.home.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Fare;
import de.talnolor.data.FareItem;
import de.talnolor.ui.stationtable.adapter.StationEntryGroup;
import de.talnolor.ui.stationtable.view.StationTableEntryGroupedCompactView;
import de.talnolor.ui.stationtable.view.StationTableEntryView;
import de.talnolor.utils.JourneyListUtils;
import de.talnolor.utils.ProductGroups;
import de.talnolor.utils.StationTableHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DepartureListAdapter extends BaseAdapter {
    /**
     * Copy of the Fare's entries; in ungrouped mode its indices match entryViews.
     */
    private List<FareItem> departures;
    /**
     * Groups built by StationTableHelper, flattened and sorted; in grouped mode its indices match
     * entryViews.
     */
    private List<StationEntryGroup> groupedEntries;
    private List<LinearLayout> entryViews;
    /**
     * Product class of the row at the same index in entryViews; a grouped row takes the class of
     * its group's first entry.
     */
    private List<Integer> productFlags;

    private Context context;
    /**
     * Bit mask of product classes to show; 0 shows every row.
     */
    private int productFilter;
    /**
     * Upper bound for getCount, unlimited until setMaxItems is called.
     */
    private int maxItems;

    private ProductGroups productGroups;
    /**
     * Rows of entryViews that pass productFilter, kept in the same order.
     */
    private List<LinearLayout> visibleViews;

    boolean grouped, showDetails;

    public DepartureListAdapter(Context context, boolean grouped, boolean showDetails) {
        this.departures = new ArrayList<>();
        this.groupedEntries = new ArrayList<>();
        this.entryViews = new ArrayList<>();
        this.productFlags = new ArrayList<>();
        this.visibleViews = new ArrayList<>();
        this.maxItems = Integer.MAX_VALUE;
        this.showDetails = showDetails;

        this.context = context;
        this.grouped = grouped;

        // Product groups read from a resource array; their bitfields decide how departures are
        // grouped.
        this.productGroups = new ProductGroups(context, R.array.haf_prodgroups_nearby_departures);
    }

    public synchronized void setDepartures(Fare departures) {
        // Both lists are cleared first, so a null Fare leaves the adapter with no rows.
        this.departures.clear();
        this.groupedEntries.clear();
        if (departures != null) {
            for (int i=0; i<departures.size(); i++)
            {
                this.departures.add(departures.get(i));
            }

            if (grouped)
            {
                Map<Integer, List<StationEntryGroup>> groupedDeps = StationTableHelper.groupByFlags(productGroups.getBitfields(), this.departures, true, Integer.MAX_VALUE, showDetails, true);

                // Groups of every flag key are merged into one list, and the sort below sets the
                // final order instead of the map's iteration order.
                for (Map.Entry<Integer, List<StationEntryGroup>> group : groupedDeps.entrySet()) {
                    for (int i = 0; i < group.getValue().size(); i++) {
                        groupedEntries.add(group.getValue().get(i));
                    }
                }

                Collections.sort(groupedEntries);
            }
        }

        // Rows are rebuilt before notifying, so the list sees the new data at once.
        rebuildViews();
        notifyDataSetChanged();
    }

    /**
     * Stores the mask, recomputes the visible rows and reports whether at least one row passes;
     * with no rows it returns false even for mask 0.
     */
    public synchronized boolean applyProductFilter(int productFilter) {
        this.productFilter = productFilter;
        updateVisibleViews();

        boolean entriesFound = false;
        for (int i=0; i<entryViews.size(); i++)
        {
            int flags = productFlags.get(i);

            // Same test as updateVisibleViews: flags 0b0101 and filter 0b0100 share a bit, so that
            // row counts.
            if (productFilter == 0 || (flags & productFilter) != 0) {
                entriesFound = true;
                break;
            }
        }

        return entriesFound;
    }

    public int getProductFilter() {
        return this.productFilter;
    }

    /**
     * Inflates a fresh view for every entry on each call; no earlier row is reused.
     */
    private void rebuildViews() {
        entryViews.clear();
        productFlags.clear();

        if (grouped)
        {
            if (groupedEntries != null && departures != null) {
                for (int i = 0; i < groupedEntries.size(); i++) {
                    final StationTableEntryGroupedCompactView entryView = (StationTableEntryGroupedCompactView)LayoutInflater.from(context).inflate(R.layout.haf_view_stationtable_entry_grouped_compact_view, null);
                    // The index of the group's next journey is passed to the view together with
                    // the current time.
                    final int nextJourneyIndex = JourneyListUtils.findNextJourneyIndex(groupedEntries.get(i).getEntries(), false);
                    entryView.setEntries(groupedEntries.get(i).getEntries(), true, showDetails, nextJourneyIndex, new DateTime(), false);
                    entryViews.add(entryView);
                    // Only the first entry's product class decides whether the whole group passes
                    // the filter.
                    productFlags.add(groupedEntries.get(i).getFirstEntry().getProductClass());
                }
            }
        }
        else
        {
            if (departures != null) {
                for (int i = 0; i < departures.size(); i++) {
                    final StationTableEntryView entryView = (StationTableEntryView)LayoutInflater.from(context).inflate(R.layout.haf_view_stationtable_entry_view, null);
                    entryView.setEntry(departures.get(i), true, showDetails, false);
                    entryViews.add(entryView);
                    productFlags.add(departures.get(i).getProductClass());
                }
            }
        }

        // Reapplies the current filter to the new rows.
        updateVisibleViews();
    }

    private void updateVisibleViews() {
        visibleViews.clear();

        for (int i=0; i<entryViews.size(); i++)
        {
            int flags = productFlags.get(i);

            if (productFilter == 0 || (flags & productFilter) != 0) {
                visibleViews.add(entryViews.get(i));
            }
        }
    }

    /**
     * Takes effect on the next getCount call; the list is not notified here.
     */
    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    @Override
    public int getCount() {
        // With 8 visible rows and maxItems 5 this gives 5.
        return Math.min(visibleViews.size(), this.maxItems);
    }

    @Override
    public Object getItem(int position) {
        // Maps a visible position back to the row's index in entryViews; indexOf finds the same
        // view object, and that index also addresses groupedEntries or departures.
        int index = entryViews.indexOf(visibleViews.get(position));
        if (grouped)
            return groupedEntries.get(index);
        else
            return departures.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored because each row was built once in rebuildViews and is returned
        // as it is.
        return visibleViews.get(position);
    }
}
