/*
 * Framework helper for the initials screen. When onReady is called, it hands the model's initials
 * to the screen's name listener, but only if a listener is set and the initials are non-null and
 * non-empty.
 */
package de.talnolor.ui.takemethere.callback;

import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.utils.BaseFrameworkHelper;

class InitialsHelper extends BaseFrameworkHelper {
    final TakeMeThereSearchScreen screen;


    InitialsHelper(TakeMeThereSearchScreen screen, AppContextProvider provider, BaseDialogFragment screenFragment, BaseDialogFragment parentFragment) {
        super(provider, screenFragment, parentFragment);
        this.screen = screen;
    }

    @Override
    protected void onReady() {
        if (this.screen.nameListener != null && this.screen.model.getInitials() != null && this.screen.model.getInitials().length() > 0) {
            this.screen.nameListener.onNameSelected(this.screen.model.getInitials());
        }
    }
}
