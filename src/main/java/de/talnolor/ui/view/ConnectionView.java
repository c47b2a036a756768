/*
 * Compact row view for one connection: the constructors inflate a layout, resolve optional child
 * views (any of them may be missing, so most uses are null-checked) and apply XML attributes.
 * setConnection stores the connection and endpoints, clears the cached push state, creates a
 * stop-time binder, feeds the products, realtime and message-list views, and finally calls
 * updateViews, which fills every text field from the connection. Many branches are switched by
 * AppConfig flags and resource booleans. The push button state is worked out lazily from the
 * sections and cached until the next setConnection. setAdditionalInfosVisible re-runs updateViews,
 * and the other setters change single views directly.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.messages.MessageMapping;
import de.talnolor.announce.Describer;
import de.talnolor.changes.DepartureArrivalStopTimeBinder;
import de.talnolor.changes.IntermediateStopTimeBinder;
import de.talnolor.changes.StopTimeBinder;
import de.talnolor.data.Attribute;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.TalnolorDataTypes.IVGisType;
import de.talnolor.data.TalnolorDataTypes.SotMode;
import de.talnolor.data.IndexedList;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.SotInfo;
import de.talnolor.data.StopItem;
import de.talnolor.data.TypedValue2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.ui.adapter.DataAdapter;
import de.talnolor.ui.adapter.JourneyRealtimeAdapter;
import de.talnolor.ui.adapter.StopDetailsAdapter;
import de.talnolor.ui.feedback.FeedbackConnectionResultView;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.DescriptionLength;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.PriceTextFormatter;
import de.talnolor.utils.ViewUtils;

/**
 * Compact view for single connections including departure and arrival times, products and travel infos.
 *
 * Also supports realtime infos, feedback results, push markers and SOT hints
 */
public class ConnectionView extends RelativeLayout {

    // DATA

    private Connection connection = null;
    /**
     * May be null; updateViews and the SOT branch check it before reading endpoint names or the
     * on-train journey.
     */
    protected JourneyRequest endpoints;
    /**
     * Set by setConnection; when false, updateViews leaves the SOT icon untouched.
     */
    private boolean showSotIcon;
    /**
     * When true, updateViews hides the attribute hint even if important attributes exist; the
     * two-argument setConnection passes true.
     */
    private boolean noDetailsHint;
    /**
     * Each adapter is created in setConnection only when its message id is given and its list view
     * exists; otherwise the field keeps the previous value or stays null.
     */
    private DataAdapter<Connection> upperAdapter, lowerAdapter, pushAdapter;

    // PRESENTERS

    private StopTimeBinder presenter;

    // VIEW FIELDS

    private TextView additionalText, viaInfoText, travelInfoText;
    // Texts showing walk infos
    private TextView walkInfosStartText, walkInfosEndText;
    // Text showing duration of the journey
    private TextView durationText;
    // Text showing date of the journey
    private TextView dateText;
    // Text showing whether this is the master connection or an alternative
    private TextView idTypeText;
    // Text showing changes in the journey
    private TextView changesText;
    /**
     * Found in the layout but always hidden by updateViews.
     */
    private TextView timeWorkText;
    // Text showing the products of the journey
    private TextView productsText;
    // CONDITIONAL: Text showing the price of the journey
    private TextView priceText;
    // Text showing the distance of walks in the journey
    private TextView distanceText;
    // Text showing day changes in the journey
    private TextView daychangeText;
    // Texts showing first and last stop of the train part
    private TextView firstStopText, lastStopText;
    // CONDITIONAL: Hint pointing to the details if important attributes exist
    private TextView attrHintText;
    /**
     * Shown or hidden by updateViews according to connection.isPreferredRoute().
     */
    private TextView knownRouteText;

    // Altitudes
    private TextView positiveAltitudeText, negativeAltitudeText;

    // Push
    private ImageButton pushButton;
    private CustomListView pushMessageList;
    /**
     * Cached push flags; these defaults apply only until computePushState overwrites both.
     */
    boolean pushEnabled = true, pushSectionEnabled = false;
    /**
     * Cleared by setConnection so the flags are recomputed for a new connection on next use.
     */
    boolean pushStateComputed = false;

