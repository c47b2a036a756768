package de.talnolor.data.request.search;

import android.content.Context;

public class SearchTaskFactory {

    /**
     * Journeys are looked up on the server; see OnlineSearchTask for the offline mode.
     */
    public static SearchTask create(Context context, SearchRequest request) {
        return new OnlineSearchTask(context, request);
    }
}
