/*
 * Binds the two row views of a SettingsItemView. bind looks up each view by id in the source,
 * where the view is required, and casts it into the target's field; unbind sets both fields back
 * to null.
 */
package co.tallato.MVP.View.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.R;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class SettingsItemView$$ViewBinder<T extends SettingsItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string names the field in the error raised when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.settingsItemText, "field 'settingsItemText'");
    target.settingsItemText = finder.castView(view, R.id.settingsItemText, "field 'settingsItemText'");
    view = finder.findRequiredView(source, R.id.settingsItemIcon, "field 'settingsItemIcon'");
    target.settingsItemIcon = finder.castView(view, R.id.settingsItemIcon, "field 'settingsItemIcon'");
  }

  @Override public void unbind(T target) {
    target.settingsItemText = null;
    target.settingsItemIcon = null;
  }
}
