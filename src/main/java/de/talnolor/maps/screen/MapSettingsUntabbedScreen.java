/*
 * Shows all map settings pages stacked in one vertical layout instead of tabs. On the first
 * onCreateView it asks each visible MapOverlays group for its pages and prepares every page with
 * the shared ZoomLevelHolder. It then sorts the pages with TabOrderComparatorAlt and wraps each
 * one in a PageContainer, which adds the page as a child fragment under a header. Later calls
 * return the same layout, so pages are not added twice.
 */
package de.talnolor.maps.screen;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.overlay2.MapOverlays;
import de.talnolor.maps.overlay2.ZoomLevelHolder;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.BaseFrameworkHelper;
import de.talnolor.utils.ViewUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MapSettingsUntabbedScreen extends BaseDialogFragment {

    private LinearLayout pageLayout;
    private final List<MapOverlays> pageGroups;
    private final ZoomLevelHolder settings;

    public MapSettingsUntabbedScreen(AppContextProvider context, BaseDialogFragment parent, @NonNull List<MapOverlays> providers, ZoomLevelHolder settings) {
        super(context);
        pageGroups = providers;
        this.settings = settings;
        // In test mode the app host, when present, becomes the parent of the item listener instead
        // of the given fragment.
        setItemListener(new BaseFrameworkHelper(context, this, resolveParent(context, parent)));
        setTitle(context.getContext().getString(R.string.haf_action_settings));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (pageLayout == null) {
            pageLayout = new LinearLayout(getContext());
            pageLayout.setOrientation(LinearLayout.VERTICAL);
            getRequest();
        }
        return pageLayout;
    }

    @Override
    public boolean allowsBack() {
        return true;
    }

    /**
     * Creates the settings page.
     */
    private void getRequest() {
        List<MapSettingsTab> pages = new LinkedList<>();
        for (MapOverlays group : pageGroups) {
            if (group.isVisible()) {
                for (MapSettingsTab page : group.getOverlays()) {
                    // Pages must be prepared before their views are created, because pages such as
                    // LiveMapSettingsPage build adapters from these settings.
                    page.prepare(settings);
                    pages.add(page);
                }
            }
        }
        Collections.sort(pages, new TabOrderComparatorAlt());
        for (MapSettingsTab page : pages) {
            pageLayout.addView(new PageContainer(getContext(), page, getChildFragmentManager()));
        }
    }

    private static BaseDialogFragment resolveParent(AppContextProvider context, BaseDialogFragment dialogFragment) {
        // Falls back to the given fragment when test mode is off or the app returns no host.
        if (AppUtils.testEnabled && context.getTalnolorApp().getHost(true) != null) {
            return context.getTalnolorApp().getHost(true);
        } else {
            return dialogFragment;
        }
    }

    /**
     * A container class for the settings pages.<br /><br />
     * This is used to show each page as an separate fragment with a header.
     */
    public static class PageContainer extends LinearLayout {
        public PageContainer(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        public PageContainer(Context context, MapSettingsTab page, FragmentManager fm) {
            this(context);
            addPage(page, fm);
        }

        private void addPage(MapSettingsTab page, FragmentManager fm) {
            // Inflated without attaching, so the header can be added as the first child ahead of
            // the page fragment.
            TextView header = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.haf_view_map_settings_title, this, false);
            header.setText(page.getRequest());
            addView(header);
            FragmentTransaction ft = fm.beginTransaction();
            // The fragment is added into the view that has this container's id, so the id is set
            // before the transaction is built.
            setId(ViewUtils.nextId());
            ft.add(getId(), page, "");
            // Unlike commit, this does not throw when the host state is already saved; in that
            // case the addition can be lost if the state is restored.
            ft.commitAllowingStateLoss();
        }
    }

}
