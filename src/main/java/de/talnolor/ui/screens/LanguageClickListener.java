package de.talnolor.ui.screens;

import android.content.DialogInterface;

/**
 * Listens for new choices in the language selection popup.
 */
class LanguageClickListener implements DialogInterface.OnClickListener {
    /**
     * The enclosing language setting.
     */
    final LanguageSetting owner;

    /**
     * Creates a new {@code LanguageClickListener} object.
     *
     * @param owner the language preference.
     */
    LanguageClickListener(LanguageSetting owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Index 0 is the default entry and maps to null; the others are shifted by one, so which 1
        // selects languages[0].
        owner.setLanguage(which == 0 ? null : owner.languages[which - 1]);
    }

}
