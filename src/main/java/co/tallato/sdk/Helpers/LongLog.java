package co.tallato.sdk.Helpers;

import android.util.Log;

/**
 * Logs messages longer than one log line can hold, in pieces.
 */
public class LongLog {

    private static final int MAX_LENGTH = 4000;

    public static void d(String tag, String message) {
        if (message == null) {
            Log.d(tag, "null");
            return;
        }
        for (int start = 0; start < message.length(); start += MAX_LENGTH) {
            Log.d(tag, message.substring(start, Math.min(message.length(), start + MAX_LENGTH)));
        }
    }
}