    // Sot
    private ImageView sotIcon;
    /**
     * Only changed by updateViews when the connection has SOT info and the endpoints carry an
     * on-train journey.
     */
    TextView sotInstructionText;

    // Products
    private ProductsView productsView;

    // Realtime
    private OverviewRealtimeView realtimeInfoView;
    private CustomListView upperMessageList, lowerMessageList;

    // Feedback
    private FeedbackConnectionResultView feedbackResultView;
    /**
     * Only true if passenger feedback is also enabled in AppConfig, because setShowFeedbackResult
     * ANDs both values.
     */
    private boolean showFeedbackResult = false;

    // Switches walk information visibility
    private boolean walkInfoVisible = true;
    /**
     * When false, updateViews hides the additional text, travel infos, duration, changes, price
     * and altitude texts.
     */
    private boolean additionalInfosVisible = true;

    public ConnectionView(Context context) {
        super(context);
        // No attribute set here, so applyAttributes does nothing and the XML-driven defaults are
        // not applied.
        initViews(null);
    }

    public ConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public ConnectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Uses no default style attribute or resource, so only the values written on the view
            // itself are read.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.ConnectionView,
                    0, 0);

            try {
                setDateVisible(a.getBoolean(R.styleable.ConnectionView_showDate, false));
                setTextWalkInfosSingleLine(a.getBoolean(R.styleable.ConnectionView_singleLineWalkInfos, false));
                // Defaults to the app-wide feedback switch; setShowFeedbackResult then ANDs with
                // that switch again.
                setShowFeedbackResult(a.getBoolean(R.styleable.ConnectionView_showFeedbackResult, AppConfig.getInstance().enablesPassengerFeedback()));
            } finally {
                // The TypedArray is recycled in finally so it is returned even if a setter throws.
                a.recycle();
            }
        }
    }

    private void initViews(AttributeSet attrs) {
        // Makes the whole row focusable as one item, which getContentDescription then describes.
        setFocusable(true);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_connection, this, true);

        // Products
        ViewStub stubProducts = (ViewStub) findViewById(R.id.products);
        // The stub may be missing in some layouts; productsView then stays null and setConnection
        // skips it.
        if (stubProducts != null) {
            // The layout resource must be swapped before inflate(), because a stub can be inflated
            // only once.
            if (getResources().getBoolean(R.bool.haf_Overview_useBargraph)) {
                stubProducts.setLayoutResource(R.layout.haf_view_bargraph_products);
            }
            productsView = (ProductsView) stubProducts.inflate();
        }

        // Travel infos
        ViewStub travelInfosStub = (ViewStub) findViewById(R.id.stub_connection_travel_infos);

        // Like the products stub, the travel info stub is optional and its layout can be swapped
        // by a config flag before inflating.
        if (travelInfosStub != null) {
            if (AppConfig.getInstance().getBoolean("ILLUSTRATE_CONNECTION_TRAVEL_INFOS", false)) {
                travelInfosStub.setLayoutResource(R.layout.haf_view_connection_travel_infos_illustrated);
            }
            travelInfosStub.inflate();
        }

        additionalText = (TextView) findViewById(R.id.text_connection_additional);
        // travelInfoText is set only when the view now found under the stub's id is a TextView;
        // otherwise it stays null and updateViews skips the travel info text.
        travelInfoText = findViewById(R.id.stub_connection_travel_infos) instanceof TextView ? (TextView) findViewById(R.id.stub_connection_travel_infos) : null;
        firstStopText = (TextView) findViewById(R.id.text_connection_first_stop);
        lastStopText = (TextView) findViewById(R.id.text_connection_last_stop);
        dateText = (TextView) findViewById(R.id.text_connection_date);
        viaInfoText = (TextView) findViewById(R.id.text_conn_address_via_info);
        idTypeText = (TextView) findViewById(R.id.text_connection_id_type);
        attrHintText = (TextView) findViewById(R.id.text_connection_attr_hint);
        durationText = (TextView) findViewById(R.id.text_connection_duration);
        changesText = (TextView) findViewById(R.id.text_connection_changes);
        timeWorkText = (TextView) findViewById(R.id.text_connection_time_work);
        distanceText = (TextView) findViewById(R.id.text_connection_distance);
        positiveAltitudeText = (TextView) findViewById(R.id.text_connection_positive_altitude);
        negativeAltitudeText = (TextView) findViewById(R.id.text_connection_negative_altitude);
        productsText = (TextView) findViewById(R.id.text_connection_products);
        priceText = (TextView) findViewById(R.id.text_connection_price);
        daychangeText = (TextView) findViewById(R.id.text_connection_daychange);
        knownRouteText = (TextView) findViewById(R.id.text_connection_known_route);
        walkInfosStartText = (TextView) findViewById(R.id.text_connection_walk_infos_start);
        walkInfosEndText = (TextView) findViewById(R.id.text_connection_walk_infos_end);

        // Realtime
        realtimeInfoView = (OverviewRealtimeView) findViewById(R.id.text_connection_rt_infos);
        upperMessageList = (CustomListView) findViewById(R.id.rt_connection_upper_message_list);
        lowerMessageList = (CustomListView) findViewById(R.id.rt_connection_lower_message_list);

        // Feedback
        feedbackResultView = (FeedbackConnectionResultView) findViewById(R.id.haf_feedback_result_view);

        // Sot & push
        sotIcon = (ImageView) findViewById(R.id.icon_sot);
        sotInstructionText = (TextView) findViewById(R.id.text_connection_sot_instruction);

        pushButton = (ImageButton) findViewById(R.id.button_push_single);
        pushMessageList = (CustomListView) findViewById(R.id.rt_connection_push_message_list);

        // Called last because its setters use dateText and the walk info texts, which must already
        // be looked up.
        applyAttributes(attrs);
    }

    private void updateViews() {

        // With no connection nothing is updated, so setAdditionalInfosVisible before setConnection
        // has no visible effect.
        if (connection != null) {

            // True if every section is a StopItem
            boolean isSchiffmoment = true;
            for (int i = 0; i < connection.getSectionCount(); i++) {
                if (!(connection.getSection(i) instanceof StopItem)) {
                    isSchiffmoment = false;
                }
            }
            // Gives the indexes of the first and last section used for the first and last stop
            // texts; a null result hides both texts.
            int[] indexes = ConnectionChecksum.findTrainIndexRange(connection);

            if (presenter != null) {
                presenter.refresh();
            }

            if (dateText != null) {
                dateText.setText(formatDateText());
            }

            if (additionalText != null) {
                additionalText.setVisibility(additionalInfosVisible ? VISIBLE : GONE);
                additionalText.setText(TalnolorTextFormat.buildTicketHtml(getContext(), connection));
            }

            if (travelInfoText != null) {
                travelInfoText.setVisibility(additionalInfosVisible ? VISIBLE : GONE);
                boolean showTariff = AppConfig.getInstance().getBoolean("OVERVIEW_TARIFF_SHOW", true);
                boolean displayTimeWithoutHours = AppConfig.getInstance().getBoolean("TRAVEL_INFOS_TIME_NO_HOURS_MINUTES",false);
                travelInfoText.setText(TalnolorTextFormat.formatJourneySummary(getContext(), connection, true, showTariff, displayTimeWithoutHours));
            }

            // The first and last stop texts are filled unless the range covers every section and
            // the endpoint names match the range's stop names (or there are no endpoints).
            // Example: 3 sections and indexes {1,1} fill both texts from section 1; indexes {0,2}
            // with null endpoints hide them.
            if (indexes != null && !(indexes[0] == 0 && indexes[1] == connection.getSectionCount() - 1
                    && (endpoints == null ||
                    (endpoints.getStartLocation().getName().equals(connection.getSection(indexes[0]).getDeparture().getLocation().getName())
                            && endpoints.getTarget().getName().equals(connection.getSection(indexes[1]).getArrival().getLocation().getName()))))) {
                if (firstStopText != null) {
                    firstStopText.setText(connection.getSection(indexes[0]).getDeparture().getLocation().getName());
                }
                if (lastStopText != null) {
                    lastStopText.setText(connection.getSection(indexes[1]).getArrival().getLocation().getName());
                }
            } else {
                if (firstStopText != null) {
                    firstStopText.setVisibility(GONE);
                }
                if (lastStopText != null) {
                    lastStopText.setVisibility(GONE);
                }
            }

            if (idTypeText != null) {
                // Only the exact id "MASTERCON-0" gets the master heading; every other id,
                // including null, gets the alternatives heading.
                if ("MASTERCON-0".equals(connection.getId())) {
                    idTypeText.setText(R.string.haf_sot_master_head);
                } else {
                    idTypeText.setText(R.string.haf_sot_alternatives_head);
                }
            }

            if (attrHintText != null) {
                // Shown only if hasAttrHint finds an important attribute and the caller did not
                // pass noDetailsHint.
                if (hasAttrHint() && !noDetailsHint) {
                    attrHintText.setVisibility(View.VISIBLE);
                    attrHintText.setText(R.string.haf_conn_see_details);
                } else {
                    attrHintText.setVisibility(View.GONE);
                }
            }

            if (durationText != null) {
                durationText.setVisibility(additionalInfosVisible ? VISIBLE : GONE);
                durationText.setText(TalnolorTextFormat.formatDurationValue(getContext(), connection.getDuration(), true, true));
            }

            if (changesText != null) {
                // Connections made only of StopItem sections hide the change count; otherwise the
                // count follows additionalInfosVisible.
                if (isSchiffmoment) {
                    changesText.setVisibility(View.GONE);
                } else {
                    changesText.setText(getContext().getResources().getString(R.string.haf_changes_short, String.valueOf(connection.getChangeCount())));
                    changesText.setVisibility(additionalInfosVisible ? VISIBLE : GONE);
                }
            }

            if (timeWorkText != null) {
                timeWorkText.setVisibility(View.GONE);
            }

            if (distanceText != null) {
                // Only positive section distances are added, so unknown or negative values do not
                // reduce the sum. Example: 300, -1 and 200 give 500, which is shown only when
                // every section is a StopItem.
                int distance = 0;

                for (int sIndex = 0; sIndex < connection.getSectionCount(); sIndex++) {
                    SectionDetail section = connection.getSection(sIndex);
                    if (section.getDistance() > 0) {
                        distance += section.getDistance();
                    }
                }

                if (isSchiffmoment) {
                    distanceText.setText(TalnolorTextFormat.formatDistance(getContext(), distance));
                    distanceText.setVisibility(View.VISIBLE);
                } else {
                    distanceText.setVisibility(View.GONE);
                }
            }

            if (positiveAltitudeText != null) {
                // Altitudes apply only to a connection with exactly one StopItem section; a value
                // of 0 is still shown, while a negative value hides the text.
                if (additionalInfosVisible && connection.getSectionCount() == 1 && connection.getSection(0) instanceof StopItem) {
                    StopItem section = (StopItem) connection.getSection(0);
                    positiveAltitudeText.setText(TalnolorTextFormat.formatAltitude(getContext(), section.getPositiveAltitude()));
                    positiveAltitudeText.setVisibility(section.getPositiveAltitude() >= 0 ? View.VISIBLE : View.GONE);
                } else {
                    positiveAltitudeText.setVisibility(View.GONE);
                }
            }

            if (negativeAltitudeText != null) {
                if (additionalInfosVisible && connection.getSectionCount() == 1 && connection.getSection(0) instanceof StopItem) {
                    StopItem section = (StopItem) connection.getSection(0);
                    negativeAltitudeText.setText(TalnolorTextFormat.formatAltitude(getContext(), section.getNegativeAltitude()));
                    negativeAltitudeText.setVisibility(section.getNegativeAltitude() >= 0 ? View.VISIBLE : View.GONE);
                } else {
                    negativeAltitudeText.setVisibility(View.GONE);
                }
            }

            if (productsText != null) {
                // Collects product names joined by " - ": StopItem sections count only when their
                // GIS type is WALK and they are also EditableConnection, and other sections count
                // when they are EditableConnection. The counter c adds the separator from the
                // second name on, so names A and B give "A - B".
                String products = "";
                int c = 0;
                for (int sIndex = 0; sIndex < connection.getSectionCount(); sIndex++) {
                    SectionDetail section = connection.getSection(sIndex);
                    if (section instanceof StopItem) {
                        if (((StopItem) section).getGisType() == IVGisType.WALK && section instanceof EditableConnection) {
                            products += (c > 0 ? " - " : "") + ((EditableConnection) section).getProductNames();
                            c++;
                        }
                    } else if (section instanceof EditableConnection) {
                        products += (c > 0 ? " - " : "") + ((EditableConnection) section).getProductNames();
                        c++;
                    }
                }
                productsText.setText(products);
            }

            if (priceText != null) {
                // The price is shown only when additional infos are visible, attributes exist and
                // the formatted price is not empty.
                boolean showPrice = additionalInfosVisible && connection.getAttributes() != null;
                if (showPrice) {
                    String priceStr = PriceTextFormatter.formatTicketPrice(getContext(), connection.getAttributes());
                    showPrice = !TextUtils.isEmpty(priceStr);
                    priceText.setText(priceStr);
                }
                // Also hides the view when additional infos are turned off, even though the old
                // text stays set.
                ViewUtils.setVisible(priceText, showPrice);
            }

            // The visibility of knownRouteText follows connection.isPreferredRoute().
            ViewUtils.setVisible(knownRouteText, connection.isPreferredRoute());

            // The feedback view is bound only when the flag is set and is otherwise left as it
            // was.
            if (feedbackResultView != null && showFeedbackResult) {
                feedbackResultView.bind(connection);
            }

            if (daychangeText != null) {
                DateTime sDate = connection.getDate();
                // The day change comes from the date's hhmm value. Example: 2530 gives 30 % 60
                // carry 0, so hh = 0 and minutes = 2530, and 2530 / 2400 = 1, which shows "+1
                // day"; 4875 gives a carry of 1, so 100 + 4815 = 4915 and 4915 / 2400 = 2.
                int hhMm = sDate.getHhmm();
                int hh = (hhMm % 100 / 60) * 100;
                int minutes = (hhMm - (hhMm % 100 / 60) * 60);
                int daychange = (hh + minutes) / 2400;

                // Zero or a negative result clears the text instead of hiding the view.
                if (daychange > 0) {
                    String daychangeStr = "+" + getContext().getResources().getQuantityString(R.plurals.haf_plural_days, daychange, daychange);
                    daychangeText.setText(daychangeStr);
                } else {
                    daychangeText.setText("");
                }
            }

            if (sotIcon != null) {
                // The icon is only ever made visible here; when showSotIcon is false its earlier
                // state is kept.
                if (showSotIcon) {
                    Drawable icon = BitmapUtils.getMessageIcon(getContext(), connection.getMessageType());
                    sotIcon.setImageDrawable(icon);
                    sotIcon.setVisibility(VISIBLE);
                }
            }

            if (sotInstructionText != null) {
                // Without SOT info, endpoints or an on-train journey the instruction text is left
                // exactly as it was.
                if (connection.getSotInfo() == null || endpoints == null || endpoints.getOnTrainJourney() == null) {
                    // do nothing
                } else {
                    SotInfo info = connection.getSotInfo();
                    // In the train or at a passed stop, the text asks to continue in the train
                    // identified by the SOT code.
                    if (info.getMode() == SotMode.IN_TRAIN || info.getMode() == SotMode.AT_PASSED_STOP) {
                        sotInstructionText.setText(getContext().getResources().getString(R.string.haf_sot_continue_in, info.getCode()));
                        sotInstructionText.setVisibility(VISIBLE);
                    } else if (info.getMode() == SotMode.AT_CHANGE_STOP) {
                        String changeStopName = null;
                        // At a change stop the end name is preferred over the label; if both are
                        // null the text stays unchanged.
                        if (info.getEnd() != null) {
                            changeStopName = info.getEnd();
                        } else if (info.getLabel() != null) {
                            changeStopName = info.getLabel();
                        }

                        if (changeStopName != null) {
                            sotInstructionText.setText(getContext().getResources().getString(R.string.haf_sot_change_at, changeStopName));
                            sotInstructionText.setVisibility(VISIBLE);
                        }
                    } else {
                        // Any other SOT mode hides the instruction.
                        sotInstructionText.setVisibility(View.GONE);
                    }
                }
            }

            // Exactly one push UI is kept: the old push center hides the push message list, and
            // otherwise the single push button is hidden.
            if (AppConfig.getInstance().usesOldPushCenter()) {
                pushMessageList.setVisibility(View.GONE);
            } else {
                pushButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses one of five icons: disabled when no section allows a full subscription; otherwise
     * the active or inactive variant depending on whether PushStore holds an id for this
     * connection, each in a section or whole-connection form.
     */
    public void updatePushButton() {
        if (pushButton != null) {
            if (!isPushEnabled()) {
                pushButton.setImageResource(R.drawable.haf_ic_push_disabled);
            } else {
                // A non-null id from the checksum lookup means a stored subscription exists, so
                // the active icon variants are used.
                if (PushStore.findIdByChecksum(getContext(), connection) == null) {
                    if (isPushSection()) {
                        pushButton.setImageResource(R.drawable.haf_ic_push_section);
                    } else {
                        pushButton.setImageResource(R.drawable.haf_ic_push);
                    }
                } else {
                    if (isPushSection()) {
                        pushButton.setImageResource(R.drawable.haf_ic_push_section_active);
                    } else {
                        pushButton.setImageResource(R.drawable.haf_ic_push_active);
                    }
                }
            }
        }
    }

    private boolean isPushSection() {
        // The push state is computed once per connection and then cached in the fields.
        if (!pushStateComputed) {
            computePushState();
        }
        return pushSectionEnabled;
    }

    /**
     * Uses the same lazy cache as isPushSection, so one computePushState call serves both flags.
     */
    private boolean isPushEnabled() {
        if (!pushStateComputed) {
            computePushState();
        }
        return pushEnabled;
    }

    /**
     * Sets the two cached flags from the EditableConnection sections. A section sets pushEnabled
     * if per-section subscription is off or it is realtime tracked, and sets pushSectionEnabled
     * otherwise. Example: with per-section subscription on, one tracked and one untracked train
     * section make both flags true.
     */
    private void computePushState() {
        // pushEnabled: ein einziger Abschnitt braucht push: komplette Verbindung ist abonnierbar
        // pushSectionEnabled: ein einziger Abschnitt muss nicht push: nur einzelne Abschnitte sind abonnierbar

        pushEnabled = false;
        pushSectionEnabled = false;

        for (int j = 0; j < connection.getSectionCount(); j++) {
            SectionDetail pConnection = connection.getSection(j);
            if (pConnection instanceof EditableConnection) {
                if (!AppConfig.getInstance().enablesConsectionSubscription() || pConnection.isRealtimeTracked()) {
                    pushEnabled = true;
                } else {
                    if (AppConfig.getInstance().enablesConsectionSubscription() && !pConnection.isRealtimeTracked()) {
                        pushSectionEnabled = true;
                    }
                }
            }
        }
        // Marked as computed only after the loop; setConnection clears the mark for the next
        // connection.
        pushStateComputed = true;
    }

    private String formatDateText() {
        // Combines the day from the connection date with the scheduled arrival time of the
        // connection's arrival.
        DateTime dt = new DateTime(connection.getDate().getDaysSince1980(), connection.getArrival().getScheduledArrivalTime());
        return TalnolorTextFormat.formatDateStyled(getContext(), dt, true, DescriptionLength.NORMAL);
    }

    private boolean hasAttrHint() {
        // When the config flag is false the hint is never shown; it defaults to true.
        if (AppConfig.getInstance().getBoolean("OVERVIEW_ATTR_HINT_SHOW", true)) {
            for (int sectionIndex = 0; sectionIndex < connection.getSectionCount(); sectionIndex++) {
                SectionDetail section = connection.getSection(sectionIndex);
                IndexedList<Attribute> attributes = section.getAttributes();
                for (int attrIndex = 0; attrIndex < attributes.size(); attrIndex++) {
                    TypedValue2<Attribute> attr = attributes.getItem(attrIndex);
                    // An attribute is important when its index lies between 0 and the threshold,
                    // both included (threshold 2 by default). Example: index 1 counts, index 3 and
                    // index -1 do not; the first match ends the search.
                    if (attr.getValue().getIndex() >= 0 && attr.getValue().getIndex() <= AppConfig.getInstance().getInt("IMPORTANT_ATTRIBUTE_THRESHOLD", 2)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * getter and setter
     */

    public final Connection getConnection() {
        return connection;
    }

    /**
     * Order matters: the fields and the cleared push cache are set first, then the binder,
     * products, realtime and message adapters, and updateViews runs last so it sees all of them.
     * startTransfer and endTransfer only go to the products view.
     */
    public final void setConnection(JourneyRequest endpoints, Connection connection, int startTransfer, int endTransfer, boolean showSotIcon, boolean noDetailsHint, String upperMessageId, String lowerMessageId, String pushMessageId) {
        this.connection = connection;
        this.showSotIcon = showSotIcon;
        this.noDetailsHint = noDetailsHint;
        this.endpoints = endpoints;
        pushStateComputed = false;

        // The config flag decides between a binder that shows intermediate stop times and one that
        // shows only departure and arrival.
        if (AppConfig.getInstance().showsFirstTrainTimes()) {
            presenter = new IntermediateStopTimeBinder(getContext(), this, connection, endpoints);
        } else {
            presenter = new DepartureArrivalStopTimeBinder(getContext(), this, connection, endpoints);
        }
        if (presenter != null) {
            // The new binder inherits the current walk info setting, so setWalkInfoVisible calls
            // made earlier still apply.
            presenter.setShowDetails(walkInfoVisible);
            presenter.setConnection(connection);
        }
        if (productsView != null) {
            productsView.setConnection(connection, startTransfer, endTransfer);
            // The products row count is used as the minimum height of the departure and arrival
            // stop-time views; these views are looked up without a null check.
            findViewById(R.id.stoptime_departure).setMinimumHeight(productsView.getRowCount());
            findViewById(R.id.stoptime_arrival).setMinimumHeight(productsView.getRowCount());
        }

        if (realtimeInfoView != null) {
            realtimeInfoView.setConnection(connection);
        }

        if (upperMessageId != null && upperMessageList != null) {
            // With tagged messages the upper list shows the container mapped to the id; otherwise
            // the id only needs to be non-null and the list shows the whole connection's realtime
            // messages.
            if (AppConfig.getInstance().usesTagsOnMessages()) {
                MessageMapping mapping = MessageMapping.getInstance(getContext());
                upperAdapter = new StopDetailsAdapter<>(getContext(), mapping.getContainer(upperMessageId), connection, false);
            } else {
                upperAdapter = new JourneyRealtimeAdapter<>(getContext(), connection);
            }
            upperMessageList.setAdapter(upperAdapter);
        }

        // The lower list is filled only in tagged-message mode; in any other case it keeps its
        // previous adapter.
        if (lowerMessageId != null && lowerMessageList != null && AppConfig.getInstance().usesTagsOnMessages()) {
            MessageMapping mapping = MessageMapping.getInstance(getContext());
            lowerAdapter = new StopDetailsAdapter<>(getContext(), mapping.getContainer(lowerMessageId), connection, false);
            lowerMessageList.setAdapter(lowerAdapter);
        }

        // The push message list is filled only with tagged messages and the newer push center,
        // matching updateViews, which hides this list under the old push center.
        if (pushMessageId != null && pushMessageList != null && AppConfig.getInstance().usesTagsOnMessages() && !AppConfig.getInstance().usesOldPushCenter()) {
            MessageMapping mapping = MessageMapping.getInstance(getContext());
            pushAdapter = new StopDetailsAdapter<>(getContext(), mapping.getContainer(pushMessageId), connection, false);
            pushMessageList.setAdapter(pushAdapter);
        }

        // Resets the feedback flag from AppConfig on every call, replacing any value set earlier
        // through attributes or setShowFeedbackResult.
        setShowFeedbackResult(AppConfig.getInstance().enablesPassengerFeedback());

        updateViews();
    }

    public final void setConnection(JourneyRequest endpoints, Connection connection) {
        // Convenience overload: no transfer indexes (-1), no SOT icon, the details hint suppressed
        // and no message lists.
        setConnection(endpoints, connection, -1, -1, false, true, null, null, null);
    }

    @Override
    public CharSequence getContentDescription() {
        String description = Describer.describeConnection(getContext(), connection);
        // Realtime details are appended after "; " only while the realtime view exists and is
        // visible.
        if (realtimeInfoView == null || realtimeInfoView.getVisibility() != VISIBLE) {
            return description;
        } else {
            return description + "; " + realtimeInfoView.getContentDescription();
        }
    }

    public final void setDateVisible(boolean visible) {
        if (dateText != null) {
            dateText.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public final void setDateText(int rtStatus) {
        if (dateText != null) {
            int pluralType = R.plurals.haf_connection_date_header;
            // rtStatus both picks the plural form and is passed as the second format argument
            // after the formatted date.
            String text = getContext().getResources().getQuantityString(pluralType, rtStatus, formatDateText(), rtStatus);
            dateText.setText(text);
        }
    }

    public final void setAddressViaHintVisible(boolean visible) {
        ViewUtils.setVisible(viaInfoText, visible);
    }

    public void setFirstConnectionDate() {
        // Shows the formatted date inside the first-connection header and forces the date view
        // visible.
        String text = getContext().getResources().getString(R.string.haf_first_connection_header, formatDateText());
        dateText.setText(text);
        dateText.setVisibility(View.VISIBLE);
    }

    public void setLastConnectionDate() {
        // Like setFirstConnectionDate, but uses the last-connection header text.
        String text = getContext().getResources().getString(R.string.haf_last_connection_header, formatDateText());
        dateText.setText(text);
        dateText.setVisibility(View.VISIBLE);
    }

    public void setDateColor(int color) {
        if (dateText != null) {
            dateText.setTextColor(color);
        }
    }

    public void setTextWalkInfosSingleLine(boolean singleLine) {
        if (singleLine) {
            if (walkInfosStartText != null) {
                walkInfosStartText.setMaxLines(1);
                walkInfosStartText.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (walkInfosEndText != null) {
                walkInfosEndText.setMaxLines(1);
                walkInfosEndText.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else {
            if (walkInfosStartText != null) {
                // Integer.MAX_VALUE removes the line limit and a null ellipsize turns truncation
                // off again, undoing single-line mode.
                walkInfosStartText.setMaxLines(Integer.MAX_VALUE);
                walkInfosStartText.setEllipsize(null);
            }
            if (walkInfosEndText != null) {
                walkInfosEndText.setMaxLines(Integer.MAX_VALUE);
                walkInfosEndText.setEllipsize(null);
            }
        }
    }

    public void setShowFeedbackResult(boolean showFeedbackResult) {
        // Passing true has no effect while passenger feedback is off in AppConfig.
        this.showFeedbackResult = showFeedbackResult && AppConfig.getInstance().enablesPassengerFeedback();
    }

    public final void setSotHintVisible(boolean visible) {
        ViewUtils.setVisible(idTypeText, visible);
    }

    public void setPushButtonVisible(boolean visible, OnClickListener listener) {
        if (pushButton != null) {
            // Only acts under the old push center, which matches updateViews hiding the button in
            // the other mode.
            if (AppConfig.getInstance().usesOldPushCenter()) {
                pushButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (visible) {
                    // Wraps the caller's listener together with this view and refreshes the icon
                    // right away so it matches the stored subscription.
                    pushButton.setOnClickListener(new PushClickListener(this, listener));
                    updatePushButton();
                }
            }
        }
    }

    public void setWalkInfoVisible(boolean visible) {
        // Stored so that a binder created by a later setConnection also receives the setting.
        walkInfoVisible = visible;
        if (walkInfosStartText != null) {
            walkInfosStartText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (walkInfosEndText != null) {
            walkInfosEndText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (presenter != null) {
            presenter.setShowDetails(walkInfoVisible);
        }
    }

    public void setAdditionalInfosVisible(boolean additionalInfosVisible) {
        this.additionalInfosVisible = additionalInfosVisible;
        // Re-runs the full update at once; without a connection the call only stores the flag.
        updateViews();
    }
}
