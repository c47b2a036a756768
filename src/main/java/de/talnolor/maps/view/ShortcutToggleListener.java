/*
 * Applies a quick-selection toggle to the map's mode manager. It finds the toggled group in the
 * map config and switches each of its quick-selection items on or off. While doing so it sets the
 * attached flag, so ShortcutCheckedUpdater skips the layer-change callbacks these writes may
 * cause.
 */
package de.talnolor.maps.view;

import de.talnolor.data.DateTime;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.ui.view.ComplexToggleButton;
import de.talnolor.ui.view.OnCheckedChangeListener;

class ShortcutToggleListener implements OnCheckedChangeListener {

    final MobilityMapShortcutView shortcutView;

    ShortcutToggleListener(MobilityMapShortcutView shortcutView) {
        this.shortcutView = shortcutView;
    }

    @Override
    public void onCheckedChanged(ComplexToggleButton button, boolean isChecked) {
        // Also ignores changes made while attached is set, which includes the programmatic
        // setChecked calls from ShortcutCheckedUpdater.
        if (button.getTag() != null && button.getTag() instanceof QuickSelectionGroup && !shortcutView.attached) {
            QuickSelectionGroup quickSelectionGroup = (QuickSelectionGroup) button.getTag();
            for (QuickSelectionGroup group : shortcutView.manager.getMapConfig().getMobilityMap().getQuickSelectionGroup()) {
                // Groups are matched by identity. A tag object that is not in the config changes
                // nothing.
                if (quickSelectionGroup == group) {
                    shortcutView.attached = true;
                    for (QuickSelectionItem item : group.getQuickSelectionItem()) {
                        // Layer items need the quick-selection flag set to Boolean true. A null
                        // flag counts as disabled.
                        if (item.getLayerRef() != null && item.getQuickSelectionEnabled() != null && item.getQuickSelectionEnabled()) {
                            shortcutView.manager.getModeManager().setItemEnabled(item, isChecked);
                        } else if (item.getSettingsRef() != null && item.getSettingsRef().getId().equals("VIEW_MODE")) {
                            if (item.getQuickSelectionEnabled() != null && item.getQuickSelectionEnabled()) {
                                shortcutView.manager.getModeManager().setItemEnabled(item, isChecked);
                            }
                        } else if (item.getSettingsRef() != null && item.getSettingsRef().getId().equals("TIME")) {
                            if (item.getQuickSelectionEnabled() != null && item.getQuickSelectionEnabled()) {
                                // On sets the time shortcut to now, and off clears it to null.
                                shortcutView.manager.getModeManager().setDateTime(isChecked ? new DateTime() : null);
                            }
                        } else if (item.getSettingsRef() != null && item.getSettingsRef().getId().equals("TRAFFIC")) {
                            if (item.getQuickSelectionEnabled() != null && item.getQuickSelectionEnabled()) {
                                // On sets traffic mode 0 and off sets -1, the values
                                // ShortcutCheckedUpdater reads back.
                                shortcutView.manager.getModeManager().setTrafficMode(isChecked ? 0 : -1);
                            }
                        }
                    }
                    // Cleared after the group's items are applied, so later layer changes update
                    // the buttons again.
                    shortcutView.attached = false;
                }
            }
        }
    }

}
