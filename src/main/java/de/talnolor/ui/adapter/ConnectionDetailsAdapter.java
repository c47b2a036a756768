/*
 * Builds a fixed list of views for a connection's detail screen and serves them by index as a list
 * adapter. buildViews walks the sections in order. Each ride becomes a departure stop line, an
 * expandable section view and an arrival stop line, with a change line between two consecutive
 * rides. Each visible footwalk becomes an expandable walk view, with stop lines only at trip ends
 * or transitions. Every stop line and change line registers its perl view with the shared
 * PerlTimeline. setConnection clears and rebuilds both, and reload and clearSelection start and
 * stop the timeline's timer.
 */
package de.talnolor.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.messages.MessageMapping;
import de.talnolor.data.Attribute;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.IndexedList;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.Stop2;
import de.talnolor.data.StopItem;
import de.talnolor.data.model.ImmutableTimeRange;
import de.talnolor.data.model.ObjectList;
import de.talnolor.data.model.Wrapped;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.ui.listener.ExpandClickListener;
import de.talnolor.ui.listener.WalkExpandClickListener;
import de.talnolor.ui.view.ChangeLineView;
import de.talnolor.ui.view.DelayPosition;
import de.talnolor.ui.view.DividerMode;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.utils.PerlTimeline;
import de.talnolor.utils.ProductStyle;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ConnectionDetailsAdapter extends ConnectionAdapterBase {
    private AppContextProvider talnolorContext;
    /**
     * Views in display order; getView and getCount index into it directly, so positions change
     * whenever the connection is rebuilt.
     */
    private List<View> views;
    private boolean dividersEnabled;
    /**
     * Set through setSelectionListener and read by PreviewMapClickListener; while it is null, map
     * preview clicks do nothing.
     */
    ItemSelectionListener listener2;
    /**
     * Shared timeline that every stop line and change line registers with; it is cleared and
     * refilled on each setConnection.
     */
    private PerlTimeline helper = new PerlTimeline();
    /**
     * Read once in the constructor; chooses between live rendering with a timer and a static start
     * rendering.
     */
    private boolean trackingEnabled;
    private JourneyRequest journeyData;

    public ConnectionDetailsAdapter(
            AppContextProvider talnolorContext,
            Connection connection,
            JourneyRequest journeyData
    ) {
        super(talnolorContext.getContext(), connection);
        this.talnolorContext = talnolorContext;
        // Read once, so it only affects the divider modes of expandable views created afterwards.
        this.dividersEnabled = context.getResources().getBoolean(R.bool.haf_oldlist_dividers_enabled);
        // Set before buildViews, the same order setConnection uses: reference time first, then
        // registration and rendering.
        this.helper.setReferenceTime(connection.getDate());
        this.journeyData = journeyData;
        this.trackingEnabled = AppConfig.getInstance().isTrackingEnabled();
        // Passing null makes buildViews allocate a new list; setConnection instead passes the
        // cleared existing list, so the field keeps its instance.
        this.views = buildViews(null);
    }

    /**
     * Appends views for every section to the given list and renders the timeline once at the end.
     * Sections that are neither EditableConnection nor a StopItem passing isVisibleFootwalk add
     * nothing. Example: sections ride, ride yield departure, section, arrival, change line,
     * departure, section, arrival.
     */
    private List<View> buildViews(List<View> views) {
        if (views == null) {
            views = new ArrayList<>();
        }

        for (int i = 0; i < connection.getSectionCount(); i++) {
            SectionDetail section = connection.getSection(i);
            if (section instanceof EditableConnection) {
                addExpandableItem(views, (EditableConnection) section, i);
                if (isDoubleSection(i)) {
                    addChangeLine(views);
                }
            } else if (section instanceof StopItem && isVisibleFootwalk((StopItem) section)) {
                addWalkItem(views, (StopItem) section, i);
            }
        }

        // Rendering happens only after every item is registered, so the timeline covers the full
        // list.
        refreshTracking();
        return views;
    }

    /**
     * Adds a ride's three views in this order because getView serves views strictly by position.
     */
    private void addExpandableItem(List<View> views, EditableConnection item, int position) {
        addDepartureStop(views, item, position);

        ExpandView v = new ExpandView(context);

        if (dividersEnabled) {
            v.setContentDividerMode(DividerMode.ALLWAYS);
            v.setTitleDividerMode(DividerMode.EXPANDED_ONLY);
            v.setLastDividerMode(DividerMode.NEVER);
        }
        v.setClickListenersEnabled(true);

        ConnectionSectionView c = new ConnectionSectionView(talnolorContext, connection, position, helper);
        v.setContentProvider(c);

        // The expand icon appears only for more than two stops or extra product-line content,
        // otherwise -1 is passed. Example: two stops and no extra content give no icon.
        c.getProductLine().setRightCommandButtonIcon(item.getStopCount() > 2 || c.getProductLine().hasMoreContent() ? R.drawable.haf_ic_expand : -1);
        c.getProductLine().setRightCommandButtonDescription(talnolorContext.getContext().getString(R.string.haf_descr_stops_show));

        ExpandClickListener click = new ExpandClickListener(v, item, talnolorContext);
        click.setDescriptions(R.string.haf_descr_stops_show, R.string.haf_descr_stops_hide);
        c.getProductLine().setRightCommandButtonListener(click);
        // The section as tag lets createViewHolder hand it back for this view.
        v.setTag(item);
        views.add(v);

        addArrivalStop(views, item, position);
    }

    /**
     * Adds a walk's expandable view, with a departure or arrival stop only where
     * shouldShowWalkStart or shouldShowWalkEnd allow, since neighbouring rides add their own stop
     * lines.
     */
    private void addWalkItem(List<View> views, StopItem item, final int position) {

        if (shouldShowWalkStart(item, position)) {
            addDepartureStop(views, item, position);
        }

        ExpandView v = new ExpandView(talnolorContext.getContext());

        if (dividersEnabled) {
            v.setContentDividerMode(DividerMode.ALLWAYS);
            v.setTitleDividerMode(DividerMode.EXPANDED_ONLY);
            v.setLastDividerMode(DividerMode.NEVER);
        }

        NavigationSectionProvider n = new NavigationSectionProvider(talnolorContext, connection, position, helper);
        v.setContentProvider(n);

        bindWalkActions(n, v, item);
        v.setTag(item);
        views.add(v);

        if (shouldShowWalkEnd(item, position)) {
            addArrivalStop(views, item, position);
        }
    }

    private void bindWalkActions(NavigationSectionProvider n, ExpandView v, StopItem item) {
        // Forces the expand button for walks even without extra content.
        final boolean ALWAYS_EXPANDABLE = AppConfig.getInstance().getBoolean("DETAILS_IV_ALWAYS_EXPANDABLE", false);
        // Runs after the dividersEnabled setup, so a non-deleted walk never shows a title divider
        // whatever that setting says.
        if (!item.isDeleted()) {
            v.setTitleDividerMode(DividerMode.NEVER);
        }

        // Loading is enabled only for deleted walks, the same case for which the listener below
        // loads on expand.
        n.setDisableLoading(!item.isDeleted());
        // Check-in and check-out walks get no right button at all.
        if (item.getGisType() == TalnolorDataTypes.IVGisType.CHECKIN || item.getGisType() == TalnolorDataTypes.IVGisType.CHECKOUT) {
            // simply do nothing
        } else if (ALWAYS_EXPANDABLE || item.isDeleted() || n.getProductLine().hasMoreContent()) {

            // Loaded content is reported through ReloadListener, which notifies this adapter's
            // listener.
            n.getProductLine().setRightCommandButtonIcon(R.drawable.haf_ic_expand);

            WalkExpandClickListener listener = new WalkExpandClickListener(v, item, talnolorContext, new ReloadListener(ConnectionDetailsAdapter.this));
            listener.setLoadOnExpand(item.isDeleted());
            listener.setDescriptions(R.string.haf_descr_walk_show, R.string.haf_descr_walk_hide);
            n.getProductLine().setRightCommandButtonListener(listener);
            n.getProductLine().setRightCommandButtonDescription(talnolorContext.getContext().getString(R.string.haf_descr_walk_show));
        } else if (!item.isDeleted() && !item.isReplaced() && n.getProductLine().hasMoreContent()) {
            n.getProductLine().setRightCommandButtonIcon(R.drawable.haf_ic_expand);
            n.getProductLine().setRightCommandButtonListener(new ExpandClickListener(v, item, talnolorContext));
        } else if (AppConfig.getInstance().isWalkMapIconEnabled() && item.isReplaced()) {
            // Replaced walks with the map icon option show a plain map icon that takes no clicks
            // and has no background.
            n.getProductLine().setRightCommandButtonIcon(R.drawable.haf_ic_map);

            n.getProductLine().setRightCommandButtonClickable(false);
            n.getProductLine().setRightCommandButtonBackground(null);
            n.getProductLine().setRightCommandButtonDescription(talnolorContext.getContext().getString(R.string.haf_descr_map_show));
        }

        // The product line takes no clicks. Only the right button and the preview map react, and
        // the preview map passes the item to the selection listener.
        n.getProductLine().setClickable(false);
        n.getProductLine().setPreviewMapClickListener(new PreviewMapClickListener(ConnectionDetailsAdapter.this, item));
        n.getProductLine().setPreviewMapContentDescription(talnolorContext.getContext().getString(R.string.haf_descr_map_walk_show));

    }

    /**
     * && binds before ||, so position 0 always qualifies. Otherwise the previous section and this
     * walk must form a transition pair and this item must be a ride type.
     */
    private boolean shouldShowWalkStart(StopItem item, int position) {
        return position == 0 || isTransitionPair(connection.getSection(position - 1), item) && isRideSegment(item);
    }

    /**
     * Mirrors shouldShowWalkStart for the last position and the following section.
     */
    private boolean shouldShowWalkEnd(StopItem item, int position) {
        return position == connection.getSectionCount() - 1 || isTransitionPair(item, connection.getSection(position + 1)) && isRideSegment(item);
    }

    /**
     * True only when both are StopItems, the first is not a check-in, the second is not a
     * check-out and their GIS types differ; any other pair gives false.
     */
    private boolean isTransitionPair(SectionDetail item, SectionDetail sectionDetail) {
        if (item instanceof StopItem && sectionDetail instanceof StopItem) {
            TalnolorDataTypes.IVGisType gisType = ((StopItem) item).getGisType();
            TalnolorDataTypes.IVGisType nextGisType = ((StopItem) sectionDetail).getGisType();

            return gisType != TalnolorDataTypes.IVGisType.CHECKIN && nextGisType != TalnolorDataTypes.IVGisType.CHECKOUT && gisType != nextGisType;
        }
        return false;
    }

    /**
     * Any GIS type other than WALK and TRANSFER counts as a ride.
     */
    private boolean isRideSegment(StopItem item) {
        return item.getGisType() != TalnolorDataTypes.IVGisType.WALK && item.getGisType() != TalnolorDataTypes.IVGisType.TRANSFER;
    }

    /**
     * The last position always gives false, so position + 1 stays in range.
     */
    private boolean isDoubleSection(int position) {
        return position < connection.getSectionCount() - 1 && connection.getSection(position) instanceof EditableConnection && connection.getSection(position + 1) instanceof EditableConnection;
    }

    private void addDepartureStop(List<View> views, SectionDetail item, final int position) {
        StopLineView sl = new StopLineView(talnolorContext.getContext());
        sl.setMinimumHeight(talnolorContext.getContext().getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
        sl.setShowBottomDivider(context.getResources().getBoolean(R.bool.haf_dividers_enabled));
        ViewUtils.setSelectableBackground(sl);

        Stop2 stop = item.getDeparture();
        int color = new ProductStyle(talnolorContext.getContext(), item).getColor();
        // A result of -1 falls back to the secondary product color.
        if (color == -1) {
            color = new ProductStyle(talnolorContext.getContext(), item).getSecondaryColor();
        }

        DataAdapter lowerMessageAdapter;
        StopDetailsAdapter upperMessageAdapter;
        // Tagged messages feed two containers into the lower and upper areas; otherwise one
        // realtime text adapter fills the lower area and the upper one stays null.
        if (AppConfig.getInstance().usesTagsOnMessages()) {
            MessageMapping mapping = MessageMapping.getInstance(talnolorContext.getContext());
            lowerMessageAdapter = new StopDetailsAdapter<>(context, mapping.getContainer("ConnectionDetailsLocation"), stop, false);
            upperMessageAdapter = new StopDetailsAdapter<>(context, mapping.getContainer("ConnectionDetailsLocationInfo"), stop, false);
        } else {
            lowerMessageAdapter = new RealtimeTextAdapter<>(context, stop);
            upperMessageAdapter = null;
        }

        boolean transitionReachable;
        int transitionColor;
        // The continuation takes the previous section's color (or the known-routes color if it is
        // preferred). After two consecutive rides it uses walk style to match the change line;
        // otherwise it is cut with color 0.
        if (needsDepartureTransition(position, item)) {
            SectionDetail prev = connection.getSection(position - 1);
            transitionColor = prev.isPreferredRoute() ? ContextCompat.getColor(talnolorContext.getContext(), R.color.haf_perl_known_routes) : new ProductStyle(talnolorContext.getContext(), prev).getColor();
            transitionReachable = true;
        } else if (position > 0 && isDoubleSection(position - 1)) {
            ProductStyle style = ProductStyle.forWalk(talnolorContext.getContext());
            transitionColor = style.getColor();
            transitionReachable = true;
        } else {
            transitionColor = 0;
            transitionReachable = false;
        }
        sl.getPerlView().setContinuation(transitionReachable, transitionColor);

        // Only rides can be cancelled here; walk StopItems always pass false.
        boolean isCanceled = item instanceof EditableConnection && ((EditableConnection) item).getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;

        sl.setStop(stop, color, false, true, false, isCanceled, lowerMessageAdapter, upperMessageAdapter);
        sl.setFamiliarity(item.isPreferredRoute());
        sl.setDelayPosition(DelayPosition.AUTO);
        if (item.isPreferredRoute()) {
            sl.getPerlView().setPerlColorNormal(ContextCompat.getColor(talnolorContext.getContext(), R.color.haf_perl_known_routes));
        }

        // Tagged with the location, not the section, so createViewHolder returns the location for
        // stop lines.
        sl.setTag(stop.getLocation());
        views.add(sl);

        // Registered right after the view is added, so registration order follows list order.
        helper.addItem(sl.getPerlView(), stop);
    }

    /**
     * True only for a ride (EditableConnection or ride-type StopItem) directly preceded by a
     * StopItem passing isVisibleFootwalk. Example: an uncancelled StopItem at 0 and a ride at 1
     * give true for position 1; position 0 always gives false.
     */
    private boolean needsDepartureTransition(int position, SectionDetail item) {
        boolean hasPrevious = position > 0;
        boolean thisIsRide = item instanceof EditableConnection || item instanceof StopItem && isRideSegment((StopItem) item);
        boolean previousIsStop = hasPrevious && connection.getSection(position - 1) instanceof StopItem;
        boolean previousWalkEnds = previousIsStop && isVisibleFootwalk((StopItem) connection.getSection(position - 1));
        return hasPrevious && thisIsRide && previousIsStop && previousWalkEnds;
    }

    /**
     * Counterpart of addDepartureStop for the arrival. It differs in the divider rule, in taking
     * the continuation from the next section and in the setStop flags.
     */
    private void addArrivalStop(List<View> views, SectionDetail item, final int position) {
        StopLineView sl = new StopLineView(talnolorContext.getContext());
        sl.setMinimumHeight(talnolorContext.getContext().getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));

        if (position < connection.getSectionCount() - 1) {
            // the last stop gets no bottom divider
            sl.setShowBottomDivider(context.getResources().getBoolean(R.bool.haf_dividers_enabled));
        }
        ViewUtils.setSelectableBackground(sl);

        final Stop2 stop = item.getArrival();
        int color = new ProductStyle(talnolorContext.getContext(), item).getColor();
        if (color == -1) {
            color = new ProductStyle(talnolorContext.getContext(), item).getSecondaryColor();
        }

        DataAdapter lowerMessageAdapter;
        StopDetailsAdapter upperMessageAdapter;
        if (AppConfig.getInstance().usesTagsOnMessages()) {
            MessageMapping mapping = MessageMapping.getInstance(talnolorContext.getContext());
            lowerMessageAdapter = new StopDetailsAdapter<>(context, mapping.getContainer("ConnectionDetailsLocation"), stop, false);
            upperMessageAdapter = new StopDetailsAdapter<>(context, mapping.getContainer("ConnectionDetailsLocationInfo"), stop, false);
        } else {
            lowerMessageAdapter = new RealtimeTextAdapter<>(context, stop);
            upperMessageAdapter = null;
        }

        boolean transitionReachable;
        int transitionColor;
        if (needsArrivalTransition(position, item)) {
            SectionDetail next = connection.getSection(position + 1);
            transitionColor = next.isPreferredRoute() ? ContextCompat.getColor(talnolorContext.getContext(), R.color.haf_perl_known_routes) : new ProductStyle(talnolorContext.getContext(), next).getColor();
            transitionReachable = true;
        } else if (isDoubleSection(position)) {
            ProductStyle style = ProductStyle.forWalk(talnolorContext.getContext());
            transitionColor = style.getColor();
            transitionReachable = true;
        } else {
            transitionColor = 0;
            transitionReachable = false;
        }
        sl.getPerlView().setContinuation(transitionReachable, transitionColor);

        boolean isCanceled = item instanceof EditableConnection && ((EditableConnection) item).getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;

        sl.setStop(stop, color, true, false, false, isCanceled, lowerMessageAdapter, upperMessageAdapter);
        sl.setFamiliarity(item.isPreferredRoute());
        sl.setDelayPosition(DelayPosition.AUTO);
        if (item.isPreferredRoute()) {
            sl.getPerlView().setPerlColorNormal(ContextCompat.getColor(talnolorContext.getContext(), R.color.haf_perl_known_routes));
        }

        sl.setTag(stop.getLocation());
        views.add(sl);

        helper.addItem(sl.getPerlView(), stop);
    }

    /**
     * Mirrors needsDepartureTransition: a ride directly followed by a StopItem passing
     * isVisibleFootwalk; the last position always gives false.
     */
    private boolean needsArrivalTransition(int position, SectionDetail item) {
        boolean hasNext = position < connection.getSectionCount() - 1;
        boolean thisIsRide = item instanceof EditableConnection || item instanceof StopItem && isRideSegment((StopItem) item);
        boolean nextIsStop = hasNext && connection.getSection(position + 1) instanceof StopItem;
        boolean nextWalkStarts = nextIsStop && isVisibleFootwalk((StopItem) connection.getSection(position + 1));
        return hasNext && thisIsRide && nextIsStop && nextWalkStarts;
    }

    /**
     * Sits between two consecutive rides; its perl view joins the timeline without a stop, unlike
     * stop lines.
     */
    private void addChangeLine(List<View> views) {
        ChangeLineView changeLine = new ChangeLineView(talnolorContext.getContext());
        changeLine.setTalnolorContext(talnolorContext);
        views.add(changeLine);
        helper.addItem(changeLine.getPerlView());
    }

    /**
     * With tracking on it renders the timeline at the current time, otherwise it renders the start
     * state.
     */
    public void refreshTracking() {
        if (trackingEnabled) {
            helper.render(new DateTime());
        } else {
            helper.renderAtStart();
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        return views.get(position);
    }

    /**
     * Order matters here. The base class takes the new connection, then the reference time is set,
     * and the views and timeline are cleared before buildViews refills the same list, so old perl
     * views leave the timeline.
     */
    @Override
    public void setConnection(Connection connection) {
        super.setConnection(connection);
        helper.setReferenceTime(connection.getDate());
        views.clear();
        helper.clear();
        buildViews(views);
    }

    /**
     * Gives the section for expandable views, the stop location for stop lines, and null for
     * untagged change lines or a null view.
     */
    @Override
    public Object createViewHolder(View view) {
        return view == null ? null : view.getTag();
    }

    /**
     * Starts the timer only with tracking on; clearSelection stops it again.
     */
    @Override
    public void reload() {
        if (trackingEnabled) {
            helper.startTimer();
        }
    }

    @Override
    public void clearSelection() {
        helper.stopTimer();
    }

    /**
     * A StopItem counts as visible unless cancelled; SHOW_HIDDEN_FOOTWALKS makes every one
     * visible.
     */
    private boolean isVisibleFootwalk(StopItem item) {
        return !item.isCancelled() || AppConfig.getInstance().getBoolean("SHOW_HIDDEN_FOOTWALKS", false);
    }

    @Override
    public void setSelectionListener(ItemSelectionListener selectionListener) {
        listener2 = selectionListener;
    }

    /**
     * Collects attributes from each expandable view's product line into an insertion-ordered map,
     * so the result follows the order in which keys were first added. Each value is then wrapped
     * with a fixed time range.
     */
    @Override
    public IndexedList<Attribute> getConnectionList() {
        HashMap<String, Attribute> tempAttributes = new LinkedHashMap<>();

        for (View v : views) {
            // Only ExpandViews carry a product line title; stop and change lines are skipped.
            if (v != null && v instanceof ExpandView) {
                View productLine = ((ExpandView) v).getTitleView();
                if (productLine != null && productLine instanceof ProductLineView) {
                    ((ProductLineView) productLine).fillAttributeMap(tempAttributes);
                }
            }
        }

        ObjectList<Attribute> list = new ObjectList<>();

        for (Attribute att : tempAttributes.values()) {
            list.addItem(new Wrapped(att, new ImmutableTimeRange(-1, -1, null)));
        }

        return list;
    }

}
