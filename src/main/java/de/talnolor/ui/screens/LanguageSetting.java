package de.talnolor.ui.screens;

import android.app.AlertDialog;
import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.framework.Localization;
import de.talnolor.framework.InfoDialog;
import de.talnolor.utils.AppUtils;

/**
 * The language preference.
 */
class LanguageSetting implements SettingItem {

    /**
     * The enclosing setting page.
     */
    final AppSettingsScreen owner;

    /**
     * The list of languages to choose from.
     */
    final String[] languages;

    /**
     * Creates a new {@code LanguageSetting} object.
     *
     * @param owner the enclosing settings screen.
     */
    public LanguageSetting(AppSettingsScreen owner) {
        this.owner = owner;
        // Each configured language identifier needs a LANG_NAME_ entry for getLanguageName and a
        // haf_texte_ raw resource for applyLanguage.
        languages = AppConfig.getInstance().getStringArray("LANGS", "");
    }

    @Override
    public boolean isAvailable() {
        // Offered only with at least two configured languages and NO_LANG_SETTING explicitly
        // false; a missing key hides the setting.
        return languages.length > 1 && !AppConfig.getInstance().getBoolean("NO_LANG_SETTING", true);
    }

    @Override
    public String getSummary() {
        return getLanguageName(owner.settings.getLanguage());
    }

    @NonNull
    private String getLanguageName(String lang) {
        // A null language stands for the default language, shown with the default-language label.
        if (lang == null) {
            return owner.getContext().getString(R.string.haf_settings_default_language);
        }
        return AppConfig.getInstance().getStringValue("LANG_NAME_" + lang);
    }

    @Override
    public void showEditor(SettingDoneCallback callback) {
        // Slot 0 is always the default language, so dialog index i maps to languages[i - 1]; with
        // languages {"de", "en"}, "en" sits at index 2.
        String[] translatedNames = new String[languages.length + 1];
        translatedNames[0] = owner.getContext().getString(
                R.string.haf_settings_default_language);
        // Stays 0, the default entry, when no language is stored or the stored one is no longer
        // configured.
        int currentIdx = 0;
        for (int i = 0; i < languages.length; i++) {
            translatedNames[i + 1] = getLanguageName(languages[i]);
            if (languages[i].equals(owner.settings.getLanguage())) {
                currentIdx = i + 1;
            }
        }

        AlertDialog.Builder adlg = new AlertDialog.Builder(
                owner.getContext());
        adlg.setTitle(owner.getContext().getString(
                R.string.haf_settings_language));
        adlg.setSingleChoiceItems(translatedNames, currentIdx, new LanguageClickListener(this));
        adlg.create().show();
    }

    /**
     * Sets a new language. If it differs from the current one, the localization is replaced and the app is
     * restarted.
     *
     * @param language the language to set.
     */
    final void setLanguage(String language) {
        // Null-aware comparison: null against null counts as equal, so choosing the default again
        // changes nothing.
        if (language == null ? owner.settings.getLanguage() != null : !language.equals(owner.settings.getLanguage())) {
            owner.settings.setLanguage(language);

            // The stored setting and the loaded translations are switched before the restart.
            applyLanguage(language);

            owner.talnolorContext.getMainActivity().restart();
        }
    }

    /**
     * Enables the given language. If the given language is {@code null}, the default language is selected.
     *
     * @param language the identifier of the language that should be enabled, or {@code null} for the default language.
     */
    private void applyLanguage(String language) {
        if (language == null) {
            // Dropping the saved "loc" entry from the "i18n" store before reloading makes the
            // built-in strings take effect.
            RecordStoreMap.open(owner.getContext(), "i18n").remove("loc");
            Localization.loadStrings(owner.talnolorContext.getAppContext());

        } else {
            byte[] rawTranslations = AppUtils.readRawResource(owner.talnolorContext.getAppContext(),
                    "haf_texte_" + language);
            // A RuntimeException while saving is shown as an error dialog; the language preference
            // has already been stored by then.
            try {
                Localization.saveStrings(owner.talnolorContext.getAppContext(), rawTranslations);
                // The texts are read again only after the new strings were saved.
                Localization.loadStrings(owner.talnolorContext.getAppContext());
            } catch (RuntimeException e) {
                owner.talnolorContext.getMainActivity().showDialog(new InfoDialog(owner.talnolorContext,
                        Localization.getString("CAP_ERROR"), Localization
                        .getString("LV_ERR_OUTPUTEMPTY"),
                        new LanguageErrorListener(this), 0));
            }
        }
    }

}
