package de.talnolor.data.request.nearby;

import android.content.Context;

import de.talnolor.app.NetworkException;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequestHelper;
import de.talnolor.net.RequesterFactory;

import java.util.List;

/**
 * Asks the server for the journeys on their way right now inside the square of the request's
 * radius around its location (journeys by position, as the live map asks for them), on a thread
 * of its own.
 */
public class SearchTask implements Runnable, RequestCallback {

    /**
     * Micro degrees of latitude per metre (one degree is about 111.32 km).
     */
    private static final double E6_PER_METRE = 1e6 / 111320.0;

    private final Context context;
    private final SearchRequest request;
    private final HttpRequester requester;
    private SearchListener listener;

    SearchTask(Context context, SearchRequest request) {
        this.context = context;
        this.request = request;
        this.requester = RequesterFactory.create(context);
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        List<Journey> journeys = RequestHelper.fetchConnections(context, createJourneyRequest(), requester, this);
        if (requester.isCancelled()) {
            listener.onCancelled();
            return;
        }
        if (journeys != null) {
            listener.onResult(journeys);
        }
        listener.onFinished();
    }

    /**
     * The area search for the request: bounds of the radius around the location, at the current
     * time.
     */
    final de.talnolor.data.request.search.SearchRequest createJourneyRequest() {
        GeoPoint center = new GeoPoint(request.location);
        int latDelta = (int) Math.round(request.radius * E6_PER_METRE);
        double cosLat = Math.cos(Math.toRadians(center.getLatitudeE6() / 1e6));
        int lonDelta = (int) Math.round(request.radius * E6_PER_METRE / Math.max(cosLat, 0.01));
        de.talnolor.data.request.search.SearchRequest area = new de.talnolor.data.request.search.SearchRequest();
        area.setBounds(center.getLongitudeE6() - lonDelta, center.getLongitudeE6() + lonDelta,
                center.getLatitudeE6() - latDelta, center.getLatitudeE6() + latDelta);
        area.setTime(new DateTime());
        return area;
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onError(NetworkException e) {
        listener.onNetworkError(e);
    }

    @Override
    public void onData(byte[] data) {
        listener.onData(data);
    }

    @Override
    public void onResult(ServiceResult result) {
        if (result.isError()) {
            listener.onServiceResult(result);
        }
    }

    @Override
    public void onFinished() {
    }
}
