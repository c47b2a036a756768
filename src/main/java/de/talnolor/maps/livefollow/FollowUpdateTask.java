/*
 * Posted 300 ms after TrainFollower.start, it runs the follower's first non-refresh camera update
 * for the journey.
 */
package de.talnolor.maps.livefollow;

import de.talnolor.data.Journey;

class FollowUpdateTask implements Runnable {

    final TrainFollower owner;
    final Journey train;

    FollowUpdateTask(TrainFollower owner, Journey train) {
        this.owner = owner;
        this.train = train;
    }

    @Override
    public void run() {
        owner.updateTrain(false, train);
    }

}
