package de.talnolor.net;

import android.content.Context;

/**
 * Hands each job its own HttpRequester, so cancelling one job leaves the others running.
 */
public class RequesterFactory {

    public static HttpRequester create(Context context) {
        return new HttpRequester();
    }
}
