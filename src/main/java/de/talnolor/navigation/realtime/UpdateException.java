package de.talnolor.navigation.realtime;

/**
 * The navigated connection cannot be refreshed: no journey with an id, or no request for it.
 */
class UpdateException extends Exception {

    UpdateException() {
        super("Connection cannot be updated");
    }
}
