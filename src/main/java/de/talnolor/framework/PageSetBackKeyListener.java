/*
 * Dialog key listener that hands the back key to the page.
 */
package de.talnolor.framework;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PageSetBackKeyListener implements DialogInterface.OnKeyListener {

    final PageSetFragment page;

    PageSetBackKeyListener(PageSetFragment pageSetFragment) {
        this.page = pageSetFragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of KEYCODE_BACK reaches handleBackKey. Key-up and all other keys return
        // false, so the dialog still handles them itself.
        return keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN ? false : this.page.handleBackKey();
    }
}
