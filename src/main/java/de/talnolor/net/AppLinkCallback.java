package de.talnolor.net;

/**
 * Result of an AppLinkSender request: the shareable link, or the reason there is none.
 */
public interface AppLinkCallback {

    void onSuccess(String url);

    void onError(String url);
}
