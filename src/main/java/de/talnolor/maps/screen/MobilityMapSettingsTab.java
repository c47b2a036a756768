/*
 * Settings tab that lists the mobility map's quick-selection groups. Each group not limited to the
 * quick filter is bound into a MobilityMapSettingsGroup view against the shared quick-selection
 * manager. The hint text appears if any binding returns true. Item events go to a
 * MobilityTabHelper built in the constructor.
 */
package de.talnolor.maps.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.overlay2.QuickSelectionManager;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.view.MobilityMapSettingsGroup;

public class MobilityMapSettingsTab extends MapSettingsTab {

    private MapConfig filter;
    private QuickSelectionManager mapOptions;

    public MobilityMapSettingsTab(AppContextProvider talnolorContext, BaseDialogFragment host, MapConfig filter, QuickSelectionManager mapOptions) {
        super(talnolorContext);
        this.filter = filter;
        this.mapOptions = mapOptions;

        // The tab is passed twice, as the helper's tab and as its base fragment, with host given
        // separately.
        setItemListener(new MobilityTabHelper(this, this.talnolorContext, this, host));
    }

    @Override
    public int getRequest() {
        // A string resource id serves as this tab's request value.
        return R.string.haf_map_filter_tab_pois;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.haf_screen_mobilitymap_settings, container, false);

        LinearLayout list = root.findViewById(R.id.list_mobilitymap_settings);
        boolean hint = false;
        for (QuickSelectionGroup gp : filter.getMobilityMap().getQuickSelectionGroup()) {
            // Groups flagged for the quick filter only are skipped and get no view here.
            if (!gp.getShowOnlyInQuickFilter()) {
                MobilityMapSettingsGroup gv = new MobilityMapSettingsGroup(getContext());
                // Once any group returns true the hint stays on: results false, true, false leave
                // hint true.
                hint = gv.bindGroup(gp, mapOptions) ? true : hint;
                list.addView(gv);
            }
        }
        TextView tv = root.findViewById(R.id.text_mobilitymap_settings_hint);
        // If the layout has no hint view, the flag has no effect.
        if (tv != null && hint) {
            tv.setVisibility(View.VISIBLE);
        }
        return root;
    }
}
