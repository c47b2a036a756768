/*
 * Moves the map camera onto one journey's current position, reusing a single CameraOptions per
 * follower. start marks the follower active and animating, attaches a FollowAnimationCallback and
 * posts a FollowUpdateTask. The camera move that follows ends in a FollowRetryTask, which clears
 * animating. Refresh calls are ignored while animating, so only the scheduled tasks drive the
 * first move.
 */
package de.talnolor.maps.livefollow;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.maps.control.CameraOptions;

class TrainFollower {

    final FollowController controller;
    private volatile CameraOptions camera;
    private float zoom;
    private volatile boolean active;
    volatile boolean animating;
    private volatile boolean useTrainIds;
    private volatile boolean tilted;
    private int[] trainIds;
    volatile boolean userControlled;


    public TrainFollower(FollowController controller, float zoom, boolean useTrainIds, boolean tilted, boolean userControlled) {
        this.controller = controller;
        trainIds = new int[1];
        camera = new CameraOptions()
                .setZoom(zoom);
        this.zoom = zoom;
        this.useTrainIds = useTrainIds;
        this.tilted = tilted;
        this.userControlled = userControlled;
    }

    public void reset() {
        active = false;
        animating = false;
    }

    public void start(Journey train) {
        animating = true;
        active = true;
        FollowAnimationCallback callback = new FollowAnimationCallback(this, train);
        camera.setCallback(callback);
        controller.handler.postDelayed(new FollowUpdateTask(this, train), 300);
    }

    final synchronized void updateTrain(boolean refresh, Journey train) {
        // Skips inactive followers, null journeys, and refreshes during the start animation.
        if (active && !(animating && refresh) && train != null) {
            // With useTrainIds, the same one-element array goes to getPath and its first entry
            // then feeds computeHeading; otherwise the bearing stays 0.
            GeoPoint position = train.getPath(System.currentTimeMillis(), useTrainIds ? trainIds : null, false);
            if (position != null) {
                camera.setPositions(new GeoPoint[]{position})
                    .setBearing(useTrainIds ? controller.context.computeHeading(trainIds[0]) : 0.0f)
                    .setSnapToBounds(animating);
                // Untilted followers are always flattened; tilted ones get 90 only while animating
                // and keep the current tilt afterwards.
                if (!tilted) {
                    camera.setTilt(0.0f);
                } else if (animating) {
                    camera.setTilt(90.0f);
                }
                controller.screen.moveCamera(camera);
            }
        }
    }

    public void refresh(Journey train) {
        updateTrain(true, train);
    }

    public boolean isActive() {
        return active;
    }

    public void setZoom(float zoom) {
        // The field keeps the larger value, so 17 then 15 stays 17, while the camera takes the
        // argument.
        this.zoom = Math.max(this.zoom, zoom);
        camera.setZoom(zoom);
    }
}
