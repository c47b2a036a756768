/*
 * Builds a framework helper for the line info screen, passing the provider, the main view and the
 * parent view up unchanged and keeping a reference to the screen.
 */
package de.talnolor.ui.screens;

import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.utils.BaseFrameworkHelper;

class LineInfoNavigation extends BaseFrameworkHelper {
    final LineInfoScreen screen;

    public LineInfoNavigation(LineInfoScreen screen, AppContextProvider appCfgProvider, BaseDialogFragment mainView, BaseDialogFragment parentView) {
        super(appCfgProvider, mainView, parentView);
        this.screen = screen;
    }
}
