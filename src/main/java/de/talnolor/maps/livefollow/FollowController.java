/*
 * Coordinates three camera followers that share one handler: an overview follower at zoom 15, a
 * tilted follower at zoom 17 that uses train ids for bearing, and a user-controlled follower at
 * zoom 15. startFollow starts the overview follower, and showTrain starts the tilted follower.
 * updateFollow hands over to the user-controlled follower only if the tilted follow was active.
 * Map events refresh the overview and tilted followers, and the public entry points that switch
 * followers hold the controller's lock, so each switch happens as one step.
 */
package de.talnolor.maps.livefollow;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.data.Journey;
import de.talnolor.maps.livemap.LiveMapController;
import de.talnolor.maps.overlay.MapItem;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.screen.BasicMapScreen;

public class FollowController {

    /**
     * Posted follower tasks run on the main thread because this handler is bound to the main
     * looper.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    final BasicMapScreen screen;
    final LiveMapController context;

    private boolean followTrain2D = false;
    private boolean followTrain3D = false;
    private volatile TrainFollower overviewState;
    private volatile TrainFollower followState;
    private volatile TrainFollower trainState;

    public FollowController(BasicMapScreen screen, LiveMapController context) {
        this.screen = screen;
        this.context = context;

        overviewState = new TrainFollower(this, 15.0f, false, false, false);
        followState = new TrainFollower(this, 17.0f, true, true, false);
        trainState = new TrainFollower(this, 15.0f, false, false, true);

        // The follow flags are read only here and stay false when the toolbar or its live-map
        // settings are absent.
        if (screen.setupToolbar() != null && screen.setupToolbar().getLiveMap() != null) {
            LiveMap livemapSettings = screen.setupToolbar().getLiveMap();
            followTrain2D = livemapSettings.getFollowTrain2D();
            followTrain3D = livemapSettings.getFollowTrain3D();
        }
    }

    public void startFollow(Journey train, int minZoom) {
        synchronized (this) {
            // The zoom is at least 15: minZoom 12 gives 15.0, and minZoom 18 gives 18.0.
            final float zoom = Math.max(15.0f, minZoom);

            if (train != null) {
                trainState.reset();
                trainState.setZoom(zoom);

                followState.reset();

                overviewState.setZoom(zoom);
                overviewState.start(train);
            } else {
                // A null journey goes to updateFollow, which resets all three followers.
                updateFollow(train);
            }
        }
    }

    public void showTrain(Journey train) {
        synchronized (this) {
            if (train != null) {
                trainState.reset();
                overviewState.reset();
                followState.start(train);
            } else {
                updateFollow(train);
            }
        }
    }

    public void updateFollow(Journey train) {
        synchronized (this) {
            // Read before the reset below, which would otherwise always make it false.
            boolean showTrain = followState.isActive();
            overviewState.reset();
            followState.reset();

            if (train != null && showTrain) {
                trainState.start(train);
            } else {
                trainState.reset();
            }
        }
    }

    public void onMapEvent(MapItem item) {
        Journey event = item != null ? item.getMapContext().getNetwork() : null;
        synchronized (this) {
            overviewState.refresh(event);
            followState.refresh(event);
        }
    }

    public boolean isFollowing() {
        synchronized (this) {
            return followState.isActive();
        }
    }

    public boolean getFollowTrain2D() {
        return followTrain2D;
    }

    public boolean getFollowTrain3D() {
        return followTrain3D;
    }
}
