/*
 * Binds a notification row's ViewHolder to its layout. bind looks up the title and body views by
 * id, requiring each to exist, casts them to the fields' type and stores them. unbind clears both
 * fields again.
 */
package co.tallato.MVP.View.notifications.rec_view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder$$ViewBinder<T extends co.tallato.MVP.View.notifications.rec_view.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notificationTitle, "field 'notificationTitle'");
    target.notificationTitle = finder.castView(view, R.id.notificationTitle, "field 'notificationTitle'");
    view = finder.findRequiredView(source, R.id.notificationBody, "field 'notificationBody'");
    target.notificationBody = finder.castView(view, R.id.notificationBody, "field 'notificationBody'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row views.
    target.notificationTitle = null;
    target.notificationBody = null;
  }
}
