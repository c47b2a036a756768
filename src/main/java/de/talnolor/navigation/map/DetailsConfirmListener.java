package de.talnolor.navigation.map;

import de.talnolor.navigation.NavigationActionListener;
import de.talnolor.navigation.NavigationManagerHolder;

/**
 * NavigationActionListener that stops navigation and opens the details screen
 * if the warning dialog opened by NavigateDetailsActions was confirmed.
 *
 * @see NavigateDetailsActions
 */
class DetailsConfirmListener implements NavigationActionListener {

	final NavigateDetailsActions actions;

	DetailsConfirmListener(NavigateDetailsActions actions) {
		this.actions = actions;
	}

	@Override
	public void onConfirm() {
		// Navigation is stopped before the detail screen opens.
		NavigationManagerHolder.getInstance(actions.screen.talnolorContext).stopNavigation(true);
		actions.openDetailScreen();
	}

	@Override
	public void onCancel() {
		// Nothing to do here.
	}
}
