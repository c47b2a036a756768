/*
 * Static creators for the tariff list adapter and click handler; the click handler is always a
 * TariffTicketHandler, so URL rows use its openUrl.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.app.AppContextProvider;

import java.util.List;

public class TariffFactory {

    @NonNull
    public static TariffListAdapter createAdapter(Context context,
            List<TariffEntry> tariffEntries, boolean showTariffDetail) {
        return new TariffListAdapter(context, tariffEntries, showTariffDetail);
    }

    @NonNull
    public static TariffItemClickHandler createClickHandler(AppContextProvider context) {
        return new TariffTicketHandler(context);
    }
}
