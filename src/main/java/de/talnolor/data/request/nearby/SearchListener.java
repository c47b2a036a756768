package de.talnolor.data.request.nearby;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Journey;
import de.talnolor.data.request.ServiceResult;

import java.util.List;

/**
 * Receives the events of a nearby journey search; onFinished or onCancelled comes last.
 */
public interface SearchListener {

    void onData(byte[] bytes);

    void onResult(List<Journey> list);

    /**
     * The server answered with an error.
     */
    void onServiceResult(ServiceResult serviceResult);

    void onNetworkError(NetworkException e);

    void onFinished();

    void onCancelled();
}
