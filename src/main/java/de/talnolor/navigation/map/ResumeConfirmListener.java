package de.talnolor.navigation.map;

import de.talnolor.navigation.NavigationActionListener;
import de.talnolor.navigation.manager.NavigationManager;

/**
 * NavigationActionListener that stops navigation if the warning dialog opened
 * by NavigateMapContent was confirmed.
 *
 * @see NavigateMapContent
 */
class ResumeConfirmListener implements NavigationActionListener {

	final ResumeClickListener parent;
	private final NavigationManager controller;

	ResumeConfirmListener(ResumeClickListener parent, NavigationManager controller) {
		this.parent = parent;
		this.controller = controller;
	}

	@Override
	public void onConfirm() {
		// Only a confirmed dialog stops navigation. Cancelling leaves it as it was.
		controller.stopNavigation(true);
	}

	@Override
	public void onCancel() {
		// Nothing to do here.
	}
}
