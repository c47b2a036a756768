/*
 * Links one ComplexButton in the multimodal page to an OptionMode. It installs a click listener
 * that opens that mode's screen and sets the summary text built by OptionsFactory from the owner's
 * request. A button id missing from the layout leaves the button null, and then both steps do
 * nothing.
 */
package de.talnolor.ui.planner.options;

import android.view.ViewGroup;

import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.Labeled;

class OptionButton {

    final MultimodalOptions owner;
    final ComplexButton button;
    final OptionMode mode;

    OptionButton(MultimodalOptions owner, ViewGroup view, int buttonId, OptionMode mode) {
        this.owner = owner;
        this.button = (ComplexButton) view.findViewById(buttonId);
        this.mode = mode;
        // Binding happens in the constructor, so the button works and shows its summary as soon as
        // it is created.
        bindClickListener();
        updateSummary();
    }

    private void bindClickListener() {
        if(button != null) {
            button.setOnClickListener(new OptionButtonClickListener(this));
        }
    }

    void updateSummary() {
        if (button != null) {
            // The mode picks the summary builder, and the current request supplies the content.
            Labeled labeled = OptionsFactory.createSummary(owner.app.getContext(), owner.request, mode);
            String summary = labeled.getLabel();
            button.setSummaryText(summary);
        }
    }

}
