package de.talnolor.hci.converter;

/**
 * The helper a TripRequestBuilder keeps for its requests and hands out through
 * getRequestHelper(). Nothing in the app asks it for more than its presence.
 */
public class RequestHelper {

    public RequestHelper() {
    }
}
