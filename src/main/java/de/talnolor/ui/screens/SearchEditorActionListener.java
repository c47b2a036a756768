/*
 * Handles the keyboard's action key in the search field after hiding the keyboard. Unless submit
 * on enter is set and the event is absent or is the enter key, it starts an online search.
 * Otherwise the typed text goes straight to the callback as a highlighted location, or null is
 * sent when the field is empty. Every path returns true, consuming the action.
 */
package de.talnolor.ui.screens;

import android.view.KeyEvent;
import android.widget.TextView;

import de.talnolor.data.Location2;
import de.talnolor.utils.AppUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final LocationSearchScreen screen;

    SearchEditorActionListener(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AppUtils.hideKeyboard(this.screen.getContext(), this.screen.rootView);
        Location2 location;
        if (!this.screen.submitOnEnter || (event != null && event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            this.screen.requestOnlineSearch();
            return true;
        } else if (this.screen.inputField.getText().toString().length() == 0) {
            location = null;
            this.screen.callback.onResult(location, this.screen.mode);
            return true;
        } else {
            location = new Location2(this.screen.inputField.getText().toString());
            location.setHighlighted(true);
            this.screen.callback.onResult(location, this.screen.mode);
            return true;
        }
    }
}
