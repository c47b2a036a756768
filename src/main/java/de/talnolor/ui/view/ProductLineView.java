/*
 * Renders one journey leg or stop, a SectionDetail, into an inflated layout whose child views are
 * all optional, so each block checks its view for null before filling it. Callers bind data
 * through setSection. It chooses the message adapters, sorts the section's attributes into icon,
 * important and remaining lists, and then calls updateContent to fill every view and show or hide
 * it. setExpanded switches the extra detail views on or off and may start a background map preview
 * loader. Attach, detach and visibility changes record in pendingPreviewLoad whether that preview
 * must be loaded again once the view is shown.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.announce.Describer;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.messages.MessageMapping;
import de.talnolor.data.Attribute;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.TalnolorDataTypes.IVGisType;
import de.talnolor.data.Section;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.StopItem;
import de.talnolor.data.TypedValue2;
import de.talnolor.maps.overlay2.MapOverlay;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.adapter.AttributeAdapter;
import de.talnolor.ui.adapter.ConnectionFilterAdapter;
import de.talnolor.ui.adapter.RealtimeMessageAdapter;
import de.talnolor.ui.adapter.StopDetailsAdapter;
import de.talnolor.ui.feedback.FeedbackButtonView;
import de.talnolor.ui.feedback.FeedbackResultView;
import de.talnolor.ui.formatting.SectionDescription;
import de.talnolor.ui.view.perl.JourneyPartType;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.AttributeDisplay;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.ProductStyle;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A rich View to display {@link SectionDetail}s, which may be configurated for different ways of presentation throughout the app.
 */
public class ProductLineView extends ExpandableView
{
	/**
	 * Context from construction, used for resources and for building the icon views and adapters
	 * in updateContent.
	 */
	private Context context;

	/**
	 * Read only in updateContent, so a change through setShowBottomDivider appears on the next
	 * setSection or setIsBadElement.
	 */
	private boolean showBottomDivider = false;
	/**
	 * Own attachment flag, consulted by isAttachedToWindow only below KitKat.
	 */
	private boolean attached;

	private PerlView perlView;
	private ImageView productIcon;
	private TextView productText;
	private ProductSignetView lineNameView;
	private TextView directionText;
	private TextView productInfosText;
	private ImageButton rightActionButton;
	private CustomListView upperMessageList;
	private CustomListView lowerMessageList;
	private CustomListView iconizedMessageList;
	private CustomListView highPrioAttrList;
	private CustomListView productAttrList;
	private WagonPlanView wagonPlanView;
	private TextView productNameText;
	private TextView productDirectionText;
	private LinearLayout attrImagesLayout;

	private ImageView transferIcon;
	private TextView transferNameText;
	private TextView cycleText;
	private TextView changesNameText;
	private View reservationContainer;
	private View travelInfosLayout;
	private TextView positiveAltitudeText;
	private TextView negativeAltitudeText;
	private TextView maximumAltitudeText;
	private TextView minimumAltitudeText;

	private FeedbackButtonView feedbackButton;
	private FeedbackResultView feedbackResult;
	/**
	 * Set by updateContent when feedback may appear; while false, setFeedbackButtonViewVisibility
	 * does nothing.
	 */
	private boolean feedbackShown = false;

	/**
	 * Attributes drawn as images in attrImagesLayout: up to four, or three plus an ellipsis once a
	 * fifth icon attribute turns up.
	 */
	private List<TypedValue2<Attribute>> iconAttributes = new ArrayList<>();
	/**
	 * Attributes whose index lies from 0 to the IMPORTANT_ATTRIBUTE_THRESHOLD config value
	 * (default 2), listed in highPrioAttrList.
	 */
	private List<TypedValue2<Attribute>> importantAttributes = new ArrayList<>();
	/**
	 * Every attribute not kept in the two lists above, including icon attributes dropped to make
	 * room for the ellipsis; listed in productAttrList.
	 */
	private List<TypedValue2<Attribute>> otherAttributes = new ArrayList<>();

	/**
	 * Set by classifyAttributes when icons were trimmed, so updateContent appends a "..." text
	 * after them.
	 */
	private boolean ellipsized = false;

	/**
	 * Set through setIsBadElement; the rt_bad_element view shows only when message tags are not in
	 * use.
	 */
	private boolean badElement = false;

