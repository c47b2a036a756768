/*
 * Refreshes the options summary on the planner screen. A TripOptionsSummary built from
 * planner.request feeds one of two layouts, chosen by config. In the complex layout, the options
 * button carries the summary text and the separate description view is hidden. In the other
 * layout, the description view may show the text, and the options toggle reflects whether a
 * description would be visible.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.app.AppConfig;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.TripOptionsSummary;

class OptionSummaryUpdater implements Runnable {

    final ConnectionRequestScreen planner;

    OptionSummaryUpdater(ConnectionRequestScreen planner) {
        this.planner = planner;
    }

    @Override
    public void run() {
        // summary of options
        TripOptionsSummary summary = new TripOptionsSummary(planner.getContext(), planner.request);

        // Defaults to false, so without this key the else branch runs.
        if (AppConfig.getInstance().getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)) {

            CharSequence optionText = OptionDescriptionView.getDescriptionText(summary, planner.talnolorContext.getActivity().getResources());
            planner.optionsComplexButton.setSummaryText(optionText);
            // The complex button already shows the text, so the separate description view is
            // hidden here.
            planner.optionDescriptionView.setVisibility(View.GONE);

        } else {
            // hint, if options are changed
            int visibility = OptionDescriptionView.getDescriptionVisibility(summary);
            // Even when config hides the description, the computed visibility is still used below
            // to set the toggle.
            if (AppConfig.getInstance().showsRequestOptionDescription()) {
                CharSequence optionText = OptionDescriptionView.getDescriptionText(summary, planner.talnolorContext.getActivity().getResources());
                planner.optionDescriptionView.setDescriptionText(optionText);
                planner.optionDescriptionView.setVisibility(visibility);
            } else {
                planner.optionDescriptionView.setVisibility(View.GONE);
            }

            // The toggle is checked only when the visibility is VISIBLE; INVISIBLE or GONE
            // unchecks it, and a null toggle is left alone.
            if (planner.optionsToggleButton != null && visibility == View.VISIBLE) {
                planner.optionsToggleButton.setChecked(true);
            } else if (planner.optionsToggleButton != null) {
                planner.optionsToggleButton.setChecked(false);
            }

        }
    }
}
