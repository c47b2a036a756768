/*
 * Offers each configured request type as a separate search with its own cached request. The
 * constructor turns each REQTYPE entry into a SearchOption ticket and a CachingRequest, which are
 * kept in two lists at the same index. startSearch and stopSearch walk both lists together, and
 * createSearch returns the handler whose ticket id matches the group name.
 */
package de.talnolor.data.request2;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.Ticket;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.utils.TextCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * Start separate REQTYPE connections.
 */
public class RequestTypeProvider extends SearchManager {

    /**
     * Parallel to handlers: index i in one list belongs to index i in the other.
     */
    private List<Ticket> requestTypes;
    private List<CachingRequest> handlers;

    @Override
    public ServiceResult createResult() {
        return new ServiceResult(ErrorCode.NONE, null);
    }

    public RequestTypeProvider(Context context, JourneyRequest request) {
        requestTypes = new ArrayList<>();
        handlers = new ArrayList<>();
        Resources res = context.getResources();
        // Each value is split on colons. The first field goes to SearchOption, the second names a
        // string resource for the title, and an optional third is the search type. A value with
        // fewer than two fields throws.
        for (int i = 0; AppFeatureConfig.getInstance().hasKey("REQTYPE" + i); i++) {
            String[] parts = TextCodec.split(AppFeatureConfig.getInstance().getStringValue("REQTYPE" + i), ":");
            if (parts.length == 1 && parts[0].length() == 0) continue;
            if (parts.length < 2) {
                throw new RuntimeException("REQTYPE" + i + " muss zwei Argumente enthalten.");
            }
            int stringId = res
                    .getIdentifier(parts[1], "string", context.getPackageName());
            // An unknown resource name falls back to a generic unknown-title string instead of
            // failing.
            if (stringId == 0) {
                stringId = R.string.haf_unknown;
            }
            String title = res.getString(stringId);
            String searchType = null;
            if (parts.length >= 3) {
                searchType = parts[2];
            }
            SearchOption result = new SearchOption(this, parts[0], title, searchType);
            requestTypes.add(result);
            resultsByKey.put(result.getId(), result);
            handlers.add(new CachingRequest(context, request, result));
        }
    }

    @Override
    public void reset() {
        for (int i = 0; i < requestTypes.size(); i += 1) {
            handlers.get(i).reset();
        }
    }

    @Override
    public void startSearch() {
        // Cancels the handlers whose ticket requires a reload, then dispatches every ticket, so
        // listeners get all tickets even when nothing was cancelled.
        for (int i = 0; i < requestTypes.size(); i += 1) {
            if (requestTypes.get(i).isReloadRequired()) {
                handlers.get(i).cancel();
            }
        }
        for (int i = 0; i < requestTypes.size(); i += 1) {
            Ticket ticket = requestTypes.get(i);
            dispatchResult(ticket);
        }
    }

    @Override
    public void stopSearch() {
        for (int i = 0; i < requestTypes.size(); i += 1) {
            // Only handlers that already hold a result are reloaded.
            if (handlers.get(i).hasResult()) {
                handlers.get(i).reloadSearch();
            }
        }
    }

    @Override
    public CancelableRequest createSearch(@NonNull String groupName) {
        for (int i = 0; i < requestTypes.size(); i += 1) {
            if (groupName.equals(requestTypes.get(i).getId())) {
                return handlers.get(i);
            }
        }
        // If no ticket id matches, the result is null.
        return null;
    }
}
