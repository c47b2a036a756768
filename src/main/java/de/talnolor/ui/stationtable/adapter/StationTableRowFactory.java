/*
 * Builds the views for one station table row as expandable content: a reused entry view as header,
 * no leading views, and an optional wagon plan as the trailing view. setup must run before any
 * create call, because both create methods read the context, expand view, entry and flags that it
 * stores. enableFlightInfoTable only matters before the first createEntryView, because the flight
 * info layout is applied only when the view is inflated.
 */
package de.talnolor.ui.stationtable.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.FareItem;
import de.talnolor.ui.listener.ExpandClickListener;
import de.talnolor.ui.stationtable.view.StationTableEntryView;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.ExpandableContentProvider;
import de.talnolor.ui.view.ExpandableView;
import de.talnolor.ui.view.WagonPlanView;

import java.util.ArrayList;
import java.util.List;

public class StationTableRowFactory implements ExpandableContentProvider {

    protected AppContextProvider appContext;
    /**
     * These width states are copied onto the entry view on every createEntryView call, not only
     * when the view is inflated.
     */
    public ColumnFlagState primaryCell;
    public ColumnWidthState secondaryCell;
    public ColumnWidthState tertiaryCell;
    public ColumnWidthState quaternaryCell;
    public ColumnWidthState quinaryCell;
    private FareItem entry;
    private boolean showDepartureTime;
    private boolean showArrivalTime;
    private ExpandView expandView;
    private StationTableEntryView entryView;
    private boolean expanded;
    private boolean showDetails;
    private boolean flightInfoMode;

    public void setup(AppContextProvider talnolorContext, ExpandView expandView, FareItem entry, boolean departure, boolean arrival, boolean showExpandedView, boolean showDetails) {
        this.appContext = talnolorContext;
        this.expandView = expandView;
        this.entry = entry;
        this.showDepartureTime = departure;
        this.showArrivalTime = arrival;
        this.expanded = showExpandedView;
        this.showDetails = showDetails;
    }

    @Override
    public ViewGroup createHeaderView(ViewGroup parent) {
        return createEntryView(parent);
    }

    public ExpandableView createEntryView(ViewGroup parent) {
        if (entryView == null) {
            // Inflated with no parent, so the layout root's XML layout params are not applied.
            // Later calls return this cached view instead of inflating again.
            entryView = (StationTableEntryView) (LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_stationtable_entry_view, null));
            if (flightInfoMode) {
                entryView.setupForFlightInfoTable();
            }
        }

        // Primary maps to widthFlagState, secondary and tertiary to the stop time and signet
        // widths, and quaternary and quinary to their minimum widths.
        entryView.widthFlagState = primaryCell;
        entryView.stopTimeWidthState = secondaryCell;
        entryView.signetWidthState = tertiaryCell;
        entryView.stopTimeMinWidthState = quaternaryCell;
        entryView.signetMinWidthState = quinaryCell;

        entryView.setEntry(entry, showDepartureTime, showArrivalTime, showDetails);

        // An expanded row always offers collapse. A collapsed row shows the expand icon only if
        // the entry view reports itself expandable; otherwise -1 is passed in place of a drawable
        // id.
        if (expanded) {
            entryView.setRightCommandButtonIcon(R.drawable.haf_ic_collapse);
            entryView.setRightCommandButtonDescription(appContext.getContext().getString(R.string.haf_descr_information_hide));
        }

        else {
            entryView.setRightCommandButtonIcon(entryView.isExpandable() ? R.drawable.haf_ic_expand : -1);
            entryView.setRightCommandButtonDescription(appContext.getContext().getString(R.string.haf_descr_information_show));
        }

        // A new listener bound to expandView is attached on each call, and expandView is then set
        // to the expanded flag from setup.
        entryView.setRightCommandButtonListener(new ExpandClickListener(expandView));
        expandView.setExpanded(expanded);

        return entryView;
    }

    @Override
    public List<View> createLeadingViews(ViewGroup parent) {
        return new ArrayList<>();
    }

    @Override
    public List<View> createTrailingViews(ViewGroup parent) {
        List<View> views = new ArrayList<>();
        // The list stays empty unless the app config enables the wagon plan.
        if (AppConfig.getInstance().showsWagonPlan()) {
            WagonPlanView wagonPlanView = new WagonPlanView(appContext.getContext());
            wagonPlanView.setLayoutParams(new ViewGroup.LayoutParams(
                    appContext.getContext().getResources().getDimensionPixelSize(R.dimen.haf_wagonplan_width),
                    appContext.getContext().getResources().getDimensionPixelSize(R.dimen.haf_wagonplan_height)));
            wagonPlanView.setData(appContext, entry, showDepartureTime);
            // Only rows created expanded reload the plan at creation time.
            if (expanded) {
                wagonPlanView.reloadPlan();
            }
            views.add(wagonPlanView);
        }
        return views;
    }

    public void enableFlightInfoTable() {
        this.flightInfoMode = true;
    }
}
