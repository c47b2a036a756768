/*
 * Builds a vertical bottom sheet with a map mode toggle and two optional text buttons, one for the
 * live map and one for the network layer. bind hands the toggle to the mode switcher and stores
 * the screen. On attach, updateButtons reads the MapConfig from screen.setupToolbar() to decide
 * which buttons appear. It sets their show or hide labels from the current map state and gives the
 * last visible button the bottom margin.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.livemap.MapModeSwitcher;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.view.MultiStateToggleButton;

/**
 * Base implementation for material design bottom sheets
 * that need to be used with map.
 */

public class MapMaterialBottomSheet extends LinearLayout {

    private MultiStateToggleButton toggleButton;
    private Button liveMapButton;
    private Button networkButton;

    BasicMapScreen screen;

    public MapMaterialBottomSheet(Context context) {
        super(context);
        init();
    }

    public MapMaterialBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapMaterialBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.haf_view_map_bottom_sheet, this);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.haf_background));
        toggleButton = (MultiStateToggleButton) findViewById(R.id.button_map_material);

        liveMapButton = (Button) findViewById(R.id.button_map_live_map);
        if (liveMapButton != null) {
            liveMapButton.setOnClickListener(new SheetToggleClickListener(this));
        }

        networkButton = (Button) findViewById(R.id.button_map_network);
        if (networkButton != null) {
            networkButton.setOnClickListener(new SheetFilterClickListener(this));
        }
    }

    public void bind(MapModeSwitcher model, @NonNull BasicMapScreen screen) {
        // screen is stored only when a model is given. updateButtons needs it whenever either
        // button exists, so bind with a non-null model before attaching.
        if (model != null) {
            this.screen = screen;
            model.updateToggleButton(toggleButton);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateButtons();
    }

    final void updateButtons() {
        View lastVisibleView = null;
        if (liveMapButton != null) {
            MapConfig mapContent = screen.setupToolbar();
            boolean modeVisibility = (mapContent != null && mapContent.getLiveMap() != null) && mapContent.getLiveMap().getLivemapButton();
            if (modeVisibility) {
                lastVisibleView = liveMapButton;
                // The label offers the opposite of the current state: hide while the map is
                // interactive, show otherwise.
                if (screen.isMapInteractive()) {
                    liveMapButton.setText(R.string.haf_livemap_hide);
                } else {
                    liveMapButton.setText(R.string.haf_livemap_show);
                }
            }
            liveMapButton.setVisibility(modeVisibility ? VISIBLE : GONE);
        }

        if (networkButton != null) {
            MapConfig mapContent = screen.setupToolbar();
            boolean networkVisibility = mapContent != null && mapContent.getNetworkLayer() != null;
            if (networkVisibility) {
                lastVisibleView = networkButton;
                // The same pattern applies to the network layer, whose state is read from the map
                // model.
                if (screen.getMapInteraction().getMapModel().isNetworkLayer()) {
                    networkButton.setText(R.string.haf_livemap_network_hide);
                } else {
                    networkButton.setText(R.string.haf_livemap_network_show);
                }
            }
            networkButton.setVisibility(networkVisibility ? VISIBLE : GONE);

        }

        // the last visible button gets the bottom margin
        if (lastVisibleView != null) {
            // The network button is checked second, so when both buttons are visible it gets the
            // margin.
            int margin =
                    getContext().getResources().getDimensionPixelSize(R.dimen.haf_material_paper_distance_vertical_small);
            // The cast expects the button's layout parameters to be LinearLayout ones, meaning its
            // parent is a LinearLayout.
            LayoutParams params = (LayoutParams) lastVisibleView.getLayoutParams();
            params.bottomMargin = margin;
            lastVisibleView.setLayoutParams(params);
        }
    }

}
