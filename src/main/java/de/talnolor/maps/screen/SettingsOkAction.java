/*
 * Item listener for LiveMapSettingsPage. confirm, run by the page's OK button, passes the
 * inherited pendingRequest command to onCommand with the page as the dialog.
 */
package de.talnolor.maps.screen;

import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.utils.BaseFrameworkHelper;

class SettingsOkAction extends BaseFrameworkHelper {
    final LiveMapSettingsPage page;

    public SettingsOkAction(LiveMapSettingsPage page, AppContextProvider talnolorContext, BaseDialogFragment caller, BaseDialogFragment parent) {
        super(talnolorContext, caller, parent);
        this.page = page;
    }

    public void confirm() {
        onCommand(pendingRequest, page);
    }
}
