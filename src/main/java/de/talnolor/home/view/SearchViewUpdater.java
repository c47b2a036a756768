package de.talnolor.home.view;

import android.view.View;

import de.talnolor.utils.ViewUtils;

class SearchViewUpdater implements Runnable {
    final HomeModuleOneFieldSearchView view;

    SearchViewUpdater(HomeModuleOneFieldSearchView homeModuleOneFieldSearchView) {
        view = homeModuleOneFieldSearchView;
    }

    public void run() {
        // The voice button shows only when voice input is available and the field is empty.
        if (view.inputField != null) {
            ViewUtils.setVisible(view.voiceButton, view.isVoiceAvailable() &&
                    view.inputField.getText().length() == 0);
        }
        // Voice and clear buttons never show together. This relies on the voice visibility set
        // just above.
        if (view.clearButton != null) {
            if (view.voiceButton != null && view.voiceButton.getVisibility() == View.VISIBLE) {
                // The voice button takes the place of the clear button while it is visible.
                view.clearButton.setVisibility(View.GONE);
            } else {
                // The clear button is only enabled while there is some text.
                view.clearButton.setVisibility(View.VISIBLE);
                view.clearButton.setEnabled(view.inputField.getText().length() > 0);
            }
        }
    }
}
