/*
 * Supplies the legend command for NetworkMapScreen and opens the legend page for it. The
 * constructor creates the command and stores it in the owner's legendAction field, so the owner
 * must build this helper before that field is read. onCommand opens a WebViewPage with the owner's
 * mapData only when that exact command arrives and mapData is set; any other case goes to the base
 * helper.
 */
package de.talnolor.maps.screen;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.WebViewPage;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.BaseFrameworkHelper;

class LegendAction extends BaseFrameworkHelper {
    final NetworkMapScreen owner;
    /**
     * Kept here as well, because in test mode the legend page is shown with this parent as its
     * caller instead of the owner.
     */
    private BaseDialogFragment parent;

    public LegendAction(NetworkMapScreen owner, AppContextProvider talnolorContext, BaseDialogFragment caller, BaseDialogFragment parent) {
        super(talnolorContext, caller, parent);
        this.owner = owner;
        this.parent = parent;
        String idText = talnolorContext.getContext().getString(R.string.haf_title_legend_page);
        owner.legendAction = new Command(idText, Command.ITEM, 1);
        owner.legendAction.setIconRes(R.drawable.haf_action_info);
    }

    @Override
    public void onCommand(Command cmd, BaseDialogFragment dialog) {
        if (cmd != owner.legendAction || owner.mapData == null) {
            super.onCommand(cmd, dialog);
        } else if (AppUtils.testEnabled) {
            WebViewPage legendPage = new WebViewPage(owner.talnolorContext, parent, owner.mapData, owner.talnolorContext.getContext().getString(R.string.haf_title_legend_page), false);
            owner.talnolorContext.getTalnolorApp().showScreen(legendPage, parent, 7);
        } else {
            WebViewPage legendPage = new WebViewPage(owner.talnolorContext, owner, owner.mapData, owner.talnolorContext.getContext().getString(R.string.haf_title_legend_page), false);
            owner.talnolorContext.getTalnolorApp().showScreen(legendPage, owner, 7);
        }
    }
}
