/*
 * Provides the refresh command for the network map host. The command is always created, but it is
 * added to the caller's menu only when swipe refresh is not used and OFFLINE_ONLY is off. Running
 * it turns on the refresh spinner when a layout exists and reloads the host; every other command
 * goes to the base helper.
 */
package de.talnolor.maps.screen;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.utils.BaseFrameworkHelper;

class RefreshAction extends BaseFrameworkHelper {
    private Command refreshAction = null;
    final NetworkMapHost screen;

    public RefreshAction(NetworkMapHost screen, AppContextProvider activity, BaseDialogFragment caller, BaseDialogFragment parent) {
        super(activity, caller, parent);
        this.screen = screen;
        refreshAction = new Command(activity.getContext().getString(R.string.haf_refresh), Command.ITEM, 1);
        refreshAction.setIconRes(R.drawable.haf_action_refresh);
        if (!AppConfig.getInstance().usesSwipeRefresh() && !AppConfig.getInstance().getBoolean("OFFLINE_ONLY", false)) {
            caller.addItem(refreshAction);
        }
    }

    @Override
    public void onCommand(Command cmd, BaseDialogFragment dialog) {
        if (cmd == refreshAction) {
            if (screen.refreshLayout != null) {
                screen.refreshLayout.setRefreshing(true);
            }
            screen.reload();
            return;
        }
        super.onCommand(cmd, dialog);
    }
}
