/*
 * Connects the traffic-situation button to the settings manager. The names and values arrays
 * define the choices, getSelection reads the manager's traffic mode, and setSelection writes it
 * back. The constructor shows the current mode's name as the button summary straight away.
 */
package de.talnolor.maps.network;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.ui.adapter.SelectionItem;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.TalnolorTextFormat;

class TrafficSituationAdapter extends SelectionItem {

    final QuickSelectionAdapter adapter;

    TrafficSituationAdapter(QuickSelectionAdapter parent, @NonNull Context ctx, @NonNull ComplexButton btn) {
        super(ctx, btn, R.array.haf_names_traffic_situation,
                R.array.haf_values_traffic_situation,
                R.string.haf_mobilitymap_traffic_situation);
        adapter = parent;
        // Looks up the name whose entry in the values array matches the current traffic mode. The
        // two arrays are index-aligned.
        btn.setSummaryText(TalnolorTextFormat.lookupTextForValue(
                        getSelection(),
                        ctx.getResources().getStringArray(R.array.haf_names_traffic_situation),
                        ctx.getResources().getIntArray(R.array.haf_values_traffic_situation)
                )
        );
    }

    @Override
    protected int getSelection() {
        return adapter.layerSettings.getTrafficMode();
    }

    /**
     * Returns -1 because no stored value exists for this setting.
     */
    @Override
    protected int getStoredSelection() {
        // There is no stored situation
        return -1;
    }

    @Override
    protected void setSelection(int sel) {
        adapter.layerSettings.setTrafficMode(sel);
    }

}
