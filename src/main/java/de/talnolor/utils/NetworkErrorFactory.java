/*
 * Builds an info dialog for a network failure. The dialog uses a fixed prefix string and a status
 * text looked up from the exception's code.
 */
package de.talnolor.utils;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.NetworkException;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.InfoDialog;
import de.talnolor.main.ValueListener;

public class NetworkErrorFactory {

    public static BaseDialogFragment createNetworkError(
            AppContextProvider app, NetworkException e, ValueListener errorCmd, int identifier) {

        // Resolves haf_error_inet_<code> by name, because the code is only known at runtime;
        // getIdentifier returns 0 when no such string exists.
        int statusTextId = app.getContext().getResources().getIdentifier
                ("haf_error_inet_" + e.getCode(), "string", app.getContext().getPackageName());
        if (statusTextId == 0) statusTextId = app.getContext().getResources().getIdentifier
                ("haf_error_unknown", "string", app.getContext().getPackageName());
        
        // errorCmd and identifier are passed straight to the dialog.
        InfoDialog d = new InfoDialog(app, app.getContext().getString(R.string.haf_error_inet_pre),
                app.getContext().getString(statusTextId), errorCmd, identifier);
        return d;
    }

}
