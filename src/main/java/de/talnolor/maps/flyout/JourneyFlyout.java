/*
 * Builds the map flyout for one selected journey. The constructor inflates a header, a content
 * view with previous and next stop rows, and a button bar, fills them, and may start following the
 * vehicle. The package-private fields are shared with the click listeners and RouteLoadCallback.
 * Those listeners close the flyout, open journey details, toggle the exclusive filter, follow the
 * vehicle, and load or hide the route overlay through toggleHighlight. The Flyout callbacks reset
 * the map interaction, remove the route overlay and rebind stop and delay data from the journey
 * item.
 */
package de.talnolor.maps.flyout;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.DelayedTimeFormat;
import de.talnolor.data.Attribute;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Stop2;
import de.talnolor.maps.livefollow.FlyoutIcon;
import de.talnolor.maps.livefollow.FollowController;
import de.talnolor.maps.livefollow.ProductIconFactory;
import de.talnolor.maps.MapDownloadItem;
import de.talnolor.maps.overlay2.MapOverlay;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.net.DefaultTaskFactory;
import de.talnolor.ui.adapter.AttributeAdapter;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.StopTimeView;
import de.talnolor.utils.ConnectionTextBuilder;
import de.talnolor.utils.TextCodec;
import de.talnolor.utils.ViewUtils;

/**
 * implementation of a flyout screen for a single journey
 */
public class JourneyFlyout extends Flyout {

    /**
     * Footer of the flyout: it holds the close, details, filter, highlight and position buttons,
     * the delay text with its divider, and the attribute list.
     */
    private View buttonBarView;

    private View headerView;

    /**
     * Holds the previous and next stop rows; getContentView hands it out only while the live map's
     * station infos are enabled.
     */
    private View contentView;

    /**
     * Expand and collapse arrows in the header; onShow and onHide swap their visibility, and
     * expand stays hidden while canExpand is false.
     */
    private ImageView expandButton;

    private ImageView collapseButton;

    /**
     * Journey shown by the flyout; its network object supplies name, direction, stops, messages,
     * attributes and times, and the listeners read it directly.
     */
    MapDownloadItem journeyItem;

    BasicMapScreen mapScreen;

    AppContextProvider appContext;

    /**
     * Stays null when the factory knows no product for the network, and then bindHeader leaves the
     * header image unchanged.
     */
    private FlyoutIcon icon;

    /**
     * Minimum zoom passed to the follow controller; it stays 0 when no product was found.
     */
    int minZoomLevel;

    /**
     * True while an overview task started by toggleHighlight runs; RouteLoadCallback clears it,
     * and while it is set further toggles start no second task.
     */
    boolean routeLoading;

    boolean highlighted;
    private boolean showHimHint;
    /**
     * Kept after removal from the map, so turning the highlight on again re-adds it without a new
     * load.
     */
    MapOverlay routeOverlay;

    final FollowController pursuitController;

    public JourneyFlyout(AppContextProvider appContext,
                         @NonNull MapDownloadItem irJourneyItem,
                         @NonNull BasicMapScreen mapScreen,
                         @NonNull ProductIconFactory iconFactory, FollowController pursuitController) {

        super(appContext.getContext());

        this.appContext = appContext;
        this.journeyItem = irJourneyItem;
        this.mapScreen = mapScreen;
        this.pursuitController = pursuitController;

        // Without a known product, icon stays null, showHimHint stays false and minZoomLevel stays
        // 0.
        LiveMapProduct irProduct = iconFactory.findProduct(irJourneyItem.getNetwork());
        if (irProduct != null) {
            this.icon = iconFactory.createIcon(irProduct, irJourneyItem.getNetwork(), false, false);
            // The hint only shows when the product enables it and the journey has messages, as
            // for the marker icon's hint.
            this.showHimHint = irProduct.getDrawHimHint() && irJourneyItem.getNetwork().getNoteCount() > 0;
            this.minZoomLevel = irProduct.getMinZoomlevel();
        }

        // populate flyout views
        buttonBarView = View.inflate(appContext.getContext(), R.layout.haf_flyout_train_buttonbar, null);
        headerView = View.inflate(appContext.getContext(), R.layout.haf_flyout_train_header, null);
        contentView = View.inflate(appContext.getContext(), R.layout.haf_flyout_train_content, null);

        // The views must exist first because each bind method looks up widgets in them. bindHeader
        // also uses icon and showHimHint set above, and bindButtons may already start loading the
        // route.
        bindHeader();
        bindButtons();
        bindStopInfo();

        // With 2D following on, following starts at the product's minimum zoom. The else branch is
        // reached only with 2D off, so it runs when 3D following is on.
        if (pursuitController.getFollowTrain2D()) {
            pursuitController.startFollow(irJourneyItem.getNetwork(), minZoomLevel);
        } else if (pursuitController.getFollowTrain2D() || pursuitController.getFollowTrain3D()) {
            pursuitController.updateFollow(irJourneyItem != null ? irJourneyItem.getNetwork() : null);
        }

    }

