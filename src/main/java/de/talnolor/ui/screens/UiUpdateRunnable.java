/*
 * Refreshes the fragment's content views on the UI thread after loads, resumes and connection
 * changes. Button state is refreshed first, even when the fragment is not visible; everything else
 * is skipped in that case.
 */
package de.talnolor.ui.screens;

import de.talnolor.app.AppConfig;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.ViewUtils;

class UiUpdateRunnable implements Runnable {
    final JourneyDetailsFragment fragment;

    UiUpdateRunnable(JourneyDetailsFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.updateButtonsOnUi();

        if (!fragment.isVisible()) {
            return;
        }
        if (fragment.journey != null) {
            if (fragment.summaryHeader != null) {
                fragment.summaryHeader.setData(fragment.getSelectedStop());
            }
            if (fragment.noteText != null) {
                fragment.noteText.setText(TalnolorTextFormat.buildAlternativeNoteHtml(fragment.app.getContext(), fragment.journey));
            }
        }
        // A message list shows only for a detailed journey with at least one message, e.g. a
        // detailed journey with zero upper messages hides the upper list.
        ViewUtils.setVisible(fragment.upperMessageList, fragment.journey != null && fragment.journey.isDetailed() && fragment.upperMessageAdapter.getCount() > 0);
        ViewUtils.setVisible(fragment.lowerMessageList, fragment.journey != null && fragment.journey.isDetailed() && fragment.lowerMessageAdapter.getCount() > 0);

        // Scrolls to the focus stop only when the app config asks for it.
        if (AppConfig.getInstance().scrollsJourneyDetailsToStop()) {
            fragment.scrollToFocusedView();
        }
    }
}
