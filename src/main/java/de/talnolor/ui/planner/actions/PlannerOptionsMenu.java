/*
 * Builds the planner's options menu and routes its commands back to the planner. The constructor
 * creates refresh, matrix and shortcut commands from string resources. It always adds an untitled
 * NONE command first, then only the commands the current state allows. onCommand compares the
 * incoming command by identity with the stored ones: the untitled one shows the parent screen,
 * refresh re-requests, matrix toggles, and shortcut opens the shortcut editor. Both navigating
 * branches first stop any running search or loader through cancelPending.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.framework.Command;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.screens.ShortcutEditorFragment;
import de.talnolor.utils.BaseFrameworkHelper;

class PlannerOptionsMenu extends BaseFrameworkHelper
{
	public Command matrixItem ;
	public Command refreshItem ;
	public Command shortcutItem ;
	final ConnectionOverviewScreen planner;
	/**
	 * Untitled command of type NONE, added before every other item; onCommand treats it as the
	 * request to switch to the parent screen.
	 */
	private Command emptyItem = new Command("", Command.NONE, 1);

	public PlannerOptionsMenu(ConnectionOverviewScreen planner)
	{

		super(planner.talnolorContext, planner);

		refreshItem = new Command(planner.talnolorContext.getContext().getString(R.string.haf_refresh), Command.ACTION, 4);
		matrixItem = new Command(planner.talnolorContext.getContext().getString(R.string.haf_matrix_on_off), Command.ACTION, 5);
		shortcutItem = new Command(planner.talnolorContext.getContext().getString(R.string.haf_shortcut_menu_item), Command.MENU, 6);

		this.planner = planner;

		planner.addItem(emptyItem);

		// Refresh appears only while online and when the app config does not use swipe refresh.
		if (planner.isOnline() && !AppConfig.getInstance().usesSwipeRefresh())
		{
			refreshItem.setIcon(R.drawable.haf_action_refresh);
			planner.addItem(refreshItem);
		}

		// The matrix command starts with the matrix-on icon, since false is passed.
		if (planner.matrixEnabled )
		{
			setMatrixIcon(false );
			planner.addItem(matrixItem);
		}

		if (AppConfig.getInstance().hasHomescreenShortcut(planner.talnolorContext.getContext() ))
			planner.addItem(shortcutItem);
	}

	@Override
	public void onCommand(Command command, BaseDialogFragment sender)
	{
		super.onCommand(command, sender);
		// Identity comparison, so only these exact Command instances match.
		if (command == emptyItem)
		{
			cancelPending();
			planner.talnolorContext.getActivity().showScreen(this.planner.parentScreen, this.planner.parentScreen, 9);
		}
		else if (command == refreshItem)
		{
			this.planner.getRequest();
		}
		else if (command == matrixItem)
		{
			this.planner.toggleMatrix();
		}
		else if ((command == shortcutItem) &&  (this.planner.request != null))
		{
			cancelPending();
			ShortcutEditorFragment shortcutEditor = new ShortcutEditorFragment(this.planner.talnolorContext, this.planner, this.planner.request );
			planner.talnolorContext.getActivity().showScreen(shortcutEditor, this.planner, 7);
		}
	}

	/**
	 * Stops the connection loader's search when one exists; only when it is null is the current
	 * loader cancelled, so at most one of the two is stopped.
	 */
	private void cancelPending()
	{
		if (this.planner.connectionLoader != null)
		{
			this.planner.connectionLoader.stopSearch();
		}
		else if (null != this.planner.currentLoader)
		{
			this.planner.currentLoader.cancel();
		}
	}

	final void setRefreshEnabled(boolean loading)
	{
		// The parameter means loading: true disables refresh and false enables it. The options
		// menu is then invalidated so the change is shown.
		this.refreshItem.setEnabled(loading ? false : true);
		planner.talnolorContext.getActivity().supportInvalidateOptionsMenu();
	}


	/**
	 * true selects the matrix-off icon and false the matrix-on icon.
	 */
	public void setMatrixIcon(boolean loading )
	{
		if (loading )
		{
			this.matrixItem.setIcon(R.drawable.haf_action_matrix_off);
		} else
		{
			this.matrixItem.setIcon(R.drawable.haf_action_matrix_on);
		}
	}


}
