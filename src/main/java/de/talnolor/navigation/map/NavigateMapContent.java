/*
 * Shows navigation cards over a default map content and keeps the pager, the map camera and the
 * resume button consistent with the navigation manager. Construction only reads the navigation
 * mode and builds the views. The adapter, the page listener and the screen exist only after bind,
 * which also takes the live journey when navigation is active. Page 0 is the start card and page n
 * shows section n-1.
 */
package de.talnolor.navigation.map;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.NavigationMode;
import de.talnolor.data.Connection;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.SectionDetail;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.livemap.MapModeSwitcher;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.view.BasicMapContent;
import de.talnolor.navigation.NavigationManagerHolder;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.ui.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A map content view that displays navigation-specific elements (start/stop button,
 * information cards) on top of the default map content.
 */
class NavigateMapContent extends BasicMapContent {

	ViewPager pager;
	NavigationPagerAdapter adapter;
	private Button resumeButton;
	BasicMapScreen screen;
	private MapPageChangeListener pageListener;
	private NavigateContentListener connectionListener;
	Connection connection;
	/**
	 * True when the app's navigation mode is background or foreground at construction.
	 * setConnection clears it, so an explicitly set connection is shown without following the
	 * manager.
	 */
	boolean navigationActive;
	private BasicMapContent defaultContent;

	public NavigateMapContent(Context context) {
		super(context);
		initViews();
	}

	public NavigateMapContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public NavigateMapContent(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * Before bind the adapter is null, so only the field is stored and bind passes it on later;
	 * after bind the cards are rebuilt and the pager animates to the start page.
	 */
	public void setConnection(@NonNull Connection connection) {
		this.connection = connection;
		navigationActive = false;
		if (adapter != null) {
			adapter.updateConnection(connection);
			if (adapter.getCount() > 0) {
				pager.setCurrentItem(0, true);
			}
		}
	}

	public Connection getConnection() {
		return connection;
	}

	private void initViews() {
		loadNavigationState();

		LayoutInflater.from(getContext()).inflate(R.layout.haf_view_navigate_map_content, this, true);

		inflateDefaultContent();

		resumeButton = (Button) findViewById(R.id.button_nav_resume);
		pager = (ViewPager) findViewById(R.id.navigation_swipe);

		// The listener is created here but registered only in bind or onAttachedToWindow, and only
		// while navigation is active.
		resumeButton.setOnClickListener(new ResumeClickListener(this));
		connectionListener = new NavigateContentListener(this);
	}

	private void loadNavigationState() {
		NavigationMode navigationMode = AppConfig.getInstance().getNavigationMode();
		navigationActive = navigationMode == NavigationMode.BACKGROUND
				|| navigationMode == NavigationMode.FOREGROUND;
	}

	private void inflateDefaultContent() {
		ViewStub stub = (ViewStub) findViewById(R.id.stub_navigation_default_content);
		// When the layout has no stub, no default content is created and bind skips it.
		if (stub == null) {
			return;
		}

		defaultContent = BasicMapScreen.createMapContent(getContext());
		if (defaultContent != null) {
			// Add padding to default content to avoid overlap of navigation bottom view elements
			Resources res = getContext().getResources();
			int paddingLeft =
					res.getDimensionPixelSize(R.dimen.haf_navigate_default_map_content_padding_left_additional);
			int paddingTop =
					res.getDimensionPixelSize(R.dimen.haf_navigate_default_map_content_padding_top_additional);
			int paddingRight =
					res.getDimensionPixelSize(R.dimen.haf_navigate_default_map_content_padding_right_additional);
			// With collapsed card, indicator and extra heights of 120, 16 and 8 pixels, the
			// content gets 144 pixels added to its own bottom padding.
			int paddingBottom =
					res.getDimensionPixelSize(R.dimen.haf_navigate_card_collapsed_height_default)
							+ res.getDimensionPixelSize(R.dimen.haf_navigate_card_indicator_height)
							+ res.getDimensionPixelSize(
							R.dimen.haf_navigate_default_map_content_padding_bottom_additional);
			defaultContent.setPadding(paddingLeft + defaultContent.getPaddingLeft(),
					paddingTop + defaultContent.getPaddingTop(),
					paddingRight + defaultContent.getPaddingRight(),
					paddingBottom + defaultContent.getPaddingBottom());

			// Insert map content at the same position as the stub
			ViewGroup stubParent = (ViewGroup) stub.getParent();
			// Inserting at the stub's index keeps the content at the position the stub held among
			// its siblings.
			int pos = stubParent.indexOfChild(stub);
			stubParent.removeView(stub);
			stubParent.addView(defaultContent, pos);
		}
	}

	@Override
	public void bind(BasicMapScreen screen, MapModeSwitcher mapModeSwitcher,
					 MapConfig mapConfig) {
		if (defaultContent != null) {
			// Bind to screen, mode switcher and map config first.
			defaultContent.bind(screen, mapModeSwitcher, mapConfig);
		}

		this.screen = screen;
		adapter = new NavigationPagerAdapter(screen.getApplication(), screen.getFragmentManager());
		pager.setAdapter(adapter);
		pageListener = new MapPageChangeListener(this);
		pager.addOnPageChangeListener(pageListener);

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.navigation_page_indicator);
		indicator.setViewPager(pager, pager.getCurrentItem());
		updateResumeButton();

		// In active navigation the manager's journey replaces any stored connection.
		if (navigationActive) {
			NavigationManager navigationController = NavigationManagerHolder.getInstance(this.screen.getApplication());
			navigationController.addListener(connectionListener);
			connection = navigationController.getJourney();
		}

		// A null connection leaves the adapter at zero pages until setConnection or a connection
		// update supplies one.
		if (connection != null) {
			adapter.updateConnection(connection);
		}
		updateCurrentPage();
	}

