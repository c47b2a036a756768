/*
 * Shows the station table grouped by product group instead of row by row. rebuild filters the
 * query by mode, groups the entries by the product bitfields read from resources, builds a list of
 * header and aggregation items, and reports the same two flags to the controller. A header row
 * holds a group index in headerIndex; an entry row has headerIndex Integer.MIN_VALUE and shows its
 * aggregation in a recycled grouped view. setArrival and setSortReversed do not rebuild.
 */
package de.talnolor.ui.stationtable.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.EntryAggregation;
import de.talnolor.EntryGrouper;
import de.talnolor.ListItem;
import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Fare;
import de.talnolor.data.FareItem;
import de.talnolor.data.Stop2;
import de.talnolor.journey.filter.JourneyProductFilter;
import de.talnolor.ui.stationtable.view.StationTableController;
import de.talnolor.ui.stationtable.view.StationTableEntryGroupedView;
import de.talnolor.utils.JourneyListUtils;
import de.talnolor.utils.ProductGroups;
import de.talnolor.utils.ProductStyle;

import java.util.List;

public class StationTableGroupAdapter extends BaseAdapter {
    private List<ListItem> groups;
    private int[] groupIds;
    private Fare query;
    private boolean arrival;
    private int mode;
    private boolean sortReversed;
    private JourneyProductFilter sorter = new JourneyProductFilter();
    /**
     * Static, so every new adapter overwrites the value shared by all instances.
     */
    private static int headerIconHeight;

    private final ProductGroups productGroups;
    private AppContextProvider context;
    private StationTableController headerView;

    public StationTableGroupAdapter(AppContextProvider context, StationTableController headerView) {
        this.context = context;
        this.productGroups = new ProductGroups(context.getContext(), R.array.haf_prodgroups_stationtable);
        // The group bitfields are read once here, so rebuild groups by the same set every time.
        this.groupIds = productGroups.getBitfields();
        this.headerView = headerView;
        headerIconHeight = context.getContext().getResources().getDimensionPixelSize(R.dimen.haf_stationtable_header_prodicon_maxheight);
    }

    public void setMode(int mode) {
        this.mode = mode;
        rebuild();
    }

    private void rebuild() {
        List<FareItem> connections = sorter.filterByProducts(query, mode);
        groups = EntryGrouper.buildItems(EntryGrouper.groupByProducts(groupIds, connections), arrival);
        headerView.applySettings(anyNotMatching(connections), anyHasTime(connections));
    }

    /**
     * Unlike StationTableAdapter, a null query is not filtered out before rebuild.
     */
    public void setQuery(Fare query) {
        this.query = query;
        rebuild();
    }

    @SuppressLint("InflateParams")
    private View createGroupHeader(Integer value) {
        ViewGroup header = (ViewGroup) LayoutInflater.from(context.getContext()).inflate(R.layout.haf_view_stationtable_entry_group_header, null);
        ImageView image = (ImageView) header.findViewById(R.id.image_product_icon);
        TextView text = (TextView) header.findViewById(R.id.text_line_name);
        ProductStyle productStyle;
        // A header index of Integer.MAX_VALUE gets the default group name and the "unknown"
        // product style; any other value is treated as a product group id.
        if (!value.equals(Integer.MAX_VALUE)) {
            int productId = value;
            text.setText(productGroups.getName(productId));
            int iconId = productGroups.getIconIndex(productId);
            productStyle = new ProductStyle(context.getContext(), iconId);
        } else {
            text.setText(R.string.haf_stationtable_group_default_name);
            productStyle = new ProductStyle(context.getContext(), "unknown");
        }
        image.setImageBitmap(productStyle.getScaledBitmap(headerIconHeight));
        return header;
    }

    @Override
    public int getCount() {
        // Zero rows until the first rebuild has set groups.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        EntryAggregation aggregation = groups.get(position).aggregation;
        if (aggregation != null) {
            // Represents the aggregation by its next journey; when none is found (-1) the first
            // entry is used instead.
            int index = JourneyListUtils.findNextJourneyIndex(aggregation.entries, arrival);
            if (index == -1)
                index = 0;
            return aggregation.entries.get(index);
        }
        // Header rows return their Integer header index instead of a FareItem.
        return groups.get(position).headerIndex;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        // Header rows are inflated anew on every call, because convertView is not reused for them.
        if (groups.get(position).headerIndex != Integer.MIN_VALUE) {
            result = createGroupHeader(groups.get(position).headerIndex);
        } else {
            StationTableEntryGroupedView content = null;
            // A recycled view of another type, such as a header, is not reused and a new grouped
            // view is inflated.
            if (convertView == null || !(convertView instanceof StationTableEntryGroupedView)) {
                content = (StationTableEntryGroupedView) LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_stationtable_entry_grouped_view, parent, false);
                result = content;
            } else {
                content = (StationTableEntryGroupedView) convertView;
                result = content;
            }
            int closestEntryIndex = JourneyListUtils.findNextJourneyIndex(groups.get(position).aggregation.entries, arrival);
            // Only the first entry's stop name is compared with the request's start location to
            // mark the group as external.
            boolean isExternal = !query.getRequest().getStartLocation().getName().equals(groups.get(position).aggregation.entries.get(0).getStop().getLocation().getName());
            // !arrival is passed as the departure flag; closestEntryIndex may be -1 here, because
            // no fallback to 0 is applied.
            content.setEntries(groups.get(position).aggregation.entries, !arrival, sortReversed, closestEntryIndex, headerView.getStationFilter(), isExternal);
        }
        return result;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are not selectable; only aggregation rows are enabled.
        return groups.get(position).headerIndex == Integer.MIN_VALUE;
    }

    public void setArrival(boolean sortByArrival) {
        // Takes effect at the next rebuild, where the grouping and both flags read it.
        this.arrival = sortByArrival;
    }

    public void setSortReversed(boolean sortReversed) {
        this.sortReversed = sortReversed;
    }

    private boolean anyNotMatching(List<FareItem> entries) {
        for (FareItem entry : entries) {
            if (!JourneyListUtils.isSameTime(entry, headerView.getStationFilter(), arrival)) {
                return true;
            }
        }
        return false;
    }

    private boolean anyHasTime(List<FareItem> entries) {
        for (FareItem entry : entries) {
            Stop2 stop = entry.getStop();
            if (arrival ? stop.getArrivalTime() >= 0 : stop.getDepartureTime() >= 0) {
                return true;
            }
        }
        return false;
    }
}
