/*
 * Inflates the dialog-style map content layout and adds a mode button, a live map button and an
 * augmented-reality button to the shared controls of the base class. bind passes the screen and
 * config on to each button. openLiveMap either opens the AR activity or starts a camera and
 * location permission request.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.permission.CameraLocationPermissions;
import de.talnolor.app.permission.CameraLocationRationale;
import de.talnolor.app.permission.ChangeListener;
import de.talnolor.app.permission.PermissionRequester;
import de.talnolor.framework.RouteHelper;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.livemap.MapModeSwitcher;
import de.talnolor.maps.screen.BasicMapScreen;

/**
 * Default base implementation for {@link BasicMapContent} that
 * implements the mode selection button mechanism for map content
 * dialogs.
 */

public class DefaultMapContentDialog extends DefaultMapContent {

    private ModeImageButton modeButton;
    private LiveMapButton liveMapButton;

    public DefaultMapContentDialog(Context context) {
        super(context);
        // The base constructors do not call setupViews, so each constructor here does it after
        // super.
        setupViews();
    }

    public DefaultMapContentDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public DefaultMapContentDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    @Override
    protected void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_default_map_content_dialog, this,
                true);
        modeButton = (ModeImageButton) findViewById(R.id.button_map_mode);
        liveMapButton = (LiveMapButton) findViewById(R.id.button_map_live_map);
        // The layout must be inflated first, because the base setupViews looks up its buttons
        // among the inflated children.
        super.setupViews();
    }

    @Override
    public void bind(BasicMapScreen screen, MapModeSwitcher model, MapConfig selection) {
        // Runs first so that screen, model and selection are stored before the buttons and
        // openLiveMap use them.
        super.bind(screen, model, selection);
        if (modeButton != null) {
            modeButton.bind(screen, model, selection,
                    screen.getProductFilter());

        }
        if(liveMapButton != null) {
            liveMapButton.bind(screen, selection);
        }
        setupAugmentedReality(selection);
    }

    private void setupAugmentedReality(MapConfig mapContent) {
        View augmentedRealityButton = findViewById(R.id.button_map_augmented_reality);
        if (augmentedRealityButton != null) {
            // Visibility follows the config on each bind. The click listener is attached only when
            // the feature is enabled.
            if (mapContent.isAugmentedRealityEnabled()) {
                augmentedRealityButton.setVisibility(View.VISIBLE);
                augmentedRealityButton.setOnClickListener(new DialogClickListener(this));
            } else {
                augmentedRealityButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With all permissions granted, this opens the AR activity directly. Otherwise permissions are
     * requested only if the activity is a ChangeListener. In every other case nothing happens.
     */
    final void openLiveMap() {
        // Reads screen, so it needs a prior bind.
        CameraLocationPermissions permissions = new CameraLocationPermissions(getContext());

        if (permissions.isAllGranted()) {
            RouteHelper.openArActivity(getContext());
        } else {
            if (screen.getActivity() instanceof ChangeListener) {
                // The requester receives the activity, the permission set, a rationale and a
                // result listener; checkPermissions starts the flow.
                PermissionRequester requester = new PermissionRequester(screen.getActivity(),
                        (ChangeListener) (screen.getActivity()), permissions,
                        new CameraLocationRationale(screen.getActivity()),
                        new DialogResultListener(this));
                requester.checkPermissions();
            }
        }
    }
}
