package de.talnolor.navigation.map;

import android.view.View;

import de.talnolor.navigation.NavigationManagerHolder;
import de.talnolor.navigation.NavigationUtils;
import de.talnolor.navigation.manager.NavigationManager;

/**
 * OnClickListener that starts or resumes navigation and displays
 * a warning dialog before stopping navigation.
 */
class ResumeClickListener implements View.OnClickListener {

	final NavigateMapContent content;

	ResumeClickListener(NavigateMapContent content) {
		this.content = content;
	}

	@Override
	public void onClick(View view) {
		NavigationManager controller = NavigationManagerHolder.getInstance(content.screen.getApplication());
		if (controller.isPaused()) {
			// Move to the current progress page and recentre the map before resuming, so the view
			// matches the navigation state.
			content.updateCurrentPage();
			content.showPage(content.pager.getCurrentItem());
			controller.resumeNavigation();

		} else if (controller.isStarted()) {
			// Use confirmation dialog before stopping navigation
			NavigationUtils.showStopDialog(content.getContext(), false,
					new ResumeConfirmListener(this, controller));

		} else {
			// Not started: the shown connection is handed to the manager.
			controller.setJourney(content.connection);
		}
	}
}
