package de.talnolor.app;

import android.content.Context;

import de.talnolor.main.TalnolorApp;

/**
 * Supplies both the Android context and the TalnolorApp instance.
 */
public interface AppContextProvider {
    Context getContext();

    TalnolorApp getTalnolorApp();
}
