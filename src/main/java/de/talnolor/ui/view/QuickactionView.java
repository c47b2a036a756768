/*
 * A horizontal bar of action buttons inflated from a layout, with a separate call for each
 * button's listener, visibility, enabled or selected state and icon. The buttons are looked up
 * once after inflation, and any the layout lacks stay null; the listener setters and the
 * single-button state setters skip a null button. setState and setMapOptions both set map and push
 * visibility, so whichever runs last wins.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.utils.ViewUtils;

public class QuickactionView extends LinearLayout {

    private Button saveButton;
    private Button mapButton;
    private Button navigationButton;
    private Button pushButton;
    private Button exportButton;
    private Button calendarButton;
    private Button ticketButton;
    private Button wearButton;
    /**
     * Holds the last setPushButtonUnavailable value for isPushButtonUnavailable; on the button
     * itself only the icon changes.
     */
    private boolean pushUnavailable;
    /**
     * Assigned after inflation and read only by setNavigationButtonVisibility.
     */
    private AppConfig appSettings;

    /**
     * Delegates to the two-argument constructor, so initialize runs on every construction path.
     */
    public QuickactionView(Context context) {
        this(context, null);
    }

    public QuickactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public QuickactionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        setOrientation(HORIZONTAL);

        bindViews();

        appSettings = AppConfig.getInstance();
    }

    private void bindViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view adds the layout's buttons as children of the bar, so the lookups
        // below can find them.
        inflater.inflate(R.layout.haf_view_quickaction, this, true);

        // findViewById returns null for an id that the inflated layout does not contain.
        this.pushButton = (Button) findViewById(R.id.button_push);
        this.exportButton = (Button) findViewById(R.id.button_export);
        this.calendarButton = (Button) findViewById(R.id.button_calendar);
        this.mapButton = (Button) findViewById(R.id.button_map);
        this.navigationButton = (Button) findViewById(R.id.button_start_navigation);
        this.saveButton = (Button) findViewById(R.id.button_action_favorite);
        this.ticketButton = (Button) findViewById(R.id.button_tickets);
        this.wearButton = (Button) findViewById(R.id.button_send_to_wear);
    }

    public void setPushListener(View.OnClickListener listener) {
        if (pushButton != null) {
            pushButton.setOnClickListener(listener);
        }
    }

    public void setExportListener(View.OnClickListener listener) {
        if (exportButton != null) {
            exportButton.setOnClickListener(listener);
        }
    }

    public void setCalendarListener(View.OnClickListener listener) {
        if (calendarButton != null) {
            calendarButton.setOnClickListener(listener);
        }
    }

    public void setMapListener(View.OnClickListener listener) {
        if (mapButton != null) {
            mapButton.setOnClickListener(listener);
        }
    }

    public void setNavigateListener(View.OnClickListener listener) {
        if (navigationButton != null) {
            navigationButton.setOnClickListener(listener);
        }
    }

    public void setSaveListener(View.OnClickListener listener) {
        if (saveButton != null) {
            saveButton.setOnClickListener(listener);
        }
    }

    public void setTicketListener(View.OnClickListener listener) {
        if (ticketButton != null) {
            ticketButton.setOnClickListener(listener);
        }
    }

    public void setWearListener(View.OnClickListener listener) {
        if (wearButton != null) {
            wearButton.setOnClickListener(listener);
        }
    }

    /**
     * Applies all eight visibilities at once from the state object, passing each button to
     * ViewUtils.setVisible as it is.
     */
    public void setState(QuickactionState state) {
        ViewUtils.setVisible(navigationButton, state.isNavigationVisible());
        ViewUtils.setVisible(mapButton, state.isMapVisible());
        ViewUtils.setVisible(exportButton, state.isExportVisible());
        ViewUtils.setVisible(calendarButton, state.isCalendarVisible());
        ViewUtils.setVisible(saveButton, state.isSaveVisible());
        ViewUtils.setVisible(pushButton, state.isPushVisible());
        ViewUtils.setVisible(ticketButton, state.isTicketVisible());
        ViewUtils.setVisible(wearButton, state.isWearVisible());
    }

    /**
     * Shows the map and push buttons as the journey's options allow.
     */
    public void setMapOptions(JourneyDetailsOptions options) {
        // Changes only map and push visibility, which setState also sets; the later call decides.
        ViewUtils.setVisible(mapButton, options.isMapEnabled());
        ViewUtils.setVisible(pushButton, options.isPushAvailable());
    }

    /**
     * When the configuration reports navigation inactive, the button is forced GONE whatever is
     * requested; with no configuration the requested value applies. E.g. VISIBLE with navigation
     * off gives GONE.
     */
    public void setNavigationButtonVisibility(int visibility) {
        if (navigationButton != null) {
            if (appSettings == null || appSettings.isNavigationActive()) {
                navigationButton.setVisibility(visibility);
            } else {
                navigationButton.setVisibility(GONE);
            }
        }
    }

    public void setPushButtonState(boolean activePush) {
        if (pushButton != null) {
            pushButton.setSelected(activePush);
        }
    }

    /**
     * Returns the selected flag set by setPushButtonState.
     */
    public boolean isPushButtonSelected() {
        return pushButton.isSelected();
    }

    /**
     * Replaces the top compound drawable, the same slot setPushButtonUnavailable uses, so the last
     * of the two calls decides the icon. E.g. setPushButtonInSections(true) followed by
     * setPushButtonUnavailable(false) shows the plain push icon.
     */
    public void setPushButtonInSections(boolean inSection) {
        if (pushButton != null) {
            pushButton.setCompoundDrawablesWithIntrinsicBounds(
                    0, inSection ? R.drawable.haf_quickaction_section_push : R.drawable.haf_quickaction_push, 0, 0);
        }
    }

    public void setPushButtonUnavailable(boolean unavailable) {
        pushUnavailable = unavailable;

        if (pushButton != null) {
            pushButton.setCompoundDrawablesWithIntrinsicBounds(
                    0, unavailable ? R.drawable.haf_quickaction_push_unavailable : R.drawable.haf_quickaction_push, 0, 0);
        }
    }

    public boolean isPushButtonUnavailable() {
        return pushUnavailable;
    }

    /**
     * Unlike the visibility setters, a disabled button stays shown but does not react to clicks.
     */
    public void setMapButtonEnabled(boolean enabled) {
        if (mapButton != null) {
            mapButton.setEnabled(enabled);
        }
    }

    public void setPushButtonEnabled(boolean enabled) {
        if (pushButton != null) {
            pushButton.setEnabled(enabled);
        }
    }

    public void setSaveButtonState(boolean saved) {
        if (saveButton != null) {
            saveButton.setSelected(saved);
        }
    }

    public void setNavigateButtonState(boolean selected) {
        if (navigationButton != null) {
            navigationButton.setSelected(selected);
        }
    }
}
