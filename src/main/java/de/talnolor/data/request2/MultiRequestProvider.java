/*
 * Runs every configured request type as one combined search. The constructor reads REQTYPE0,
 * REQTYPE1 and so on until a key is missing, keeping each distinct first field. Start and stop go
 * to the shared GroupRequestSource, and each group name gets a GroupSearchHandler view onto the
 * merged result.
 */
package de.talnolor.data.request2;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.utils.TextCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * Group REQTYPE items together.
 */
public class MultiRequestProvider extends SearchManager {

    final GroupRequestSource handler;
    MergedResult current;
    List<String> requestTypeNames;

    public MultiRequestProvider(Context context, JourneyRequest request) {
        handler = new GroupRequestSource(this, context, request);

        requestTypeNames = new ArrayList<>();

        // Example: with REQTYPE0 and REQTYPE1 set and REQTYPE2 missing, two values are read. An
        // empty value is skipped, and a name that was seen before is kept only once.
        for (int i = 0; AppFeatureConfig.getInstance().hasKey("REQTYPE" + i); i++) {
            String[] parts = TextCodec.split(AppFeatureConfig.getInstance().getStringValue("REQTYPE" + i), ":");
            if (parts.length == 1 && parts[0].length() == 0) continue;
            if (!requestTypeNames.contains(parts[0])) {
                requestTypeNames.add(parts[0]);
            }
        }
    }

    @Override
    public ServiceResult createResult() {
        return new ServiceResult(ErrorCode.NONE, null);
    }

    @Override
    public void startSearch() {
        handler.search();
    }

    @Override
    public void stopSearch() {
        handler.reloadSearch();
    }

    @Override
    public CancelableRequest createSearch(@NonNull String groupName) {
        return new GroupSearchHandler(this, groupName);
    }

    @Override
    public void reset() {
        super.reset();
        if (handler!=null) {
            handler.reset();
        }
    }
}
