/*
 * Ends the ticket flow. It logs the chosen service level, returns it to the caller as the
 * serviceLevel extra of a RESULT_OK result intent, and finishes the app activity.
 */
package de.talnolor.ticket;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import de.talnolor.app.AppContextProvider;

public class TicketResultSender {

    public static void finishWithServiceLevel(AppContextProvider contextProvider,
                                              String serviceLevel) {
        Log.d("Ticket", serviceLevel);
        Intent result = new Intent();
        result.putExtra("serviceLevel", serviceLevel);
        contextProvider.getTalnolorApp().setResult(Activity.RESULT_OK, result);
        contextProvider.getTalnolorApp().finish();
    }
}
