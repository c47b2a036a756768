/*
 * Map screen for a navigated connection. It builds a NavigateMapContent, attaches
 * NavigateDetailsActions as its item listener, draws and frames the route, and pads the map so the
 * card row does not hide it. The public constructor without a connection uses the manager's
 * journey and leaves the content to fetch it in bind. The constructor with a connection sets that
 * connection on the content explicitly.
 */
package de.talnolor.navigation.map;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.NavigationMode;
import de.talnolor.data.Connection;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.navigation.NavigationManagerHolder;

/**
 * A map screen with a card bottom view displaying connection information and navigation
 * controls.
 *
 * @see NavigateMapContent
 * @see BasicMapScreen
 */

public class NavigateMapScreen extends BasicMapScreen {

	/**
	 * Read once at construction, this is true only in foreground navigation mode.
	 * NavigateDetailsActions shows the stop dialog for a pending request only while it is true.
	 */
	boolean isForeground;

	public NavigateMapScreen(AppContextProvider screenContext, BaseDialogFragment parentDialog) {
		// Passing true skips setConnection on the content, since setConnection clears
		// navigationActive and the content would stop following the manager's journey.
		this(screenContext, parentDialog, NavigationManagerHolder.getInstance(screenContext).getJourney(), true);

	}

	public NavigateMapScreen(AppContextProvider screenContext, BaseDialogFragment parentDialog,
							 Connection connection) {
		this(screenContext, parentDialog, connection, false);
	}

	private NavigateMapScreen(AppContextProvider screenContext, BaseDialogFragment parentDialog,
							  Connection connection, boolean fromNavigation) {
		super(null, screenContext, parentDialog, new NavigateMapContent(screenContext
				.getContext()), null, null);
		initScreen();
		setItemListener(new NavigateDetailsActions(this, talnolorContext, this, parentDialog));
		setTitle(getContext().getString(R.string.haf_details_navigate));

		if (connection != null) {
			if (!fromNavigation) {
				((NavigateMapContent) mapContent).setConnection(connection);
			}
			// Both constructors draw and frame the route whenever a connection exists; a null
			// journey leaves the map without a route.
			zoomToOverlay(addRouteOverlay(connection), false);
		}
		isForeground = AppConfig.getInstance().getNavigationMode()
				== NavigationMode.FOREGROUND;
	}

	/**
	 * The navigated connection is what the map shows, so it does not switch to the live map.
	 */
	private void initScreen() {
		setLocationSearchEnabled(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Remove card margin
		ViewGroup.LayoutParams layoutParams = mapContent.getLayoutParams();
		if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
		}
		mapContent.setTag(null);

		// Add padding at the bottom to prevent content being hidden by card, which includes the page indicator
		Resources res = getContext().getResources();
		// Matches the cards' footprint: collapsed card height plus page indicator height. The
		// content's default map adds the same two heights plus an extra margin.
		int paddingBottom = res.getDimensionPixelSize(R.dimen.haf_navigate_card_collapsed_height_default)
				+ res.getDimensionPixelSize(R.dimen.haf_navigate_card_indicator_height);
		setMapPadding(0, 0, 0, paddingBottom);

		return view;
	}

	@Override
	public boolean allowsOptionsMenu() {
		return false;
	}

	public void setConnection(Connection connection) {
		((NavigateMapContent)mapContent).setConnection(connection);
	}
}
