/*
 * Row widget for the settings lists: it inflates the row layout into itself, binds its text and
 * icon views, and copies a SettingsItem's title, icon and click listener onto them.
 */
package co.tallato.MVP.View.settings;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.R;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class SettingsItemView extends LinearLayout {

    @Bind(R.id.settingsItemText)
    TextView settingsItemText;
    @Bind(R.id.settingsItemIcon)
    MaterialIconView settingsItemIcon;

    /**
     * This constructor inflates and binds nothing, so both bound fields stay null.
     */
    public SettingsItemView(Context context) {
        super(context);
    }

    public SettingsItemView(Context context, SettingsItem settingsItem) {
        super(context);
        View view = inflate(context, R.layout.settings_rec_view_items, this);
        // inflate attaches the layout to this view and returns this view, so this call binds the
        // row's own fields.
        ButterKnife.bind(view);
        init(settingsItem);
    }

    private void init(SettingsItem settingsItem) {
        settingsItemText.setText(settingsItem.getTitle());
        settingsItemIcon.setIcon(settingsItem.getIcon());
        setClickable(true);
        setOnClickListener(settingsItem.getOnClickListener());
    }
}
