/*
 * Inflates the toggle variant of the map content: a multi-state toggle for the basic map modes,
 * plus a mode view whose click handler is MapBottomSheetOpener. bind hands the toggle to the mode
 * switcher and shows the mode view when shouldShowModeView finds further options. It then has the
 * map model send a change notification.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.livemap.MapModeSwitcher;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.view.MultiStateToggleButton;

/**
 * Map content with a toggle button for the basic map modes
 * and a button that opens further map mode options.
 */

public class DefaultMapContentToggle extends DefaultMapContent {

    private MultiStateToggleButton toggleButton;
    private View modeView;

    public DefaultMapContentToggle(Context context) {
        super(context);
        setupViews();
    }

    public DefaultMapContentToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public DefaultMapContentToggle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    @Override
    protected void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_default_map_content_toggle, this,
                true);
        toggleButton = (MultiStateToggleButton) findViewById(R.id.button_map_basic_mode);
        modeView = findViewById(R.id.button_map_mode);
        if(modeView != null) {
            modeView.setOnClickListener(new MapBottomSheetOpener(this));
        }
        // Called after inflation so the base class finds its shared buttons in this layout.
        super.setupViews();
    }

    @Override
    public void bind(BasicMapScreen screen, MapModeSwitcher model, MapConfig selection) {
        super.bind(screen, model, selection);
        screen.addScreenListener(new ToggleModeStateListener(this));
        model.setupToggleButton(toggleButton);
        if(modeView != null) {
            modeView.setVisibility(shouldShowModeView() ? View.VISIBLE : View.GONE);
        }
        // The change notification is sent last, after the toggle and the mode view are configured.
        screen.getMapInteraction().getMapModel().notifyChanged();
    }

    @Override
    public void setMode(@NonNull String mode) {
        super.setMode(mode);
        // model is set by bind, so with a toggle present, setMode("MAP") needs a prior bind.
        if (toggleButton != null && ("MAP".equals(mode) && model.hasModeOptions())) {
            toggleButton.setValueByTag(mode);
        }
    }

    private boolean shouldShowModeView() {
        MapConfig mapContent = screen.setupToolbar();
        // Any one reason is enough. For example, a single mode with a configured network layer
        // still shows the view.
        boolean incrementalVisibility = (model.getModeCount() > 1);
        boolean liveMapVisibility =
                (mapContent != null && mapContent.getLiveMap() != null && mapContent.getLiveMap()
                        .getLivemapButton());
        boolean networkVisibility =
                (mapContent != null && mapContent.getNetworkLayer() != null);
        return incrementalVisibility || liveMapVisibility || networkVisibility;
    }

}
