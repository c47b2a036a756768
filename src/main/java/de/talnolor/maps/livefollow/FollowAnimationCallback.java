/*
 * Once a follower's camera animation ends, posts a FollowRetryTask for the same follower and
 * journey to the controller's main-thread handler 300 ms later.
 */
package de.talnolor.maps.livefollow;

import de.talnolor.data.Journey;
import de.talnolor.maps.AnimationCallback;

class FollowAnimationCallback implements AnimationCallback {

    final TrainFollower owner;
    final Journey train;

    FollowAnimationCallback(TrainFollower owner, Journey train) {
        this.owner = owner;
        this.train = train;
    }

    @Override
    public void onAnimationEnd() {
        owner.controller.handler.postDelayed(new FollowRetryTask(this), 300);
    }

}
