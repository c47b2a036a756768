/*
 * Keeps the quick-selection toggle buttons in step with the map's mode manager whenever any layer
 * changes. Each button tagged with a QuickSelectionGroup is checked only if every quick-selection
 * item in its group is active. It shares the attached flag with ShortcutToggleListener so that
 * programmatic updates and user toggles do not trigger each other.
 */
package de.talnolor.maps.view;

import de.talnolor.maps.overlay2.LayerChangeListener;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.ui.view.AlphaToggleButton;

class ShortcutCheckedUpdater implements LayerChangeListener {

    final MobilityMapShortcutView shortcutView;

    ShortcutCheckedUpdater(MobilityMapShortcutView shortcutView) {
        this.shortcutView = shortcutView;
    }

    @Override
    public void onLayerChanged(String layerId) {
        // layerId is unused, so every change rechecks all children.
        for (int i = 0; i < shortcutView.getChildCount(); i++) {
            // Skipped while attached is true, which is the case while ShortcutToggleListener is
            // applying a toggle.
            if (shortcutView.getChildAt(i).getTag() != null && shortcutView.getChildAt(i).getTag() instanceof QuickSelectionGroup && !shortcutView.attached) {
                // Starts true and is ANDed per item. A group with no items that count stays
                // checked.
                boolean checked = true;
                for (QuickSelectionItem item : ((QuickSelectionGroup) shortcutView.getChildAt(i).getTag()).getQuickSelectionItem()) {
                    // Layer items count only when quick selection is enabled. Otherwise they fall
                    // through to the settings checks below.
                    if (item.getLayerRef() != null && item.getQuickSelectionEnabled() != null && item.getQuickSelectionEnabled()) {
                        checked &= shortcutView.manager.getModeManager().isItemEnabled(item);
                    } else if (item.getSettingsRef() != null && item.getSettingsRef().getId().equals("VIEW_MODE")) {
                        if (item.getQuickSelectionEnabled() != null && item.getQuickSelectionEnabled()) {
                            checked &= shortcutView.manager.getModeManager().isItemEnabled(item);
                        }
                    } else if (item.getSettingsRef() != null && item.getSettingsRef().getId().equals("TIME")) {
                        if (item.getQuickSelectionEnabled() != null && item.getQuickSelectionEnabled()) {
                            // A time shortcut counts as active whenever any date-time is set.
                            checked &= shortcutView.manager.getModeManager().getDateTime() != null;
                        }
                    } else if (item.getSettingsRef() != null && item.getSettingsRef().getId().equals("TRAFFIC")) {
                        if (item.getQuickSelectionEnabled() != null && item.getQuickSelectionEnabled()) {
                            // Traffic mode -1 means off, so any value of 0 or above counts as on.
                            // This matches ShortcutToggleListener writing 0 or -1.
                            checked &= shortcutView.manager.getModeManager().getTrafficMode() > -1;
                        }
                    }
                }
                // Setting attached around setChecked makes ShortcutToggleListener ignore this
                // programmatic change, so the mode manager is not written back.
                shortcutView.attached = true;
                ((AlphaToggleButton) shortcutView.getChildAt(i)).setChecked(checked);
                shortcutView.attached = false;
            }
        }
    }

}
