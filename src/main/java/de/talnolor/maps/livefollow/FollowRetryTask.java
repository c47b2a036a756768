/*
 * After a follow animation ends, a user-controlled follower is reset; any other follower leaves
 * the animating phase and recentres on its journey without refresh.
 */
package de.talnolor.maps.livefollow;

class FollowRetryTask implements Runnable {

    final FollowAnimationCallback callback;

    FollowRetryTask(FollowAnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.owner.userControlled) {
            callback.owner.reset();
        } else {
            callback.owner.animating = false;
            callback.owner.updateTrain(false, callback.train);
        }
    }

}
