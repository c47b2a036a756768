/*
 * Dialog fragment for choosing what a new widget shows. It shows a history and favorite panel,
 * whose taps go through WidgetHistoryClickListener to the callback. It also registers
 * WidgetSettingsListener, whose close command also reaches the callback. The panel is visible only
 * when the current mode has something to pick from: relation favorites offline, or route, station
 * or map entries online. Otherwise a note explaining how to add entries is shown.
 */
package de.talnolor.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.RelationFavoriteList;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.view.QuickInputPanel;

/**
 * Fragment for widget configuration.
 */

public class WidgetSettingsFragment extends BaseDialogFragment {

    /**
     * Package-visible so the history click listener and the settings listener can forward
     * selections and close events.
     */
    WidgetSettingsCallback callback;
    private String[] settingsKeys;

    public WidgetSettingsFragment(AppContextProvider talnolorContext, WidgetSettingsCallback callback, String[] settingsKeys) {
        super(talnolorContext);
        this.callback = callback;
        setItemListener(new WidgetSettingsListener(this, this));
        this.settingsKeys = settingsKeys;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.haf_widget_settings_screen, container, false);

        TextView addNoteView = root.findViewById(R.id.widget_add_note);
        TextView titleHintView = root.findViewById(R.id.widget_title_hint);
        // In online mode, online-specific texts replace the layout's default note and title hint.
        if (AppConfig.getInstance().isOnlineWidgets()) {
            addNoteView.setText(R.string.haf_widget_settings_screen_add_online);
            titleHintView.setText(R.string.haf_widget_settings_screen_title_online);
        }

        QuickInputPanel panel = root.findViewById(R.id.tabhost_history);
        panel.setupForWidgetCreation(talnolorContext, getChildFragmentManager(), new WidgetHistoryClickListener(this), settingsKeys);

        // Offline mode checks the journey and station relation lists, while online mode checks the
        // favorites managed by FavoriteManager.
        if (!AppConfig.getInstance().isOnlineWidgets() && hasRelationFavorites()
                || AppConfig.getInstance().isOnlineWidgets() && hasOnlineFavorites()) {
            panel.setVisibility(View.VISIBLE);
            addNoteView.setVisibility(View.GONE);
        } else {
            panel.setVisibility(View.GONE);
            addNoteView.setVisibility(View.VISIBLE);
        }

        return root;
    }

    private boolean hasRelationFavorites() {
        RelationFavoriteList journeyList = RelationFavoriteList.getJourneyInstance();
        RelationFavoriteList stationList = RelationFavoriteList.getStationInstance();
        return journeyList.size() != 0 || stationList.size() != 0;
    }

    /**
     * Because && binds tighter than ||, this is true when route favorites exist, or when the flag
     * is on and station favorites exist, or when the flag is off and the map history is not empty.
     */
    private boolean hasOnlineFavorites() {
        return FavoriteManager.getRouteList().size() != 0
                || AppConfig.getInstance().getBoolean(
                "STBOARD_SHOW_STBOARD_FAVORITES", false)
                && FavoriteManager.getStationList().size() != 0
                || !AppConfig.getInstance().getBoolean(
                "STBOARD_SHOW_STBOARD_FAVORITES", false)
                && FavoriteManager.getMapHistory().size() != 0;

    }
}
