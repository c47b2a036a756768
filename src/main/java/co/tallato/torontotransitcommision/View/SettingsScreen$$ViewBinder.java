/*
 * Extends the base settings binder so that, on top of the fields the parent binds,
 * SettingsScreen's three LinearLayout fields are bound by id and then cleared on unbind.
 */
package co.tallato.torontotransitcommision.View;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.tallato.MVP.View.settings.SettingsViewImpl$$ViewBinder;
import co.tallato.torontotransitcommision.R;

public class SettingsScreen$$ViewBinder<T extends co.tallato.torontotransitcommision.View.SettingsScreen> extends SettingsViewImpl$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first, filling the base class's fields before these three; each
        // findRequiredView fails with its quoted description if the id is missing from the layout.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.personalSettingsList, "field 'personalSettingsList'");
        target.personalSettingsList = (LinearLayout) finder.castView(view, R.id.personalSettingsList, "field 'personalSettingsList'");
        view = finder.findRequiredView(source, R.id.moreInfoList, "field 'moreInfoList'");
        target.moreInfoList = (LinearLayout) finder.castView(view, R.id.moreInfoList, "field 'moreInfoList'");
        view = finder.findRequiredView(source, R.id.settingsTopView, "field 'settingsTopView'");
        target.settingsTopView = (LinearLayout) finder.castView(view, R.id.settingsTopView, "field 'settingsTopView'");
    }

    @Override
    public void unbind(T target) {
        // Parent fields are cleared first, then this class's three, mirroring the order in bind.
        super.unbind(target);

        target.personalSettingsList = null;
        target.moreInfoList = null;
        target.settingsTopView = null;
    }
}
