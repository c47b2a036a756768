/*
 * Builds the station table's action-bar commands and reacts when one is chosen. The constructor
 * creates four commands and adds the placeholder, plus the options, refresh and shortcut commands
 * when their conditions hold. onCommand matches the chosen command by reference against these
 * fields and then cancels the table's request, toggles its options view, reloads it, or opens the
 * shortcut editor. updateFilterIcon can be called later to switch the options icon between its
 * plain and active drawables.
 */
package de.talnolor.ui.stationtable.view;

import android.view.View;
import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.SearchMethod;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.ui.screens.ShortcutEditorFragment;
import de.talnolor.utils.BaseFrameworkHelper;

class StationTableActionMenu extends BaseFrameworkHelper
{
    final StationTableFragment table;
    private Command placeholderItem;
    public Command refreshItem;
    Command optionsItem;
    public Command shortcutItem;

    public StationTableActionMenu(StationTableFragment table, boolean showOpts)
    {
        super(table.talnolorContext, table);
        // Back-type command with an empty label; choosing it cancels any running request and
        // navigates to the main screen.
        placeholderItem = new Command("", Command.TYPE_BACK, 1);
        refreshItem = new Command(table.talnolorContext.getContext().getString(R.string.haf_refresh), Command.TYPE_ACTION, 4);
        optionsItem = new Command(table.talnolorContext.getContext().getString(R.string.haf_options), Command.TYPE_ACTION, 1);
        shortcutItem = new Command(table.talnolorContext.getContext().getString(R.string.haf_shortcut_menu_item), Command.TYPE_MENU, 6);

        this.table = table;

        table.addItem(placeholderItem);
        // The options command is only added when showOpts is true, but the next line sets its icon
        // either way.
        if (showOpts) {
            table.addItem(optionsItem);
        }
        updateFilterIcon(true);
        refreshItem.setIcon(R.drawable.haf_action_refresh);
        // Refresh is offered only when searches are not run offline.
        if (AppConfig.getInstance().getSearchMethod() != SearchMethod.OFFLINE) {
            table.addItem(refreshItem);
        }
        if (AppConfig.getInstance().hasHomescreenShortcut(table.talnolorContext.getContext())) {
            table.addItem(shortcutItem);
        }
    }

    @Override
    public void onCommand(Command command, BaseDialogFragment fragment)
    {
        super.onCommand(command, fragment);
        // Commands are compared by identity, so only the instances created in the constructor are
        // handled here.
        if (command == placeholderItem) {
            // request can be null when nothing was started, so cancelling is skipped then.
            if (table.request != null) {
                table.request.cancelAll();
            }
            table.talnolorContext.getNavigator().navigate(table.mainScreen, table.mainScreen, 9);
        }
        else if (command == optionsItem) {
            // Each press flips the options view between VISIBLE and GONE.
            if (table.optionsView.getVisibility() == View.VISIBLE) {
                table.optionsView.setVisibility(View.GONE);
            }
            else {
                table.optionsView.setVisibility(View.VISIBLE);
            }
        }
        else if (command == refreshItem) {
            table.refreshOrLoad();
        }
        else if (command == shortcutItem && table.requestParams != null) {
            ShortcutEditorFragment shortcutEditorScreen = new ShortcutEditorFragment(table.talnolorContext, table.actionScreen, table.requestParams);
            table.talnolorContext.getNavigator().navigate(shortcutEditorScreen, table.actionScreen, 7);
        }
    }

    /**
     * Passing true shows the plain filter icon, and false shows the active-filter icon.
     */
    public void updateFilterIcon(boolean isNormal)
    {
        if (isNormal) {
            optionsItem.setIcon(R.drawable.haf_action_filter);
        }
        else {
            optionsItem.setIcon(R.drawable.haf_action_filter_active);
        }
    }

}
