/*
 * Builds all setting views once in the constructor and keeps them in a list, so getView hands back
 * the same instances and never creates views. Each QuickSelectionItem becomes one of two kinds of
 * control. An item with a layer reference becomes a ProductCheckBox wired to a CheckListener. An
 * item with a settings reference becomes a traffic, view-mode or time control. Changes made in
 * these controls go to the shared QuickSelectionManager through the package-visible fields.
 */
package de.talnolor.maps.network;

import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.maps.overlay2.QuickSelectionManager;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.maps.pojo.SettingsLayer;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.view.CheckedChangeCallback;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.ProductCheckBox;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.PoiIcon;
import de.talnolor.utils.ProductStyle;

import java.util.LinkedList;
import java.util.List;

/**
 * Adapter for the mobilitymap settings.
 */
public class QuickSelectionAdapter extends CustomListAdapter {


    /**
     * Package-visible so that the listeners in this package can reach the context and app.
     */
    AppContextProvider app;
    /**
     * Shared settings store. The checkboxes, the time button and the traffic selection all read
     * from it and write to it.
     */
    QuickSelectionManager layerSettings;
    /**
     * True if at least one layer's minimum zoom is above the current zoom level. The constructor
     * sets it.
     */
    private boolean hasZoomWarning;

    public QuickSelectionAdapter(AppContextProvider app, List<QuickSelectionItem> items, QuickSelectionManager settings) {
        this.app = app;
        layerSettings = settings;
        addItems(items);
    }

    public boolean isZoomWarning() {
        return hasZoomWarning;
    }

    /**
     * One view per accepted item, in input order. Items that have neither reference, or have an
     * unknown settings id, add nothing, so getCount can be less than items.size().
     */
    private List<View> views = new LinkedList<>();

    private void addItems(List<QuickSelectionItem> items) {

        // One listener instance serves all checkboxes, because it finds the item through the view
        // tag.
        CheckListener callback = new CheckListener(this);

        Resources res = app.getContext().getResources();
        boolean zoomWarning;

        hasZoomWarning = false;

        for (QuickSelectionItem item : items) {
            // Create every single setting-switch and add it to a list (return this list while calling getView())
            if (item.getLayerRef() != null) {

                // For example, a minimum zoom of 14 at current zoom 12 sets the warning and adds "
                // *" to the label. A minimum zoom of 50 or more never warns, and neither does a
                // null one.
                zoomWarning = item.getLayerRef().getMinZoomlevel() != null && item.getLayerRef().getMinZoomlevel() > layerSettings.getZoomLevel() && item.getLayerRef().getMinZoomlevel() < 50;
                if (zoomWarning) {
                    hasZoomWarning = true;
                }

                ProductCheckBox toggle = new ProductCheckBox(app.getContext());

                // getIdentifier returns 0 when no string resource matches the name key, and then
                // the checkbox is left without text.
                int stringId = res.getIdentifier(item.getLayerRef().getNameKey(), "string", app.getContext().getApplicationInfo().packageName);
                if (stringId != 0) {
                    toggle.setText(res.getString(stringId) + (zoomWarning ? " *" : ""));
                }

                // Icon lookup order: first a drawable named by the icon key, then the style for
                // the product mask, then the icon for the first POI category. If all three fail
                // the id stays 0 and no icon is set.
                int imageResId = 0;
                if (item.getLayerRef().getIconKey() != null) {
                    // Check if there is a local drawable for this icon
                    imageResId = app.getContext().getResources().getIdentifier(
                            item.getLayerRef().getIconKey(),
                            "drawable",
                            app.getContext().getPackageName());
                }
                if (imageResId == 0 && item.getLayerRef().getProductMask() != null) {
                    // No local drawable found, take the default
                    ProductStyle style = ProductStyle.forIndex(app.getContext(),
                            item.getLayerRef().getProductMask());
                    imageResId = style.getIconResId();
                } else if (imageResId == 0 && item.getLayerRef().getPoiCategory() != null && !item.getLayerRef().getPoiCategory().isEmpty()) {
                    PoiIcon style = new PoiIcon(app.getContext(), item.getLayerRef().getPoiCategory().get(0));
                    imageResId = style.getIconResId();
                }

                if (imageResId != 0) {
                    toggle.setProductIcon(imageResId);
                }

                // CheckListener reads this tag to know which item to enable or disable.
                toggle.setTag(R.id.tag_mobilitymap_settings_data, item);

                // The initial checked state comes from the manager. This call runs before the
                // listener is attached below.
                toggle.setChecked(layerSettings.isItemEnabled(item));

                toggle.setOnCheckedChangeListener(callback);
                views.add(toggle);
            } else if (item.getSettingsRef() != null) {
                // Create the control for a settings item
                addSettingsItem(item, callback, layerSettings);
            }
        }

    }

    /**
     * Adds a settings item that getSettingsRef() != null to the GUI.
     * This item is normally one of traffic situation, view mode and time.
     *
     * @param callback The callback to use for the view mode, because this has got a "simple" checkbox.
     */
    private void addSettingsItem(QuickSelectionItem item, CheckedChangeCallback callback, QuickSelectionManager settings) {
        // Only the ids TRAFFIC, VIEW_MODE and TIME produce a view. Any other id is ignored.
        SettingsLayer ref = item.getSettingsRef();

        if ("TRAFFIC".equals(ref.getId())) {
            // TRAFFIC SITUATION
            ComplexButton btn = (ComplexButton) View
                    .inflate(app.getContext(),
                            R.layout.haf_view_mobilitymap_settings_button,
                            null);
            btn.setTitleText(R.string.haf_mobilitymap_traffic_situation);
            btn.setLeftImage(R.drawable.haf_ic_traffic);
            // The instance is not stored. It takes care of the button itself, through its
            // constructor and the SelectionItem base.
            new TrafficSituationAdapter(this, app.getContext(), btn);
            views.add(btn);
        } else if ("VIEW_MODE".equals(ref.getId())) {
            // VIEW MODE
            ProductCheckBox toggle = new ProductCheckBox(app.getContext());
            toggle.setTag(R.id.tag_mobilitymap_settings_data, item);
            toggle.setChecked(settings.isItemEnabled(item));
            toggle.setText(R.string.haf_mobilitymap_view_mode);
            toggle.setProductIcon(R.drawable.haf_ic_plus);
            toggle.setOnCheckedChangeListener(callback);
            views.add(toggle);
        } else if ("TIME".equals(ref.getId())) {
            // TIME
            ComplexButton btn = (ComplexButton) View.inflate(app.getContext(),
                    R.layout.haf_view_mobilitymap_settings_button, null);
            btn.setLeftImage(R.drawable.haf_ic_dialog_time);
            btn.setTitleText(R.string.haf_mobilitymap_time);
            if (settings.getDateTime() != null) {
                btn.setSummaryText(TalnolorTextFormat.formatTime(app.getContext(), settings.getDateTime(), false));
            } else {
                btn.setSummaryText(R.string.haf_mobilitymap_time_deactivated);
            }
            // The constructor registers the listener as the button's click handler, so it does not
            // need to be kept.
            new TimeButtonListener(this, btn);
            views.add(btn);
        }

    }

    @Override
    public int getCount() {
        return views.size();
    }


    @Nullable
    @Override
    public View getEmptyView(ViewGroup parent) {
        // to disable default empty view, because is not necessary in this class
        return null;
    }

    /**
     * Returns null for any position outside 0..getCount()-1 rather than throwing.
     */
    @Override
    public View getView(int position, ViewGroup parent) {
        if (position > -1 && position < getCount()) {
            return views.get(position);
        } else {
            return null;
        }
    }
}
