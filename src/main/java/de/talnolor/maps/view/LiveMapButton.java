/*
 * Image button for the live map. It is shown only when the bound config enables a live map button,
 * with an active or inactive icon depending on whether the screen's map is interactive.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageButton;

import de.talnolor.android.R;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.screen.BasicMapScreen;

public class LiveMapButton extends ImageButton {

    BasicMapScreen screen;
    private MapConfig selection;

    public LiveMapButton(Context context) {
        super(context);
        setupClickListener();
    }

    public LiveMapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public LiveMapButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickListener();
    }

    private void setupClickListener() {
        setOnClickListener(new LiveMapButtonClickListener(this));
    }

    /**
     * Only stores the references; the button's look changes on the next updateVisibility.
     */
    public void bind(@NonNull BasicMapScreen screen, MapConfig selection) {
        this.screen = screen;
        this.selection = selection;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If attached before bind, selection is null and the button stays GONE until
        // updateVisibility runs again.
        updateVisibility();
    }

    public void updateVisibility() {
        boolean visible = (selection != null && selection.getLiveMap() != null) && selection.getLiveMap().getLivemapButton();
        if (visible) {
            // Without a screen, the inactive icon is used.
            if (screen != null && screen.isMapInteractive()) {
                setImageResource(R.drawable.haf_ic_livemap_active);
            } else {
                setImageResource(R.drawable.haf_ic_livemap_inactive);
            }
        }

        setVisibility(visible ? VISIBLE : GONE);
    }
}
