/*
 * Row view that shows a group of journeys through a JourneyInfoRenderer. setEntries pushes the
 * journey list and display flags into the renderer, then updateViews copies the renderer's texts,
 * colors, icons and accessibility text into the inflated child views. The renderer is created
 * before inflation by the overridable createRenderer, and subclasses also choose the message
 * adapters. The time text is shortened later by a posted EllipsizeTextTask, which reads the
 * package-private timeText field. The message adapter is rebuilt only when the shown journey's
 * stop object changes.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.messages.MessageMapping;
import de.talnolor.data.DateTime;
import de.talnolor.data.FareItem;
import de.talnolor.data.Stop2;
import de.talnolor.journey.info.JourneyInfoRenderer;
import de.talnolor.ui.adapter.DataAdapter;
import de.talnolor.ui.adapter.RealtimeMessageAdapter;
import de.talnolor.ui.adapter.StopDetailsAdapter;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.ViewUtils;

import java.util.List;

public class StationTableEntryGroupedView extends LinearLayout {
    private ProductSignetView lineSignet;
    private TextView arrowText;
    private ImageView arrowImage;
    private TextView directionText;
    private TextView anabStationText;
    private TextView canceledText;
    private TextView himText;
    private TextView platformText;
    private ImageView productIcon;
    /**
     * Package-private so EllipsizeTextTask can read its width and shorten its text after layout.
     */
    TextView timeText;

    private CustomListView upperMessageList;
    /**
     * Cached adapter for the upper message list; updateViews compares its data to the current
     * journey's stop by reference to decide whether to rebuild it.
     */
    private DataAdapter messageAdapter;

    private JourneyInfoRenderer renderer;


    public StationTableEntryGroupedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public StationTableEntryGroupedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public StationTableEntryGroupedView(Context context) {
        super(context);
        setup();
    }

    /**
     * The renderer is created first, through the overridable hook; because this runs inside the
     * constructor, a subclass override executes before that subclass's field initializers.
     */
    private void setup() {
        renderer = createRenderer();
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_stationtable_entry_grouped, this, true);
        bindViews();
    }

    private void bindViews() {
        lineSignet = (ProductSignetView) findViewById(R.id.text_line_name);
        arrowText = (TextView) findViewById(R.id.text_arrow);
        arrowImage = (ImageView) findViewById(R.id.image_arrow);
        directionText = (TextView) findViewById(R.id.text_direction);
        anabStationText = (TextView) findViewById(R.id.text_anabstation);
        canceledText = (TextView) findViewById(R.id.text_canceled);
        himText = (TextView) findViewById(R.id.text_him);
        platformText = (TextView) findViewById(R.id.text_platform);
        productIcon = (ImageView) findViewById(R.id.image_product_icon);
        timeText = (TextView) findViewById(R.id.text_time);
        upperMessageList = (CustomListView) findViewById(R.id.rt_connection_upper_message_list);
    }

    /**
     * Most child views are null-checked, so the layout may leave them out; every value shown comes
     * from the renderer as configured by setEntries.
     */
    private void updateViews() {
        if (platformText != null) {
            ViewUtils.setVisible(platformText, renderer.hasPlatformText());
            platformText.setText(renderer.getPlatformText());
            platformText.setTextColor(renderer.getPlatformColor());
        }
        if (directionText != null) {
            directionText.setMaxLines(renderer.getMaxLines());
            directionText.setEllipsize(renderer.getEllipsize());

            directionText.setText(renderer.getDirection());
        }
        if (arrowText != null) {
            arrowText.setText(renderer.getArrowText());
        }
        if (arrowImage != null) {
            arrowImage.setImageDrawable(renderer.getDirectionIcon());
        }
        if (anabStationText != null) {
            ViewUtils.setVisible(anabStationText, renderer.isHighlighted());
            anabStationText.setText(renderer.getStationDescription());
        }
        if (productIcon != null) {
            productIcon.setImageBitmap(renderer.getBitmap());
        }
        ViewUtils.setVisible(productIcon, renderer.hasBitmap());
        if (lineSignet != null) {
            lineSignet.setProduct(renderer.getCurrentJourney());
        }
        if (timeText != null) {
            timeText.setText(renderer.getAllJourneysText());
            // re-apply the current layout params
            timeText.setLayoutParams(timeText.getLayoutParams());
            if (timeText != null) {
                // Ellipsizing is posted rather than done here because the view's width is only
                // settled after the next layout pass; the task reads width and padding at that
                // time.
                timeText.post(new EllipsizeTextTask(this));
            }
        }
        setContentDescription(renderer.getAccessibilityText());
        if (upperMessageList != null && renderer.getCurrentJourney() != null) {
            FareItem entry = renderer.getCurrentJourney();
            // Rebuilds when no adapter exists or it holds a different stop object; if the stop is
            // the same one, the list keeps its earlier adapter and visibility unchanged.
            if (messageAdapter == null || messageAdapter.getData() != renderer.getCurrentJourney()
                    .getStop()) {
                // Configuration picks tagged messages through the journey adapter or realtime
                // messages through the entry adapter; both hooks may return null.
                if (AppConfig.getInstance().usesTagsOnMessages()) {
                    messageAdapter = createJourneyAdapter(entry);
                } else {
                    messageAdapter = createEntryAdapter(entry);
                }
                // A null or empty adapter hides the list instead of showing an empty block; the
                // list then keeps whatever adapter it had before.
                if ((messageAdapter != null) && (messageAdapter.getCount() > 0)) {
                    upperMessageList.setAdapter(messageAdapter);
                    upperMessageList.setVisibility(View.VISIBLE);
                } else {
                    upperMessageList.setVisibility(View.GONE);
                }
            }
        }
    }

    @Nullable
    protected StopDetailsAdapter createJourneyAdapter(FareItem entry) {
        MessageMapping messageMapping = MessageMapping.getInstance(getContext());
        return new StopDetailsAdapter<>(getContext(), messageMapping.getContainer("StationBoardJourney"),
                entry.getStop(), false);
    }

    @Nullable
    protected RealtimeMessageAdapter<Stop2> createEntryAdapter(FareItem entry) {
        return new RealtimeMessageAdapter<>(getContext(), entry.getStop());
    }

    /**
     * Sets the data that this group of views will display.
     *
     * @param entries   the entries that this grouped view will show
     * @param departure whether these are departing entries, or arriving ones
     */
    public final void setEntries(List<FareItem> entries, boolean departure, boolean countdown, int position,
                                 DateTime refDate, boolean highlighted) {
        // The renderer must be fully configured before updateViews reads from it; position becomes
        // the selected index and refDate the display filter.
        renderer.setJourneys(entries);
        renderer.setDeparture(departure);
        renderer.setRealtime(countdown);
        renderer.setSelectedIndex(position);
        renderer.setDisplayFilter(refDate);
        renderer.setHighlighted(highlighted);

        updateViews();
    }

    /**
     * Default renderer, called during construction; subclasses override it to change how the group
     * is rendered.
     */
    protected JourneyInfoRenderer createRenderer() {
        return new JourneyInfoRenderer(getContext());
    }

    @Override
    public CharSequence getContentDescription() {
        // Asks the renderer each time instead of returning the description stored by updateViews.
        return renderer.getAccessibilityText();
    }
}
