package de.talnolor.ui.screens;

import de.talnolor.main.ValueListener;

/**
 * Handles errors from the localization upgrade.
 */
class LanguageErrorListener implements ValueListener {
    /**
     * The enclosing language setting.
     */
    final LanguageSetting owner;

    /**
     * Creates a new {@code LanguageErrorListener} object.
     *
     * @param owner the language setting.
     */
    LanguageErrorListener(LanguageSetting owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(int requestId) {
        // The app is restarted even after a failed localization change; the new language
        // preference was already stored.
        owner.owner.talnolorContext.getMainActivity().restart();
    }

}
