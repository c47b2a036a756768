package de.talnolor.net;

import de.talnolor.app.NetworkException;

/**
 * Asks the server for a landing page of one app link and reports the address or the error.
 */
class LinkRequest implements Runnable {

    final AppLinkSender sender;
    final String link;
    final AppLinkCallback callback;

    LinkRequest(AppLinkSender sender, String link, AppLinkCallback callback) {
        this.sender = sender;
        this.link = link;
        this.callback = callback;
    }

    @Override
    public void run() {
        String page;
        try {
            page = sender.requestLandingPage(link);
        } catch (NetworkException e) {
            callback.onError(e.getErrorMessage());
            return;
        }
        callback.onSuccess(page);
    }
}
