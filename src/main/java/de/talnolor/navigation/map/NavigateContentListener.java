/*
 * Keeps a NavigateMapContent in step with the navigation manager: a trip start or an index change
 * moves the pager to the progress page, and a connection update first fetches the journey again
 * into the content and its adapter. The resume button is refreshed after every status event.
 */
package de.talnolor.navigation.map;

import de.talnolor.navigation.NavigationManagerHolder;
import de.talnolor.navigation.manager.NavigationCallback;
import de.talnolor.navigation.manager.NavigationEvent;

/**
 * NavigationCallback that updates the NavigateMapContent on navigation
 * events.
 *
 * @see NavigateMapContent
 */
class NavigateContentListener implements NavigationCallback {

	final NavigateMapContent content;

	NavigateContentListener(NavigateMapContent content) {
		this.content = content;
	}

	@Override
	public boolean onNavigationStatusChanged(NavigationEvent e) {
		switch (e) {
			case TRIP_START:
				content.updateCurrentPage();
				break;

			case CONNECTION_UPDATED:
				// The journey is stored on the content before the adapter and page are updated, so
				// both use the new connection.
				content.connection = NavigationManagerHolder.getInstance(
						content.screen.getApplication()).getJourney();
				content.adapter.updateConnection(content.connection);
				content.updateCurrentPage();
				break;
		}
		content.updateResumeButton();
		return true;
	}

	@Override
	public void onConnectionIndexChanged(int remainingTime, int totalDuration) {
		content.updateCurrentPage();
	}
}
