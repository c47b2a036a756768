/*
 * Adds a details command to the navigate map screen and routes its commands. In foreground
 * navigation mode the inherited pending request shows a stop-navigation dialog, whose confirmation
 * goes through DetailsConfirmListener. The details command opens the connection details for the
 * content's connection, and every other command goes to the base helper.
 */
package de.talnolor.navigation.map;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.navigation.NavigationUtils;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;
import de.talnolor.utils.BaseFrameworkHelper;

/**
 * BaseFrameworkHelper that displays details and confirms navigation stopping if a
 * stop is requested.
 *
 * @see NavigateMapScreen
 */
class NavigateDetailsActions extends BaseFrameworkHelper {

	final NavigateMapScreen screen;
	private final Command detailsAction;
	private BaseDialogFragment host;

	NavigateDetailsActions(NavigateMapScreen screen, AppContextProvider contextProvider,
						   BaseDialogFragment forwarder, BaseDialogFragment host) {
		super(contextProvider, forwarder, host);
		detailsAction = new Command(screen.getContext().getString(R.string.haf_navigation_action_details), Command.ITEM, 1);
		this.screen = screen;
		// The icon, the menu item and host are set only when the screen's content is a
		// NavigateMapContent; otherwise host stays null, and onCommand checks the same type before
		// it opens details.
		if (screen.mapContent instanceof NavigateMapContent) {
			detailsAction.setIcon(R.drawable.haf_action_connection);
			screen.addItem(detailsAction);

			this.host = host;
		}
	}

	@Override
	public void onCommand(Command cmd, BaseDialogFragment screen) {
		// This check comes first, so in foreground mode a pending request always shows the stop
		// dialog rather than reaching the base helper.
		if (this.screen.isForeground && cmd == pendingRequest) {
			NavigationUtils.showStopDialog(this.screen.getContext(), false,
					new DetailsConfirmListener(this));
		} else if (cmd == detailsAction && this.screen.mapContent instanceof NavigateMapContent) {
			// The details screen is built from the connection currently held by the map content,
			// which during active navigation is the manager's journey.
			ConnectionDetailsFragment details = new ConnectionDetailsFragment(this.screen.talnolorContext,
					host,
					((NavigateMapContent) this.screen.mapContent).getConnection(),
					null, null);

			this.screen.talnolorContext.getTalnolorApp().showScreen(details, this.screen, 9);

		} else {
			super.onCommand(cmd, screen);
		}
	}
}
