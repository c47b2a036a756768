/*
 * Wires the settings row holder's text and icon fields to their views in the inflated row, and
 * clears both fields again on unbind.
 */
package co.tallato.MVP.View.settings.rec_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder$$ViewBinder<T extends ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description when the id is absent, so every
        // row layout must contain both views.
        view = finder.findRequiredView(source, R.id.settingsItemText, "field 'settingsItemText'");
        target.settingsItemText = finder.castView(view, R.id.settingsItemText, "field 'settingsItemText'");
        view = finder.findRequiredView(source, R.id.settingsItemIcon, "field 'settingsItemIcon'");
        target.settingsItemIcon = finder.castView(view, R.id.settingsItemIcon, "field 'settingsItemIcon'");
    }

    @Override public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row's views.
        target.settingsItemText = null;
        target.settingsItemIcon = null;
    }
}
