/*
 * Lets code outside this package create nearby SearchTasks, whose constructor is package-private.
 */
package de.talnolor.data.request.nearby;

import android.content.Context;

public class SearchTaskFactory {

    public static SearchTask createTask(Context context, SearchRequest request) {
        return new SearchTask(context, request);
    }
}
