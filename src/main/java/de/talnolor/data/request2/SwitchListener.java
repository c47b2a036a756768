/*
 * Listener bound to one source of a ConnectionSourceWithRefresh; it allows dispatch only while
 * that source is the active one.
 */
package de.talnolor.data.request2;

class SwitchListener extends BaseHandler {

    final ConnectionSourceWithRefresh owner;

    private final CancelableRequest source;

    SwitchListener(ConnectionSourceWithRefresh owner, CancelableRequest source) {
        super(owner);
        this.owner = owner;
        this.source = source;
    }

    @Override
    protected boolean isDispatchEnabled() {
        return source == owner.active;
    }
}
