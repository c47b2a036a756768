/*
 * Feeds a list view with the station table as one flat list of date-header strings and FareItem
 * rows. rebuild filters the query by product mode, sorts the result, reports two flags to the
 * controller, and inserts a header at each day change. getView draws strings as date views and
 * every other item as an ExpandView filled by a StationTableRowFactory; each recycled view keeps
 * its own factory and divider states, while three column states are shared by all rows. setQuery
 * must come first, because rebuild reads the query and the mode and sort setters rebuild at once.
 */
package de.talnolor.ui.stationtable.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.data.Fare;
import de.talnolor.data.FareItem;
import de.talnolor.data.Stop2;
import de.talnolor.journey.filter.JourneyProductFilter;
import de.talnolor.ui.stationtable.view.StationTableController;
import de.talnolor.ui.stationtable.view.StationTableDateEntryView;
import de.talnolor.ui.view.DividerMode;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.utils.DescriptionLength;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.JourneyListUtils;
import de.talnolor.utils.JourneyTimeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StationTableAdapter extends BaseAdapter {

    /**
     * Product filter mode passed to filterByProducts on each rebuild.
     */
    private int mode;
    /**
     * Holds date header strings and FareItem rows side by side; getItemViewType tells them apart
     * by runtime type.
     */
    protected ArrayList<Object> items = new ArrayList<>();
    /**
     * Keyed by FareItem through its equals and hashCode, so the expanded state survives rebuilds
     * until clear() is called.
     */
    Map<FareItem, Boolean> expandedStates = new HashMap<>();
    private ExpandStateListener expandListener = new ExpandStateListener(this);
    /**
     * Maps each ExpandView to its row factory; a recycled view with no entry here is replaced by a
     * new one.
     */
    private HashMap<ExpandView, StationTableRowFactory> viewStates = new HashMap<>();
    /**
     * One shared instance for all rows: refreshDelayed sets it to true, and notifyDataSetChanged
     * sets it back to false.
     */
    ColumnFlagState expandFlag = new ColumnFlagState(false);
    /**
     * Shared column width states, set to zero by notifyDataSetChanged before the rows are drawn
     * again.
     */
    private ColumnWidthState firstCounter = new ColumnWidthState(0);
    private ColumnWidthState secondCounter = new ColumnWidthState(0);
    /**
     * Divider width states kept per view, created together with each new ExpandView.
     */
    private HashMap<ExpandView, ColumnWidthState> firstDividers = new HashMap<>();
    private HashMap<ExpandView, ColumnWidthState> secondDividers = new HashMap<>();
    private Fare query;
    private List<FareItem> connections;
    private JourneyProductFilter sorter = new JourneyProductFilter();
    protected boolean sortByArrival;
    protected boolean sortReversed;
    private boolean expandAll;
    protected AppContextProvider context;
    private StationTableController controller;
    private JourneyTimeComparator comparator;

    public StationTableAdapter(AppContextProvider context, StationTableController controller) {
        this.context = context;
        this.comparator = new JourneyTimeComparator();
        this.controller = controller;
    }


    public void setMode(int mode) {
        this.mode = mode;
        rebuild();
    }

    /**
     * Example: entries at 10:00 and 11:00 on one day and at 08:00 the next day give [header, e1,
     * e2, header, e3].
     */
    private void rebuild() {
        connections = sorter.filterByProducts(query, mode);
        sortEntries(connections);
        controller.applySettings(anyNotMatching(connections), anyHasTime(connections));
        items.clear();
        Iterator<FareItem> iterator = connections.iterator();
        if (iterator.hasNext()) {
            FareItem first = iterator.next();
            // The day comes from the item's time, and the time of day from the scheduled arrival
            // or departure depending on sortByArrival.
            DateTime lastDate = new DateTime(first.getTime().getDaysSince1980(), sortByArrival ? first.getStop().getScheduledArrivalTime() : first.getStop().getScheduledDepartureTime());
            items.add(TalnolorTextFormat.formatDateStyled(context.getContext(), lastDate, true, DescriptionLength.NORMAL));
            items.add(first);
            // a date header is inserted whenever the day changes
            while (iterator.hasNext()) {
                FareItem next = iterator.next();
                DateTime nextDate = new DateTime(next.getTime().getDaysSince1980(), sortByArrival ? next.getStop().getScheduledArrivalTime() : next.getStop().getScheduledDepartureTime());
                // A header is added only when the day moves later, so an item on an earlier day
                // gets no header of its own.
                if (nextDate.getDaysSince1980() > lastDate.getDaysSince1980()) {
                    items.add(TalnolorTextFormat.formatDateStyled(context.getContext(), nextDate, true, DescriptionLength.NORMAL));
                    lastDate = nextDate;
                }
                items.add(next);
            }
        }
    }

    public void setQuery(Fare query) {
        // A null query is ignored, and the previous query and items stay in place.
        if (query != null) {
            this.query = query;
            rebuild();
        }
    }

    private void sortEntries(List<FareItem> entries) {
        comparator.setArrivalSort(sortByArrival);
        // sortReversed is passed to the comparator as its realtime-sort switch; the list is not
        // reversed here.
        comparator.setRealtimeSort(sortReversed);
        Collections.sort(entries, comparator);
    }

    /**
     * Leaves query and connections in place, so the next rebuild fills items again.
     */
    public void clear() {
        items.clear();
        expandedStates.clear();
        viewStates.clear();
        secondDividers.clear();
        firstDividers.clear();
    }

    public void setSortByArrival(boolean sortByArrival) {
        // Does not rebuild; the new sort applies from the next setQuery, setMode or
        // setSortReversed call.
        this.sortByArrival = sortByArrival;
    }

    public void setSortReversed(boolean sortReversed) {
        this.sortReversed = sortReversed;
        rebuild();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a FareItem row, 1 is a date header string, and anything else is 2; this must
        // stay in step with getViewTypeCount.
        return getItem(position) instanceof FareItem ? 0 : getItem(position) instanceof String ? 1 : 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        View view;
        if (getItemViewType(position) == 1) {
            StationTableDateEntryView header = null;
            if (convertView == null) {
                header = new StationTableDateEntryView(parent.getContext());
                view = header;
            } else {
                header = (StationTableDateEntryView) convertView;
                view = header;
            }
            header.setDate((String) item);
        } else {
            // A row with no recorded state starts collapsed.
            boolean expand = item instanceof FareItem && expandedStates.containsKey(item) ? expandedStates.get(item) : false;
            ExpandView expandView = null;
            StationTableRowFactory rowFactory = null;
            if (convertView != null) {
                expandView = (ExpandView) convertView;
                rowFactory = viewStates.get(expandView);
            }
            // A new view gets a fresh factory and fresh divider states, and the factory is
            // registered so later recycling can find it.
            if (convertView == null || rowFactory == null) {
                expandView = new ExpandView(context.getContext());
                firstDividers.put(expandView, new ColumnWidthState(0));
                secondDividers.put(expandView, new ColumnWidthState(0));
                rowFactory = new StationTableRowFactory();
                // Only factories created after enableExpandAll are affected; existing ones keep
                // their setting.
                if (expandAll)
                    rowFactory.enableFlightInfoTable();
                viewStates.put(expandView, rowFactory);
            }
            expandView.setContentDividerMode(DividerMode.NEVER);
            expandView.setTitleDividerMode(DividerMode.NEVER);
            expandView.setLastDividerMode(DividerMode.NEVER);
            // The item is stored in the tag so ExpandStateListener can record the expanded flag
            // under it.
            expandView.setTag(item);
            expandView.addExpandListener(expandListener);
            // Highlight rows whose stop name differs from the request's start location name.
            boolean needHighlight = !query.getRequest().getStartLocation().getName().equals(((FareItem) item).getStop().getLocation().getName());
            rowFactory.setup(context, expandView, (FareItem) item, !sortByArrival, sortReversed, expand, needHighlight);
            // The first three cells are the same objects for every row, while the last two are
            // this view's own divider states.
            rowFactory.primaryCell = expandFlag;
            rowFactory.secondaryCell = firstCounter;
            rowFactory.tertiaryCell = secondCounter;
            rowFactory.quaternaryCell = firstDividers.get(expandView);
            rowFactory.quinaryCell = secondDividers.get(expandView);
            expandView.setContentProvider(rowFactory);
            view = expandView;
        }
        return view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != 1;
    }

    public void enableExpandAll() {
        expandAll = true;
    }

    /**
     * Notifies through the superclass so the flag set just before is not reset by the override
     * below, then posts DelayedResetTask on the window's decor view 200 ms later.
     */
    public void refreshDelayed() {
        expandFlag.value = true;
        super.notifyDataSetChanged();
        context.getTalnolorApp().getWindow().getDecorView().postDelayed(new DelayedResetTask(this), 200);
    }

    @Override
    public void notifyDataSetChanged() {
        // The shared column states are reset before the notification so the rows measure their
        // widths from scratch.
        expandFlag.value = false;
        firstCounter.value = 0;
        secondCounter.value = 0;
        super.notifyDataSetChanged();
        super.notifyDataSetChanged();
    }

    /**
     * True as soon as one entry's time differs from the controller's station filter; false for an
     * empty list.
     */
    private boolean anyNotMatching(List<FareItem> entries) {
        for (FareItem entry : entries) {
            if (!JourneyListUtils.isSameTime(entry, controller.getStationFilter(), sortByArrival)) {
                return true;
            }
        }
        return false;
    }

    private boolean anyHasTime(List<FareItem> entries) {
        for (FareItem entry : entries) {
            Stop2 stop = entry.getStop();
            // A negative arrival or departure time counts as no time, so the result is true only
            // if some entry has one.
            if (sortByArrival ? stop.getArrivalTime() >= 0 : stop.getDepartureTime() >= 0) {
                return true;
            }
        }
        return false;
    }
}