    /**
     * @see Flyout#getType()
     */
    @NonNull
    @Override
    public TalnolorDataTypes.FlyoutType getType() {
        return TalnolorDataTypes.FlyoutType.JOURNEY;
    }

    /**
     * @see Flyout#getHeaderView()
     */
    @NonNull
    @Override
    public View getHeaderView() {
        return headerView;
    }

    /**
     * @see Flyout#getContentView()
     */
    @Override
    public View getContentView() {
        // Returning null while station infos are off means no content view is offered, and
        // canExpand is then false as well.
        if (shouldShowStationInfos()) {
            return contentView;
        } else {
            return null;
        }
    }

    /**
     * @see Flyout#getFragment()
     */
    @Override
    public Fragment getFragment() {
        // don't use a fragment, we use the regular footerView instead
        return null;
    }

    /**
     * @see Flyout#getFooterView()
     */
    @Override
    public View getFooterView() {
        return buttonBarView;
    }

    /**
     * @see Flyout#onVisibilityChanged(boolean)
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Any visibility change, showing or hiding, switches off the exclusive filter set by
        // ExclusiveClickListener and resets the map interaction.
        mapScreen.getMapInteraction().setRefreshing(false);
        mapScreen.getMapInteraction().reset();

        // Only the map loses the overlay; routeOverlay, highlighted and the highlight button's
        // selected state are left unchanged.
        if (routeOverlay != null) {
            mapScreen.removeOverlay(routeOverlay);
        }

        if (!visible && (pursuitController.getFollowTrain2D() || pursuitController.getFollowTrain3D())) {
            pursuitController.updateFollow(journeyItem != null ? journeyItem.getNetwork() : null);
        }
    }

    /**
     * populate the header view
     */
    private void bindHeader() {
        // The title is the network name, then, when a direction exists, a space, the
        // haf_arrow_right string, a space and the direction; with no journey item it stays empty.
        StringBuffer buf = new StringBuffer();
        if (journeyItem != null) {
            buf.append(journeyItem.getNetwork().getName());
            if (journeyItem.getNetwork().getDirection() != null) {
                buf.append(" ");
                buf.append(appContext.getContext().getResources().getString(R.string.haf_arrow_right));
                buf.append(" ");
                buf.append(journeyItem.getNetwork().getDirection());
            }
        }

        TextView textName = headerView.findViewById(R.id.text_map_flyout_train_name);
        if (textName != null) {
            textName.setText(buf);
        }

        // train icon
        ImageView img = headerView.findViewById(R.id.image_map_flyout_train_icon);
        // Image sources are tried in order: a non-zero resource id, then a bitmap, then a
        // drawable; the first one present is used.
        if (img != null && icon != null) {
            if (icon.resId != 0) {
                img.setImageResource(icon.resId);
            } else if (icon.bitmap != null) {
                img.setImageBitmap(icon.bitmap);
            } else if (icon.drawable != null) {
                img.setImageDrawable(icon.drawable);
            }


        }

        // him-icon
        View imgHim = headerView.findViewById(R.id.image_map_flyout_train_him);
        // The message icon is hidden unless showHimHint is set, and clicking it opens the same
        // details screen as the more button.
        if (imgHim != null) {
            imgHim.setVisibility(showHimHint ? View.VISIBLE : View.GONE);
            imgHim.setOnClickListener(new MoreClickListener(this));
        }

        // expand-button
        expandButton = headerView.findViewById(R.id.image_map_flyout_train_expand);
        // Expand starts visible only if the flyout can expand; collapse always starts hidden until
        // onShow.
        if (expandButton != null && !canExpand()) {
            expandButton.setVisibility(View.GONE);
        }
        collapseButton = headerView.findViewById(R.id.image_map_flyout_train_collapse);
        if (collapseButton != null) {
            collapseButton.setVisibility(View.GONE);
        }
    }

