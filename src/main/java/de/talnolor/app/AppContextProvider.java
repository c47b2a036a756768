package de.talnolor.app;

import android.content.Context;

import de.talnolor.main.TalnolorApp;

/**
 * Supplies both the Android context and the TalnolorApp instance.
 * <p>
 * The screens reach the app under several names; each of them is the TalnolorApp.
 */
public interface AppContextProvider {
    Context getContext();

    TalnolorApp getTalnolorApp();

    default Context getAppContext() {
        return getContext();
    }

    default TalnolorApp getActivity() {
        return getTalnolorApp();
    }

    default TalnolorApp getMainActivity() {
        return getTalnolorApp();
    }

    default TalnolorApp getController() {
        return getTalnolorApp();
    }

    default TalnolorApp getNavigator() {
        return getTalnolorApp();
    }

    default TalnolorApp getScreenNavigation() {
        return getTalnolorApp();
    }

    default TalnolorApp getScreenNavigator() {
        return getTalnolorApp();
    }

    default TalnolorApp getMessageHandler() {
        return getTalnolorApp();
    }
}
