package de.talnolor.main;

import android.content.Context;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Location2;
import de.talnolor.data.connectionoptions.RequestOptions;
import de.talnolor.hci.model.HCICoreError;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.request.LocationRequestBuilder;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;

import java.util.Vector;

/**
 * Looks up on the journey-planner server the locations that match the origin of the options.
 */
public final class LocationLookup {

    private LocationLookup() {
    }

    /**
     * Throws NetworkException when the server cannot be reached, and StartupException with the
     * server's error code when the server refuses the request as a whole.
     */
    public static Vector<Location2> query(Context context, HttpRequester requester, RequestOptions options)
            throws NetworkException, StartupException {
        LocationRequestBuilder builder = HciRequestFactory.locationRequestBuilder(context);
        HCIResult result = new HciClient(context).execute(requester, builder.buildLocMatchRequest(options, false), null);
        if (result.getErr() != null && result.getErr() != HCICoreError.OK) {
            throw new StartupException(result.getErr().name(), null);
        }
        return builder.getLocationConverter().convert(result, false);
    }
}