	final void updateCurrentPage() {
		if (navigationActive) {
			NavigationManager controller = NavigationManagerHolder.getInstance(screen.getApplication());
			// Page is progress plus one because page 0 is the start card; progress 2 shows section
			// 2 on page 3. When the manager is not navigable, the start card is shown.
			int page = controller.isNavigable() ? adapter.getPageOffset(controller.getProgress()) : 0;
			// ViewPager fires onPageSelected only when the item changes, so setting the flag for
			// an unchanged page would leave it set and swallow the pause of the next user swipe.
			if (page != pager.getCurrentItem()) {
				// The flag makes MapPageChangeListener treat this change as driven by progress, so
				// navigation is not paused.
				pageListener.suppressNextSelection();
				pager.setCurrentItem(page);
			}
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		updateResumeButton();
		updateCurrentPage();
	}

	@Override
	public void onHide() {
		super.onHide();
		// Swiping pages pauses navigation; hiding the content resumes it so the pause does not
		// outlast the view.
		NavigationManager controller = NavigationManagerHolder.getInstance(screen.getApplication());
		if (controller.isPaused()) {
			controller.resumeNavigation();
		}
	}

	final void updateResumeButton() {
		// The states match ResumeClickListener: not started offers start, running offers stop, and
		// started but not running offers resume.
		if (!navigationActive) {
			resumeButton.setVisibility(GONE);
		} else {
			NavigationManager controller = NavigationManagerHolder.getInstance(screen.getApplication());

			if (controller.isStarted()) {
				if (controller.isRunning()) {
					resumeButton.setText(R.string.haf_navigate_stop);
					resumeButton.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.haf_ic_navigate_stop, 0, 0, 0);
				} else {
					resumeButton.setText(R.string.haf_navigate_resume);
					resumeButton.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.haf_ic_navigate_continue, 0, 0, 0);
				}
			} else {
				resumeButton.setText(R.string.haf_navigate_start);
				resumeButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.haf_ic_navigate_start, 0, 0, 0);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// screen is null until bind, which registers the listener itself; this path registers it
		// again when the view returns to a window.
		if (navigationActive && screen != null) {
			NavigationManagerHolder.getInstance(screen.getApplication()).addListener(connectionListener);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (navigationActive && connectionListener != null) {
			NavigationManagerHolder.getInstance(screen.getApplication()).removeListener(connectionListener);
		}
	}

	/**
	 * @return the navigation map content does not supply any bottom inset.
	 */
	@Override
	public int getBottomInset() {
		return 0;
	}

	void showPage(int page) {
		// Page 0 centres the departure at zoom 16, north-up and flat.
		if (page == 0) {
			CameraOptions options = new CameraOptions()
					.setAnimated(true)
					.setBearing(0)
					.setTilt(0)
					.setZoom(16f)
					.setPositions(new GeoPoint[]{connection.getDeparture().getLocation().getCoordinates()});

			screen.moveCamera(options);
		} else {
			SectionDetail section = connection.getSection(page - 1);
			List<GeoPoint> points = new ArrayList<>();
			// Without a section map only the departure and arrival are fitted; otherwise every
			// route point of the section is fitted.
			if (section.getConnectionMap() == null) {
				points.add(section.getDeparture().getLocation().getCoordinates());
				points.add(section.getArrival().getLocation().getCoordinates());
			} else {
				points.addAll(section.getConnectionMap().getAllPoints());
			}
			GeoPoint[] positions = points.toArray(new GeoPoint[points.size()]);

			CameraOptions options = new CameraOptions()
					.setAnimated(true)
					.setBearing(0)
					.setTilt(0)
					.setPositions(positions);

			screen.zoomToPositions(options);
		}
	}

}
