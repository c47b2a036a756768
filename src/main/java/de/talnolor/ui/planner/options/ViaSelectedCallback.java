/*
 * Applies a profile chosen from the profile list. The profile becomes active, and a new request is
 * built that keeps the current start, target, date and direction. That request replaces the
 * options' request before the framework screen is opened again with code 9.
 */
package de.talnolor.ui.planner.options;

import de.talnolor.cache.RequestProfile;
import de.talnolor.cache.RequestProfileStorage;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.ui.screens.ProfileSelectListener;

class ViaSelectedCallback implements ProfileSelectListener {

    final ViaSelectListener owner;

    ViaSelectedCallback(ViaSelectListener owner) {
        this.owner = owner;
    }

    @Override
    public void onProfileSelected(RequestProfile profile) {
        RequestProfileStorage profileStorage = new RequestProfileStorage();
        profileStorage.setActive(profile);
        JourneyRequest request;
        // A profile contributes its stored parameters. A null choice, still passed to setActive
        // above, yields a plain request built from the four kept values alone.
        if (profile != null) {
            request = new JourneyRequest(profile.getRequestParams());
            request.setStartLocation(owner.options.request.getStartLocation());
            request.setTarget(owner.options.request.getTarget());
            request.setDateTime(owner.options.request.getDateTime());
            request.setForwardFlag(owner.options.request.isDeparture());
        } else {
            request = new JourneyRequest(owner.options.request.getStartLocation(), owner.options.request.getTarget(),
                    owner.options.request.getDateTime(), owner.options.request.isDeparture());
        }
        owner.options.setRequest(request);
        owner.options.app.getTalnolorApp().openScreen(owner.options.framework, owner.options.framework, 9);
    }

}