    /**
     * populates the button bar
     */
    private void bindButtons() {
        // Each lookup is null-checked, so a layout without a given button just gets no listener
        // for it.
        View button;

        button = buttonBarView.findViewById(R.id.image_map_flyout_train_close);
        if (button != null) {
            button.setOnClickListener(new CloseClickListener(this));
        }

        button = buttonBarView.findViewById(R.id.image_map_flyout_train_more);
        if (button != null) {
            button.setOnClickListener(new MoreClickListener(this));
        }

        button = buttonBarView.findViewById(R.id.image_map_flyout_train_filter);
        if (button != null) {
            button.setOnClickListener(new ExclusiveClickListener(this));
        }

        button = buttonBarView.findViewById(R.id.image_map_flyout_train_highlight);
        if (button != null) {
            button.setOnClickListener(new HighlightClickListener(this));
            // Toggling here starts the route load while the flyout is still being constructed.
            if (shouldAutoShowRoute()) {
                //automatisch Route einzeichnen
                toggleHighlight(button);
            }
        }

        button = buttonBarView.findViewById(R.id.button_map_flyout_livemap_train_position);
        if (button != null) {
            // The position button is offered only in 3D follow mode; otherwise it is hidden.
            if (pursuitController.getFollowTrain3D()) {
                button.setOnClickListener(new PursuitClickListener(this));
            } else {
                button.setVisibility(View.GONE);
            }
        }


        CustomListView lv = buttonBarView.findViewById(R.id.text_map_flyout_info_texts_list);
        if (lv != null && journeyItem != null) {
            // The list is made visible only for at least one attribute; with null or empty
            // attributes it keeps its layout visibility.
            IndexedList<Attribute> attributes = journeyItem.getNetwork().getAlternatives();
            if (attributes != null && attributes.size() > 0) {
                lv.setAdapter(new AttributeAdapter(appContext.getContext(), attributes, null));
                lv.setVisibility(View.VISIBLE);
            }
        }

        bindDelay();
    }

    /**
     * binds train info for previous and next stop to the content view
     */
    private void bindStopInfo() {
        // Rows are filled only when a journey exists and station infos are enabled; that second
        // check is also what keeps getContentView below from returning null.
        if (journeyItem != null) {
            if (shouldShowStationInfos()) {
                // The destination stop fills the previous-stop row and the via stop fills the
                // next-stop row; a row is hidden when its stop is null.
                Stop2 ps = journeyItem.getNetwork().getDestination();
                Stop2 ns = journeyItem.getNetwork().getVia();

                ViewUtils.setVisible(getContentView().findViewById(R.id.textview_train_flyout_prev_stop_line), ps != null);
                ViewUtils.setVisible(getContentView().findViewById(R.id.textview_train_flyout_next_stop_line), ns != null);

                if (ps != null) {
                    TextView tn = getContentView().findViewById(R.id.textview_train_flyout_prev_stop_name);
                    if (tn != null) {
                        tn.setText(ps.getLocation().getName());
                    }

                    // An arrival is shown only with no scheduled departure but a scheduled
                    // arrival: departure -1 with arrival 600 gives arrival, and any departure of 0
                    // or more gives departure.
                    boolean isArrival = ps.getScheduledDepartureTime() < 0 && ps.getScheduledArrivalTime() >= 0;

                    tn = getContentView().findViewById(R.id.textview_train_flyout_prev_stop_arr_dep);
                    if (tn != null) {
                        tn.setText(isArrival ? R.string.haf_arrival_short : R.string.haf_departure_short);
                    }

                    StopTimeView stopTimeView = getContentView().findViewById(R.id.textview_train_flyout_prev_stop_time);
                    if (stopTimeView != null) {
                        stopTimeView.setStop(ps, !isArrival);
                    }
                }
                if (ns != null) {
                    TextView tn = getContentView().findViewById(R.id.textview_train_flyout_next_stop_name);
                    if (tn != null) {
                        tn.setText(ns.getLocation().getName());
                    }

                    // With departure 610 and arrival 600 this yields arrival while
                    // ROUTE_FLYOUT_PREFER_DEPARTURE_TIMES is false, its default, and departure
                    // when it is true; a missing departure always yields arrival.
                    boolean isArrival = ns.getScheduledDepartureTime() < 0 || (ns.getScheduledArrivalTime() >= 0 && !AppConfig.getInstance().getBoolean("ROUTE_FLYOUT_PREFER_DEPARTURE_TIMES", false));

                    tn = getContentView().findViewById(R.id.textview_train_flyout_next_stop_arr_dep);
                    if (tn != null) {
                        tn.setText(isArrival ? R.string.haf_arrival_short : R.string.haf_departure_short);
                    }

                    StopTimeView stopTimeView = getContentView().findViewById(R.id.textview_train_flyout_next_stop_time);
                    if (stopTimeView != null) {
                        stopTimeView.setStop(ns, !isArrival);
                    }
                }
            }
        }
    }