	private View walkPreviewMap;
	/**
	 * Fresh id given to the preview container in findViews; canShowPreview finds the container
	 * again by this id.
	 */
	int walkPreviewId;
	BasicMapScreen previewMapScreen;
	MapOverlay previewMapRenderer;
	View.OnClickListener previewMapClickListener;
	String previewMapDescription;
	/**
	 * True when a preview was showing as the view was detached or hidden. onAttachedToWindow and
	 * onVisibilityChanged clear it with compareAndSet before restarting the loader, so one pending
	 * flag starts at most one load.
	 */
	AtomicBoolean pendingPreviewLoad = new AtomicBoolean(false);
	/**
	 * Position of section within sections; updateContent reads the sections before and after it to
	 * get the transfer time.
	 */
	private int sectionIndex;
	/**
	 * The whole connection that section belongs to, passed in with setSection.
	 */
	private Connection sections;

	public ProductLineView(Context context)
	{
		this(context, null);
	}

	public ProductLineView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context, attrs);
	}

	public ProductLineView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	/**
	 * Inflates the layout into this view, caches the child views and applies the clickable
	 * attribute.
	 */
	private void initView(Context context, AttributeSet attrs)
	{
		this.context = context;

		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(R.layout.haf_view_product_line, this, true);

		// A background given in XML or by a style is kept; only a view without one gets the
		// selectable background.
		if (getBackground() == null)
		{
			ViewUtils.setSelectableBackground(this);
		}

		findViews();
		readClickableAttribute(attrs);
	}

	/**
	 * A layout may leave out any of these children. Missing ones stay null, and every later use
	 * checks for that.
	 */
	private void findViews()
	{
		perlView = (PerlView) findViewById(R.id.perl);
		productIcon = (ImageView) findViewById(R.id.image_product_icon);
		productText = (TextView) findViewById(R.id.text_product);
		lineNameView = (ProductSignetView) findViewById(R.id.text_line_name);
		directionText = (TextView) findViewById(R.id.text_direction);
		productInfosText = (TextView) findViewById(R.id.text_product_infos);
		rightActionButton = (ImageButton) findViewById(R.id.button_right_action);
		upperMessageList = (CustomListView) findViewById(R.id.rt_upper_message_list);
		lowerMessageList = (CustomListView) findViewById(R.id.rt_lower_message_list);
		iconizedMessageList = (CustomListView) findViewById(R.id.rt_iconized_message_list);
		highPrioAttrList = (CustomListView) findViewById(R.id.high_prio_product_attr_list);
		productAttrList = (CustomListView) findViewById(R.id.product_attr_list);
		wagonPlanView = (WagonPlanView) findViewById(R.id.view_wagon_plan);
		productNameText = (TextView) findViewById(R.id.text_product_name);
		productDirectionText = (TextView) findViewById(R.id.text_product_direction);
		attrImagesLayout = (LinearLayout) findViewById(R.id.images_product_attr);
		transferIcon = (ImageView) findViewById(R.id.image_product_icon_transfer);
		transferNameText = (TextView) findViewById(R.id.text_product_name_transfer);
		cycleText = (TextView) findViewById(R.id.text_product_cycle);
		changesNameText = (TextView) findViewById(R.id.text_product_name_changes);
		reservationContainer = findViewById(R.id.container_reservation);
		travelInfosLayout = findViewById(R.id.layout_connection_travel_infos);
		positiveAltitudeText = (TextView) findViewById(R.id.text_connection_positive_altitude);
		negativeAltitudeText = (TextView) findViewById(R.id.text_connection_negative_altitude);
		maximumAltitudeText = (TextView) findViewById(R.id.text_connection_maximum_altitude);
		minimumAltitudeText = (TextView) findViewById(R.id.text_connection_minimum_altitude);
		feedbackButton = (FeedbackButtonView) findViewById(R.id.haf_feedback_view);
		feedbackResult = (FeedbackResultView) findViewById(R.id.haf_feedback_result_view);
		walkPreviewMap = findViewById(R.id.map_walk_preview);

		// The preview container gets a newly generated id, and canShowPreview then looks it up by
		// walkPreviewId.
		if (walkPreviewMap != null)
		{
			walkPreviewId = ViewUtils.nextId();
			walkPreviewMap.setId(walkPreviewId);
		}
	}

	private void readClickableAttribute(AttributeSet attrs)
	{
		// Reads android:clickable from the XML attributes. When the attribute is absent the view
		// defaults to clickable.
		TypedArray set = getContext().getTheme().obtainStyledAttributes(attrs, new int[] { android.R.attr.clickable }, 0, 0);
		try
		{
			setClickable(set.getBoolean(0, true));
		}
		finally
		{
			// The TypedArray is recycled in finally, even if reading the value throws.
			set.recycle();
		}
	}

	/**
	 * Fills and shows or hides every child view from section, sections, the three attribute lists
	 * and expanded. It dereferences section, so setSection must have run first, and
	 * classifyAttributes must already have filled the lists.
	 */
	private void updateContent()
	{
		final ProductStyle productStyle = new ProductStyle(getContext(), section);
		if (productIcon != null)
		{
			Bitmap icon = productStyle.getScaledBitmap(context.getResources().getDimensionPixelSize(R.dimen.haf_journey_details_product_icon_maxheight));
			productIcon.setImageBitmap(icon);
		}

		View divider = findViewById(R.id.divider_bottom);
		if (divider != null)
		{
			divider.setVisibility(showBottomDivider ? View.VISIBLE : View.GONE);
			divider.setBackgroundResource(expanded ? R.color.haf_divider_expanded : R.color.haf_divider_collapsed);
		}

		// The three name views are alternatives: only the first one the layout contains is filled.
		if (productNameText != null) /** this view display bigger text */
		{
			String productName = TalnolorTextFormat.getLegDescription(getContext(), section);
			// For an EditableConnection, each sub-section's text goes on its own line under the
			// leg description.
			if (section instanceof EditableConnection)
			{
				EditableConnection connection = (EditableConnection) section;
				for (int i = 0; i < connection.getSectionCount(); i++)
				{
					productName += "\n" + connection.getConnectionAt(i)
							.getItxt();
				}
			}
			productNameText.setText(productName);
			if (productDirectionText != null)
			{
				String direction = null;
				if (section instanceof EditableConnection)
				{
					direction = TalnolorTextFormat.formatDirection(getContext(), (EditableConnection) section);
					if (direction.length() > 0)
					{
						productDirectionText.setText(direction);
					}
				}
				// Hidden when section is not an EditableConnection or its formatted direction is
				// empty.
				productDirectionText.setVisibility(direction != null && direction.length() > 0 ? View.VISIBLE : View.GONE);
			}
            if (attrImagesLayout != null)
            {
                // The icons are rebuilt from scratch on each update, so repeated calls do not pile
                // up views.
                attrImagesLayout.removeAllViews();
                for (TypedValue2<Attribute> attribute : iconAttributes)
                {
					Drawable icon = new AttributeDisplay(getContext(), attribute.getValue()).getIcon();
					icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    ImageView img = new ImageView(context);
                    img.setImageDrawable(icon);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.haf_journey_details_attr_icon_margin), 0);
                    attrImagesLayout.addView(img, params);
                }

                // After three icons, a bold "..." of the same row height shows that more icon
                // attributes exist.
                if (ellipsized)
                {
                    TextView ellipsis = new TextView(context);
                    ellipsis.setText("...");
                    ellipsis.setGravity(Gravity.CENTER_VERTICAL);
                    ellipsis.setTypeface(Typeface.DEFAULT_BOLD);
                    ellipsis.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.haf_attr_ellipsize_height));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.haf_journey_details_attr_icon_margin), 0);
                    attrImagesLayout.addView(ellipsis, params);
                }
            }
		}
		else if (productText != null)
		{
			productText.setText(SectionDescription.create(context, section).getText());
		}
		else if (lineNameView != null)
		{
			if (section instanceof EditableConnection)
			{
				lineNameView.setProduct((EditableConnection) section);
				lineNameView.setProductResourceProvider(productStyle);
				lineNameView.setVisibility(View.VISIBLE);
				// The arrow starts hidden and is shown only when a non-empty direction follows it.
				findViewById(R.id.image_arrow).setVisibility(View.GONE);
				if (directionText != null)
				{
					String direction = TalnolorTextFormat.getDirectionText((EditableConnection)section);
					if (direction != null && !direction.isEmpty())
					{
						findViewById(R.id.image_arrow).setVisibility(View.VISIBLE);
					}
					directionText.setText(TalnolorTextFormat.getDirectionText((EditableConnection)section));
				}
			}
			else if (section instanceof StopItem)
			{
				lineNameView.setVisibility(View.GONE);
				findViewById(R.id.image_arrow).setVisibility(View.GONE);
				if (directionText != null)
				{
					directionText.setText(TalnolorTextFormat.getLegDescription(context, section));
					ViewUtils.setTextStyle(directionText, R.style.HaCon_Widget_Stop_Walk);
				}
			}

		}

		if (productInfosText != null && section instanceof EditableConnection)
		{
			productInfosText.setText(TalnolorTextFormat.formatLegSummary(getContext(), section, true, true, false, true));
			productInfosText.setVisibility(View.VISIBLE);
		}

		if (transferIcon != null && transferNameText != null)
		{
			// Transfer time appears only for a StopItem that has a section both before and after
			// it in sections.
			if (sectionIndex - 1 >= 0 && sectionIndex + 1 < sections.getSectionCount() && section instanceof StopItem)
			{
				int duration = sections.getSection(sectionIndex - 1).getChangeDuration();
				// A change duration below one minute is treated as unknown and is worked out from
				// the scheduled times instead.
				if (duration < 1) {
					// fall back to the gap between the previous arrival and the next departure
					duration = new DateTime(sections.getDate().getDaysSince1980(), sections.getSection(sectionIndex + 1).getDeparture().getScheduledDepartureTime()).toMinutes()
							- new DateTime(sections.getDate().getDaysSince1980(), sections.getSection(sectionIndex - 1).getArrival().getScheduledArrivalTime()).toMinutes();
				}

				// duration is passed in hhmm form
				transferNameText.setText(context.getString(R.string.haf_change_time_min, TalnolorTextFormat.formatDuration(context, duration / 60 * 100 + duration % 60, true)));

				// Both outcomes of this block end with the icon and its text set visible.
				try
				{
					transferIcon.setVisibility(View.VISIBLE);
					transferIcon.setImageDrawable(ProductStyle.forChange(getContext()).getIcon());
				}
				catch (Exception e)
				{
					transferIcon.setVisibility(View.INVISIBLE);
				}
				transferIcon.setVisibility(View.VISIBLE);
				transferNameText.setVisibility(View.VISIBLE);
			}
			else
			{
				transferIcon.setVisibility(View.GONE);
				transferNameText.setVisibility(View.GONE);
			}
		}

		if (upperMessageList != null) {
			// Upper messages show while collapsed. When message tags are in use they are hidden
			// once expanded, where the lower list takes over.
			if (upperMessageList.getAdapter() != null && upperMessageList.getAdapter().getCount() > 0 && (!isExpanded() || !AppConfig.getInstance().usesTagsOnMessages())) {
				upperMessageList.setVisibility(VISIBLE);
			} else {
				upperMessageList.setVisibility(GONE);
			}
		}

		if (lowerMessageList != null) {
			// Lower messages show only while expanded and only if their adapter has items.
			if (lowerMessageList.getAdapter() != null && lowerMessageList.getAdapter().getCount() > 0 && isExpanded()) {
				lowerMessageList.setVisibility(VISIBLE);
			} else {
				lowerMessageList.setVisibility(GONE);
			}
		}

		if (iconizedMessageList != null) {
			if (iconizedMessageList.getAdapter() != null && iconizedMessageList.getAdapter().getCount() > 0) {
				iconizedMessageList.setVisibility(VISIBLE);
			} else {
				iconizedMessageList.setVisibility(GONE);
			}
		}

		if (highPrioAttrList != null)
		{
			// A Section gets a ConnectionFilterAdapter; any other detail gets a plain
			// AttributeAdapter over its attributes.
			AttributeAdapter attrAdapter;
			if (section instanceof Section) {
				attrAdapter = new ConnectionFilterAdapter(getContext(), (Section) section, importantAttributes);
			} else {
				attrAdapter = new AttributeAdapter(getContext(), section.getAttributes(), importantAttributes);
			}
			highPrioAttrList.setAdapter(attrAdapter);
			highPrioAttrList.setVisibility(importantAttributes.size() == 0 ? GONE : VISIBLE);
		}

		if (productAttrList != null)
		{
			AttributeAdapter attrAdapter;
			if (section instanceof Section) {
				attrAdapter = new ConnectionFilterAdapter(getContext(), (Section) section, otherAttributes);
			}
			else {
				attrAdapter = new AttributeAdapter(getContext(), section.getAttributes(), otherAttributes);
			}
			// With deviation sections enabled, the icon of an empty item is hidden for deviation
			// stops only.
			if (AppConfig.getInstance().showsDeviationSection()) {
				attrAdapter.setHideIconIfEmpty(section instanceof StopItem && ((StopItem) section).getGisType() == IVGisType.DEVIATION);
			}
			productAttrList.setAdapter(attrAdapter);

			// Hidden when the section has no attributes; otherwise the visibility left by
			// setExpanded stays.
			if (section.getAttributes().size() == 0)
			{
				productAttrList.setVisibility(GONE);
			}

			// A collapsed deviation stop with remaining attributes still shows its list when
			// deviation sections are enabled.
			if (AppConfig.getInstance().showsDeviationSection() && !otherAttributes.isEmpty() && productAttrList.getVisibility() != View.VISIBLE && !isExpanded() && section instanceof StopItem && ((StopItem) section).getGisType() == IVGisType.DEVIATION) {
				productAttrList.setVisibility(VISIBLE);
			}
		}

		if (perlView != null)
		{
			if (section instanceof StopItem)
			{
				StopItem stop = (StopItem) section;
				perlView.setPerlType(PerlView.perlTypeOf(stop));
			}
			else
			{
				perlView.setPerlType(JourneyPartType.LINE);
			}
			int color = productStyle.getColor();

			// A primary colour of -1 makes the perl use the secondary colour instead.
			if (color == -1) color = productStyle.getSecondaryColor();

			perlView.setPerlColorNormal(color);
		}

		if (cycleText != null)
		{
			CharSequence cycleInfo = TalnolorTextFormat.formatFrequency(getContext(), section);
			cycleText.setText(cycleInfo);
			cycleText.setVisibility(TextUtils.isEmpty(cycleInfo) ? GONE : VISIBLE);
		}

		if (wagonPlanView != null && section instanceof EditableConnection)
		{
			wagonPlanView.setData(activityProvider, (EditableConnection) section);
			// The wagon plan data is always bound, but it shows only while canShowWagonPlan holds.
			wagonPlanView.setVisibility(canShowWagonPlan() ? VISIBLE : GONE);
		}

		if(positiveAltitudeText != null) {
			// Each altitude line shows only for a StopItem with a non-negative value; a negative
			// value hides the line.
			if(section instanceof StopItem && section.getPositiveAltitude() >= 0)  {
				positiveAltitudeText.setText(context.getString(R.string.haf_positive_altitude, TalnolorTextFormat.formatAltitude(context, section.getPositiveAltitude())));
				positiveAltitudeText.setVisibility(View.VISIBLE);
			}
			else {
				positiveAltitudeText.setVisibility(View.GONE);
			}
		}

		if(negativeAltitudeText != null) {
			if(section instanceof StopItem && section.getNegativeAltitude() >= 0)  {
				negativeAltitudeText.setText(context.getString(R.string.haf_negative_altitude, TalnolorTextFormat.formatAltitude(context, section.getNegativeAltitude())));
				negativeAltitudeText.setVisibility(View.VISIBLE);
			}
			else {
				negativeAltitudeText.setVisibility(View.GONE);
			}
		}

		if(maximumAltitudeText != null) {
			if(section instanceof StopItem && section.getMaximumAltitude() >= 0)  {
				maximumAltitudeText.setText(context.getString(R.string.haf_maximum_altitude, TalnolorTextFormat.formatAltitude(context, section.getMaximumAltitude())));
				maximumAltitudeText.setVisibility(View.VISIBLE);
			}
			else {
				maximumAltitudeText.setVisibility(View.GONE);
			}
		}
		if(minimumAltitudeText != null) {
			if(section instanceof StopItem && section.getMinimumAltitude() >= 0)  {
				minimumAltitudeText.setText(context.getString(R.string.haf_minimum_altitude, TalnolorTextFormat.formatAltitude(context, section.getMinimumAltitude())));
				minimumAltitudeText.setVisibility(View.VISIBLE);
			}
			else {
				minimumAltitudeText.setVisibility(View.GONE);
			}
		}

		// Feedback needs both views, an EditableConnection with feedback data, and the config
		// switch. Otherwise both views are hidden and setFeedbackButtonViewVisibility does nothing
		// until a later call binds feedback again.
		if (feedbackButton != null && feedbackResult != null && section instanceof EditableConnection && ((EditableConnection) section).getFeedbackData() != null && AppConfig.getInstance().enablesPassengerFeedback())
		{
			feedbackShown = true;
			feedbackButton.initConnection(activityProvider, section);
			feedbackResult.bind(activityProvider, section);
			// The feedback button follows the current expansion state.
			setFeedbackButtonViewVisibility(expanded ? VISIBLE : GONE);
		}
		else
		{
			feedbackShown = false;
			if (feedbackButton != null) feedbackButton.setVisibility(GONE);
			if (feedbackResult != null) feedbackResult.setVisibility(GONE);
		}

		updateBadElementWarning();
	}

	private void updateBadElementWarning()
	{
		// The warning shows only for a bad element and only when message tags are not in use.
		ViewUtils.setVisible(findViewById(R.id.rt_bad_element), !AppConfig.getInstance().usesTagsOnMessages() && badElement);
	}

	public void setRightCommandButtonIcon(int iconRes)
	{
		if (rightActionButton != null)
		{
			// -1 hides the button but keeps its space, since it uses INVISIBLE and not GONE.
			if (iconRes == -1) { rightActionButton.setVisibility(View.INVISIBLE); }
			else
			{
				rightActionButton.setImageResource(iconRes);
				rightActionButton.setVisibility(VISIBLE);
			}
		}
	}

	public void setRightCommandButtonDescription(String description)
	{
		if (rightActionButton != null)
		{
			rightActionButton.setContentDescription(description);
		}
	}

	public void setRightCommandButtonClickable(boolean clickable)
	{
		if (rightActionButton != null)
		{
			rightActionButton.setClickable(clickable);
		}
	}

	public void setRightCommandButtonBackground(Drawable background)
	{
		if (rightActionButton != null)
		{
			rightActionButton.setBackground(background);
		}
	}

	public void setRightCommandButtonListener(View.OnClickListener listener)
	{
		if (rightActionButton != null)
		{
			rightActionButton.setOnClickListener(listener);
		}
	}

	AppContextProvider activityProvider;
	SectionDetail section;

	/**
	 * Binds a new section, picks the message adapters, then runs classifyAttributes before
	 * updateContent, because updateContent reads the sorted lists. With tags each list gets a
	 * StopDetailsAdapter over a named message container; without tags only the upper list is
	 * replaced, by a RealtimeMessageAdapter.
	 */
	public final void setSection(AppContextProvider provider, SectionDetail section, Connection sections)
	{
		activityProvider = provider;
		this.section = section;
		this.sections = sections;

		if (AppConfig.getInstance().usesTagsOnMessages()) {
			final MessageMapping messageMapping = MessageMapping.getInstance(context);

			if (upperMessageList != null) {
				upperMessageList.setAdapter(new StopDetailsAdapter<>(context, messageMapping.getContainer("ConnectionDetailsJourneyClosed"), section, false));
			}

			if (lowerMessageList != null) {
				lowerMessageList.setAdapter(new StopDetailsAdapter<>(context, messageMapping.getContainer("ConnectionDetailsJourneyOpened"), section, false));
			}

			if (iconizedMessageList != null) {
				iconizedMessageList.setAdapter(new StopDetailsAdapter<>(context, messageMapping.getContainer("ConnectionDetailsJourneyInfo"), section, false));
			}
		}
		else if (upperMessageList != null) {
			upperMessageList.setAdapter(new RealtimeMessageAdapter<>(context, section));
		}

		classifyAttributes();
		updateContent();
	}

	@Override
	public CharSequence getContentDescription()
	{
		// Builds the accessibility text as parts joined by "; ": the section, its brief summary
		// and cycle text if those views show, the warning text, then all attributes.
		String description = Describer.describeSection(getContext(), section);
		if (productInfosText != null && productInfosText.getVisibility() == View.VISIBLE) {
			description += "; " + Describer.describeSectionBrief(getContext(), section);
		}
		if (cycleText != null && cycleText.getVisibility() == View.VISIBLE) {
			description += "; " + cycleText.getText();
		}

		TextView badElementText = (TextView) findViewById(R.id.rt_bad_element);
		if (badElementText != null && badElementText.getVisibility() == View.VISIBLE) {
			description += "; " + badElementText.getText();
		}

		if (upperMessageList != null && upperMessageList.getAdapter().getCount() > 0) {}

		// Attributes are described in icon, important, other order, matching how they are laid
		// out.
		if (iconAttributes.size() > 0 || importantAttributes.size() > 0 || otherAttributes.size() > 0) {
			List<TypedValue2<Attribute>> all = new ArrayList<>();
			all.addAll(iconAttributes);
			all.addAll(importantAttributes);
			all.addAll(otherAttributes);
			description += "; " + Describer.describeAttributes(getContext(), all);
		}

		return description;
	}

	public PerlView getPerlView() {
		return perlView;
	}

	/**
	 * Sorts the section's attributes into the three lists. Example with the default threshold 2
	 * and five icon attributes A to E of index 5 on a non-stop section: A to D are added; E finds
	 * four icons, sets ellipsized and removes D, which leaves A, B and C plus "...". D and E stay
	 * in otherAttributes. A StopItem gets no icons.
	 */
	private void classifyAttributes()
	{
		iconAttributes.clear();
		importantAttributes.clear();
		otherAttributes.clear();
		ellipsized = false;

		final boolean shownIsSection = !(section instanceof StopItem);

		for (int i = 0; i < section.getAttributes().size(); i++)
		{
			TypedValue2<Attribute> attr = section.getAttributes().getItem(i);
			// The importance test comes first, so an important attribute never becomes an icon.
			if (attr.getValue().getIndex() >= 0 && attr.getValue().getIndex() <= AppConfig.getInstance().getInt("IMPORTANT_ATTRIBUTE_THRESHOLD", 2))
			{
				importantAttributes.add(attr);
			}
			else if (shownIsSection && new AttributeDisplay(getContext(), attr.getValue()).hasIcon())
			{
				if (iconAttributes.size() == 4)
				{
					ellipsized = true;
					//remove the last shown icon to make place for an ellipsis
					iconAttributes.remove(3);
				}
				else if(!ellipsized)
				{
					iconAttributes.add(attr);
				}
			}

			// Every attribute is added here. The removeAll calls below then take out the important
			// ones and the icons that were kept.
			otherAttributes.add(attr);
		}

		otherAttributes.removeAll(importantAttributes);
		otherAttributes.removeAll(iconAttributes);
	}

	/**
	 * puts the attributes shown as icons, filled by {@link #classifyAttributes()}, into the given map
	 * @param attrMap hashmap to be filled with [attributeId, attribute]
	 */
	public void fillAttributeMap(HashMap<String, Attribute> attrMap) {
		// Keyed by title, so a later attribute with the same title replaces an earlier one.
		for(TypedValue2<Attribute> tv : iconAttributes) {
			attrMap.put(tv.getValue().getTitle(), tv.getValue());
		}
	}

	/**
	 * Read by updateContent for the divider colour and the initial feedback button state.
	 */
	boolean expanded = false;

	/**
	 * Switches the detail parts on or off without a full updateContent. Expanding shows the wagon
	 * plan if allowed, the attribute list, the lower messages, travel infos and feedback, and
	 * starts the map preview. Collapsing hides them and stops showing the preview.
	 */
	@Override
	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
		if (expanded)
		{
			if (canShowWagonPlan() && section != null && section instanceof EditableConnection && wagonPlanView != null)
			{
				wagonPlanView.setData(activityProvider, (EditableConnection) section);
				wagonPlanView.setVisibility(VISIBLE);
			}
			if (productAttrList != null)
			{
				productAttrList.setVisibility(View.VISIBLE);
			}
			if (upperMessageList != null) {
				if (AppConfig.getInstance().usesTagsOnMessages()) {
					upperMessageList.setVisibility(GONE);
				}
			}
			if (lowerMessageList != null) {
				if (lowerMessageList.getAdapter() != null && lowerMessageList.getAdapter().getCount() > 0) {
					lowerMessageList.setVisibility(VISIBLE);
				} else {
					lowerMessageList.setVisibility(GONE);
				}
			}
			if (travelInfosLayout != null)
			{
				travelInfosLayout.setVisibility(View.VISIBLE);
			}
			setFeedbackButtonViewVisibility(VISIBLE);

			if (canShowPreview())
			{
				startPreviewThread();
			}
		}
		else
		{
			if (productAttrList != null)
			{
				productAttrList.setVisibility(View.GONE);
			}

			if (upperMessageList != null) {
				if (upperMessageList.getAdapter() != null && upperMessageList.getAdapter().getCount() > 0) {
					upperMessageList.setVisibility(VISIBLE);
				} else {
					upperMessageList.setVisibility(GONE);
				}
			}
			if (lowerMessageList != null) {
				lowerMessageList.setVisibility(GONE);
			}
			if (travelInfosLayout != null)
			{
				travelInfosLayout.setVisibility(View.GONE);
			}
			setFeedbackButtonViewVisibility(View.GONE);

			hidePreview();
		}
		View divider = findViewById(R.id.divider_bottom);
		if (divider != null)
		{
			divider.setBackgroundResource(expanded ? R.color.haf_divider_expanded : R.color.haf_divider_collapsed);
		}
	}

	public void setFeedbackButtonViewVisibility(int visibility)
	{
		// Only acts after updateContent has set feedbackShown for an EditableConnection.
		if (feedbackButton != null && feedbackShown && section instanceof EditableConnection)
		{
			feedbackButton.setVisibility(visibility);
		}
	}

	/**
	 * Shows the preview container and runs ProductLineMapLoader on a new thread; each call starts
	 * its own thread.
	 */
	private void startPreviewThread()
	{
		if (walkPreviewMap != null)
		{
			walkPreviewMap.setVisibility(View.VISIBLE);
		}

		Thread t = new Thread(new ProductLineMapLoader(this));
		t.start();
	}

	/**
	 * Posts a ProductLineAddFragmentTask for this view to the UI thread through the app object.
	 */
	final void refreshOnUiThread()
	{
		activityProvider.getTalnolorApp().runOnUiThread(new ProductLineAddFragmentTask(this));
	}

	/**
	 * Posts the matching ProductLineRemoveFragmentTask to the UI thread; runs on detach and when
	 * the view turns invisible.
	 */
	private void refreshAfterDetach()
	{
		activityProvider.getTalnolorApp().runOnUiThread(new ProductLineRemoveFragmentTask(this));
	}

	private void hidePreview()
	{
		if (walkPreviewMap != null)
			walkPreviewMap.setVisibility(View.GONE);
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	public boolean hasMoreContent()
	{
		// True when remaining attributes exist, feedback is enabled app-wide, a preview is
		// possible, or the lower and upper message lists differ in item count.
		return otherAttributes.size() > 0 || FeedbackButtonView.isFeedbackEnabled() || canShowPreview() || (lowerMessageList != null && lowerMessageList.getAdapter() != null && upperMessageList != null && lowerMessageList.getAdapter() != null && lowerMessageList.getAdapter().getCount() != upperMessageList.getAdapter().getCount());
	}

	private boolean canShowPreview()
	{
		// A preview needs a StopItem whose departure and arrival names differ, a preview container
		// in the layout, and test mode off.
		return !AppUtils.testEnabled && section instanceof StopItem && findViewById(walkPreviewId) != null && !section.getDeparture().getLocation().getName().equals(section
				.getArrival().getLocation().getName());
	}

	private boolean canShowWagonPlan()
	{
		// The wagon plan needs wagon-position servers in the config and an EditableConnection with
		// a known departure platform.
		return AppConfig.getInstance().hasWgstandServers() && section != null && section instanceof EditableConnection && section.getDeparture().getDeparturePlatform() != null;
	}

	public void setIsBadElement(boolean isBadElement) {
		badElement = isBadElement;
		// Redraws the whole view so the warning state takes effect at once.
		updateContent();
	}

	public void setShowBottomDivider(boolean showBottomDivider)
	{
		// Takes effect only on the next updateContent.
		this.showBottomDivider = showBottomDivider;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		attached = true;
		if (pendingPreviewLoad.compareAndSet(true, false))
		{
			startPreviewThread();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		attached = false;
		// Remembers to reload the preview if it was added, the view is expanded and a preview is
		// still possible, then posts its removal.
		pendingPreviewLoad.set(previewMapScreen != null && previewMapScreen.isAdded() && expanded && canShowPreview());
		refreshAfterDetach();
	}

	@Override
	public boolean isAttachedToWindow()
	{
		// From KitKat the platform answer is used; older versions rely on the attached flag.
		if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.KITKAT)
		{
			return super.isAttachedToWindow();
		}
		else
		{
			return attached;
		}
	}

	public void setPreviewMapClickListener(View.OnClickListener onClickListener)
	{
		// Kept so the value is known later, and passed on at once if a map screen already exists.
		previewMapClickListener = onClickListener;
		if (previewMapScreen != null)
		{
			previewMapScreen.updatePreviewClickListener(previewMapClickListener);
		}
	}

	public void setPreviewMapContentDescription(String description)
	{
		// Kept so the value is known later, and passed on at once if a map screen already exists.
		previewMapDescription = description;
		if (previewMapScreen != null)
		{
			previewMapScreen.setPreviewDescription(description);
		}
	}

	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);

		// Hiding works like detaching: it records whether a reload is due and removes the preview;
		// becoming visible restarts a pending load.
		if (visibility == INVISIBLE || visibility == GONE)
		{
			pendingPreviewLoad.set(previewMapScreen != null && previewMapScreen.isAdded() && expanded && canShowPreview());
			refreshAfterDetach();
		}
		else if (visibility == VISIBLE)
		{
			if (pendingPreviewLoad.compareAndSet(true, false))
			{
				startPreviewThread();
			}
		}
	}
}
