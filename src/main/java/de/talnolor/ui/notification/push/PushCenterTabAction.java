/*
 * Adds a refresh command to the push center. Handling it turns on the screen's refresh indicators
 * and asks the view model to reload. Any other command goes to the base helper.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.utils.BaseFrameworkHelper;

class PushCenterTabAction extends BaseFrameworkHelper {
    final PushCenterScreen parent;

    private Command refreshAction;

    public PushCenterTabAction(PushCenterScreen parent, AppContextProvider ctxProvider, BaseDialogFragment fragmentToShow, BaseDialogFragment fallBackFragment) {
        super(ctxProvider, fragmentToShow, fallBackFragment);
        this.parent = parent;

        // Always created, so onCommand can compare against it. It gets an icon and is added to the
        // screen only when swipe refresh is not in use.
        refreshAction = new Command(this.parent.getContext().getString(R.string.haf_refresh), Command.TYPE_ACTION, 2);
        if (!AppConfig.getInstance().usesSwipeRefresh()) {
            refreshAction.setIconRes(R.drawable.haf_action_refresh);
            this.parent.addItem(refreshAction);
        }
    }

    @Override
    public void onCommand(Command command, BaseDialogFragment fragment) {
        // Identity comparison: only this exact Command instance counts as a refresh.
        if (command == refreshAction) {
            parent.setRefreshing(true);
            parent.viewModel.refresh();
        } else {
            super.onCommand(command, fragment);
        }
    }

}