    /**
     * Writes the real-time state of one stop time into tv and returns whether a real-time value
     * exists. The flag picks departure or arrival times; for a null stop or a real time of -1 the
     * text is cleared and false returned.
     */
    private boolean bindStopTime(TextView tv, boolean departure, Stop2 st) {
        boolean hasDelay = false;
        if (st != null) {
            int timeTable = departure ? st.getScheduledDepartureTime() : st.getScheduledArrivalTime();
            int delayedTime = departure ? st.getDepartureTime() : st.getArrivalTime();


            // Any real-time value sets hasDelay, so a time equal to the schedule still counts.
            if (delayedTime != -1) {
                hasDelay = true;
                // REAL_ICON shows only an icon on the flyout background. Otherwise the
                // real-minus-scheduled difference is formatted as a delay, marked approximate by
                // the stop's flag, and coloured for the livemap context.
                if (AppConfig.getInstance().getDelayedTimeFormat() == DelayedTimeFormat.REAL_ICON) {
                    tv.setText("");
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_rt_stboard, 0, 0, 0);
                    tv.setBackgroundResource(R.color.haf_flyout_background);
                } else {
                    ConnectionTextBuilder sb = new ConnectionTextBuilder(appContext.getContext());

                    int diff = TextCodec.identity(ConnectionChecksum.timeDifference(delayedTime, timeTable));
                    tv.setText(sb.formatDelay(diff, departure ? st.isDepartureDelayApprox() : st.isArrivalDelayApprox()));
                    tv.setTextColor(sb.getTimeColor(diff, "livemap"));
                }
            }
        }
        if (!hasDelay) {
            tv.setText("");
        }

        return hasDelay;
    }

    private boolean shouldShowStationInfos() {
        return mapScreen.setupToolbar() != null
                && mapScreen.setupToolbar().getLiveMap() != null
                && mapScreen.setupToolbar().getLiveMap().getStationInfos();
    }

    private boolean shouldAutoShowRoute() {
        return mapScreen.setupToolbar() != null
                && mapScreen.setupToolbar().getLiveMap() != null
                && mapScreen.setupToolbar().getLiveMap().getAutoShowRoute();
    }

    /**
     * Turning on with no overlay and no load in progress starts an overview task on the journey's
     * times. Turning off removes an existing overlay, and turning on re-adds it, keeping whatever
     * addOverlay returns. A toggle during loading only changes hint and button.
     */
    void toggleHighlight(View button) {
        highlighted = !highlighted;
        if (routeOverlay == null && !routeLoading && highlighted) {
            DefaultTaskFactory.getInstance(appContext.getContext())
                    .createOverviewTask(journeyItem.getNetwork().getTimes(), new RouteLoadCallback(this))
                    .execute();
            routeLoading = true;
        } else if (routeOverlay != null && !highlighted) {
            mapScreen.removeOverlay(routeOverlay);
        } else if (routeOverlay != null) {
            routeOverlay = mapScreen.addOverlay(routeOverlay);
        }
        mapScreen.showNotificationHint(highlighted ? R.string.haf_descr_map_journey_on : R.string.haf_descr_map_journey_off);
        button.setSelected(highlighted);
        // The description names the action the next tap performs, so it reads off while the
        // highlight is on.
        button.setContentDescription(highlighted ? context.getResources().getString(R.string.haf_descr_map_journey_off) : context.getResources().getString(R.string.haf_descr_map_journey_on));
    }

    /**
     * Shows the via stop's arrival delay in the button bar, with the divider shown only together
     * with it.
     */
    private void bindDelay() {

        TextView tv = buttonBarView.findViewById(R.id.text_map_flyout_train_delay);
        if (tv != null) {
            boolean hasDelay = bindStopTime(tv, false, journeyItem.getNetwork().getVia());
            tv.setVisibility(hasDelay ? View.VISIBLE : View.GONE);
            ViewUtils.setVisible(buttonBarView.findViewById(R.id.tag_divider), hasDelay);
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Rebinds stop rows and delay from the journey item so the flyout shows its current times.
        bindStopInfo();
        bindDelay();
    }


    /**
     * @see Flyout#onShow()
     */
    @Override
    public void onShow() {
        super.onShow();
        if (expandButton != null) {
            expandButton.setVisibility(View.GONE);
        }
        if (collapseButton != null) {
            collapseButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @see Flyout#onHide()
     */
    @Override
    public void onHide() {
        super.onHide();
        // Arrows are swapped back only when the flyout can expand; otherwise their visibility
        // stays as onShow left it.
        if (canExpand()) {
            if (expandButton != null) {
                expandButton.setVisibility(View.VISIBLE);
            }
            if (collapseButton != null) {
                collapseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * indicates, if this flyout screen can be expanded to show the content view
     *
     * @return true, if a journey is set and station infos are shown
     */
    private boolean canExpand() {
        return (journeyItem != null) && shouldShowStationInfos();
    }

}
