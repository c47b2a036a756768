/*
 * Framework helper for the mobility settings tab; it hands context, base and host to
 * BaseFrameworkHelper and keeps a reference to the tab itself.
 */
package de.talnolor.maps.screen;

import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.utils.BaseFrameworkHelper;

class MobilityTabHelper extends BaseFrameworkHelper {

    final MobilityMapSettingsTab tab;

    public MobilityTabHelper(MobilityMapSettingsTab tab, AppContextProvider talnolorContext, BaseDialogFragment base, BaseDialogFragment host) {
        super(talnolorContext, base, host);
        this.tab = tab;
    }

}
